/*
 * Carries only an orgId, which starts as an empty string.
 */
package com.talnenia.connect.admin.model.feedashboard

data class ReqFetchFeeTransactions(
    var orgId: String? = ""
)
