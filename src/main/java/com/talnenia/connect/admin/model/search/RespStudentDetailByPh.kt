/*
 * Holds the user's id, name, phone and deletedAt, whose type is left open as Any, and the batch's
 * id and name.
 */
package com.talnenia.connect.admin.model.search

/** A student found by a search, with one of their batches. */
data class RespStudentDetailByPh(val user: User? = null, val batch: Batch? = null) {
    data class User(val _id: String? = null, val name: String? = null, val phone: String? = null, val deletedAt: Any? = null)
    data class Batch(val _id: String? = null, val name: String? = null)
}
