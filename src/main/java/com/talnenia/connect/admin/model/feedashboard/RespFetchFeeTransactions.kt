/*
 * Holds a list of fee transactions; each field is nullable yet defaults to empty or zero when
 * missing.
 */
package com.talnenia.connect.admin.model.feedashboard

data class RespFetchFeeTransactions(
    var latestTransactions: List<LatestTransaction>? = emptyList()
)
{
    data class LatestTransaction(
        var amount: Double? = 0.0,
        var created_at: String? = "",
        var userId: String? = "",
        var userName: String? = ""
    )
}
