/*
 * UserService.fetchLiveClasses returns these as a list. fee and paid default to 0 and false,
 * unlike the nullable fields, so readers need no null checks for them.
 */
package com.talnenia.connect.model.liveclasses

/**
 * A live lecture of the student's batches: its teacher (userId), its channel, its fee and, while the fee
 * is unpaid, the order to pay it with.
 */
data class RespLiveClassesList(
    val _id: String? = null,
    val name: String? = null,
    val userId: Teacher? = null,
    val channelName: String? = null,
    val fee: Int = 0,
    val paid: Boolean = false,
    val orderId: String? = null
) {
    /**
     * The teacher is nested with only an _id and a name.
     */
    data class Teacher(val _id: String? = null, val name: String? = null)
}
