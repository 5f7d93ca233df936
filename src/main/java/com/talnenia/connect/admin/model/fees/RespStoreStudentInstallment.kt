/*
 * The reply to storing an installment: an id and a message, both nullable.
 */
package com.talnenia.connect.admin.model.fees

data class RespStoreStudentInstallment(val _id: String? = null, val message: String? = null)
