/*
 * Carries one nullable total of pending fees, defaulting to zero when absent.
 */
package com.talnenia.connect.admin.model.feedashboard

data class RespFetchPendingFees(
    var totalPendingFees: Double? = 0.0
)
