/*
 * Single-field holder for orgId; omitting it gives an empty string.
 */
package com.talnenia.connect.admin.model.feedashboard

data class ReqFetchTotalRevenue(
    var orgId: String? = ""
)
