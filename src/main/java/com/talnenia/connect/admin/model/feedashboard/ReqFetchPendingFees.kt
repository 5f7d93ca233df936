/*
 * Wraps one nullable orgId whose default is the empty string.
 */
package com.talnenia.connect.admin.model.feedashboard

data class ReqFetchPendingFees(
    var orgId: String? = ""
)
