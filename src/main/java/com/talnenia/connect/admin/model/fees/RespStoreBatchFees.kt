/*
 * The reply to storing batch fees: a message and a count, both nullable.
 */
package com.talnenia.connect.admin.model.fees

data class RespStoreBatchFees(val message: String? = null, val count: Int? = null)
