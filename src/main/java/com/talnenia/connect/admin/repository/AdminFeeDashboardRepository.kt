/*
 * Forwards fee dashboard requests to ApiInterface: revenue, pending fees, notices to students with
 * pending fees, transactions and chart data. Each method reads the token from Utils at call time.
 * It passes the token, the extra String value and the body by position, and returns the
 * ApiInterface Single as it is. Because the arguments are positional, their order must stay in
 * step with each ApiInterface signature. Swapping the String arguments would still compile.
 */
package com.talnenia.connect.admin.repository

import com.talnenia.connect.admin.model.feedashboard.ReqFetchFeeTransChart
import com.talnenia.connect.admin.model.feedashboard.ReqFetchFeeTransactions
import com.talnenia.connect.admin.model.feedashboard.ReqFetchPendingFees
import com.talnenia.connect.admin.model.feedashboard.ReqFetchTotalRevenue
import com.talnenia.connect.admin.model.feedashboard.ReqNotifyPendingFeeStudents
import com.talnenia.connect.admin.model.feedashboard.RespFetchFeeTransChart
import com.talnenia.connect.admin.model.feedashboard.RespFetchFeeTransactions
import com.talnenia.connect.admin.model.feedashboard.RespFetchPendingFees
import com.talnenia.connect.admin.model.feedashboard.RespFetchTotalRevenue
import com.talnenia.connect.admin.model.feedashboard.RespNotifyPendingFeeStudents
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.utils.Utils

import io.reactivex.Single

class AdminFeeDashboardRepository(
    private val apiInterface: ApiInterface,
    private val utils: Utils
) {
    fun getTotalFeeRevenue(dateRange: String, body: ReqFetchTotalRevenue): Single<RespFetchTotalRevenue>{
        return apiInterface.getTotalFeeRevenue(
            utils.getToken(),
            dateRange,
            body
        )
    }

    fun getPendingFees(dateRange: String, body: ReqFetchPendingFees): Single<RespFetchPendingFees>{
        return apiInterface.getPendingFees(
            utils.getToken(),
            dateRange,
            body
        )
    }

    /**
     * Sends the notification request for the given dateRange. The reply comes back once, and any
     * failure reaches the caller as the Single's error.
     */
    fun notifyPendingFeeStudents(dateRange: String, body: ReqNotifyPendingFeeStudents): Single<RespNotifyPendingFeeStudents>{
        return apiInterface.notifyPendingFeeStudents(
            utils.getToken(),
            dateRange,
            body
        )
    }


    /**
     * pageLimit sits between dateRange and body, so the call order is token, dateRange, pageLimit,
     * body.
     */
    fun getFeeTransactions(dateRange: String,pageLimit:Int,body: ReqFetchFeeTransactions): Single<RespFetchFeeTransactions>{
        return apiInterface.getFeeTransactions(
            utils.getToken(),
            dateRange,
            pageLimit,
            body
        )
    }

    /**
     * Takes dataFormat where the other methods take dateRange. Both are plain Strings passed
     * through unchecked.
     */
    fun getFeeTransactionChart(dataFormat: String,body: ReqFetchFeeTransChart): Single<RespFetchFeeTransChart>{
        return apiInterface.getFeeTransactionChart(
            utils.getToken(),
            dataFormat,
            body
        )
    }
}
