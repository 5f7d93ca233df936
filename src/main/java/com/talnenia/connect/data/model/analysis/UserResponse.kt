/*
 * Models the login reply that LoginActivity stores: it writes the token, userId and name to Prefs,
 * and the organisations and roles lists to Hawk. Every field but Organisation.id and the user
 * itself has a default, so partial replies still build.
 */
package com.talnenia.connect.data.model.analysis

/**
 * The login reply: the token, and the user with the institutes (organisations) and the role held in each.
 */
data class UserResponse(val token: String? = null, val user: User) {

    data class User(
        val userId: String? = null,
        val name: String? = null,
        val organisations: List<Organisation> = listOf(),
        val roles: List<Role>? = null,
        val extras: Extras = Extras()
    )

    /**
     * A list of organisations defaults to empty, while roles stays nullable, so readers must
     * handle a null roles list but not a null organisations list.
     */
    data class Organisation(val id: String, val name: String? = null, val batches: List<String> = listOf(), val amount: Int = 0)

    data class Role(val orgId: String? = null, val role: String? = null)

    data class Extras(
        val city: String? = null,
        val state: String? = null,
        val avatar: String? = null,
        val address: String? = null,
        val fathersName: String? = null,
        val email: String? = null
    )
}
