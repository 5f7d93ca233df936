/*
 * Holds a single orgId string that defaults to empty, not null.
 */
package com.talnenia.connect.admin.model.feedashboard

data class ReqFetchFeeTransChart(
    var orgId: String? = ""
)
