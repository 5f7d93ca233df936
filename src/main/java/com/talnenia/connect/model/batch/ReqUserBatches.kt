/*
 * A request carrying an optional orgId that can be set after construction.
 */
package com.talnenia.connect.model.batch

data class ReqUserBatches(var orgId: String? = null)
