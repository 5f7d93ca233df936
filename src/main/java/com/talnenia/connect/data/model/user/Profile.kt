/*
 * A profile made of a name, a phone and an Extras block of contact fields, all optional. Extras
 * defaults to an empty instance, so code building a Profile need not pass one.
 */
package com.talnenia.connect.data.model.user

data class Profile(val name: String? = null, val phone: String? = null, val extras: Extras = Extras()) {
    data class Extras(
        val address: String? = null,
        val avatar: String? = null,
        val city: String? = null,
        val fathersName: String? = null,
        val state: String? = null,
        val email: String? = null
    )
}
