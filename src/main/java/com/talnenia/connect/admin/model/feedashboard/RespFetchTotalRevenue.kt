/*
 * Carries one nullable total revenue figure, defaulting to zero when absent.
 */
package com.talnenia.connect.admin.model.feedashboard

data class RespFetchTotalRevenue(
    var totalRevenue: Double? = 0.0
)
