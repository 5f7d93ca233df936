/*
 * Latest fee transactions, reusing RespFetchFeeTransactions.LatestTransaction as the type of each
 * entry.
 */
package com.talnenia.connect.admin.model.revenue

import com.talnenia.connect.admin.model.feedashboard.RespFetchFeeTransactions

data class RespStudentFeesTransaction(val latestTransactions: List<RespFetchFeeTransactions.LatestTransaction>? = null)
