/*
 * Pairs a student, held as id and name, with their attempt's status string.
 */
package com.talnenia.connect.admin.model.content

/** One student's attempt at a quiz; status is "active", "interrupted" or "finished". */
data class RespLiveTracking(val users: Users? = null, val status: String? = null) {
    data class Users(val _id: String? = null, val name: String? = null)
}
