/*
 * Forwards admin dashboard, payment, product sales, transaction history, push notification and
 * revenue requests to ApiInterface, adding the token from Utils as the first argument of each
 * call. No results are cached or transformed; each method returns the API's Single as is. Methods
 * that take a flag or a date string pass it through alongside the body, and the revenue group
 * reorders arguments so the string comes before the body.
 */
package com.talnenia.connect.admin.repository

import com.talnenia.connect.admin.model.csm.ReqCsmDetails
import com.talnenia.connect.admin.model.csm.RespCsmDetails
import com.talnenia.connect.admin.model.main.ReqAdminDashboardProgress
import com.talnenia.connect.admin.model.main.ReqDateWiseRevenue
import com.talnenia.connect.admin.model.main.ReqFetchLastWeekProductSold
import com.talnenia.connect.admin.model.main.ReqFetchLastWeekRevenueAmount
import com.talnenia.connect.admin.model.main.ReqFetchProductPurchaseTotals
import com.talnenia.connect.admin.model.main.ReqFetchStudentTransactionHistory
import com.talnenia.connect.admin.model.main.ReqSendPushNotification
import com.talnenia.connect.admin.model.main.ReqTutorPayment
import com.talnenia.connect.admin.model.main.RespAdminDashboardProgress
import com.talnenia.connect.admin.model.main.RespDateWiseRevenue
import com.talnenia.connect.admin.model.main.RespFetchLastWeekProductSold
import com.talnenia.connect.admin.model.main.RespFetchLastWeekRevenueAmount
import com.talnenia.connect.admin.model.main.RespFetchProductPurchaseTotals
import com.talnenia.connect.admin.model.main.RespFetchStudentTransactionHistory
import com.talnenia.connect.admin.model.main.RespSendPushNotification
import com.talnenia.connect.admin.model.main.RespTutorPayment
import com.talnenia.connect.admin.model.revenue.ReqFetchTotalRevenue
import com.talnenia.connect.admin.model.revenue.RespChartWiseRevenue
import com.talnenia.connect.admin.model.revenue.RespFetchTotalRevenue
import com.talnenia.connect.admin.model.revenue.RespPendingStudentsFees
import com.talnenia.connect.admin.model.revenue.RespRevenueFromStudent
import com.talnenia.connect.admin.model.revenue.RespStudentFeesTransaction
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.utils.Utils

import io.reactivex.Single

class MainRepository(
    private val apiInterface: ApiInterface,
    private val utils: Utils
) {

    /**
     * As in every method here, the token is read from Utils when this method is called, so a
     * Single created before the token changes still carries the old one.
     */
    fun fetchAdminDashboardProgress(body: ReqAdminDashboardProgress): Single<RespAdminDashboardProgress>{
        return apiInterface.getAdminDashboardProgress(utils.getToken(), body)
    }


    /**
     * Returns a list of RespTutorPayment rather than a single response object, unlike the other
     * methods in this class.
     */
    fun fetchTutorPayment(body: ReqTutorPayment): Single<List<RespTutorPayment>>{
        return apiInterface.getTutorPayment(utils.getToken(), body)
    }

    fun fetchCsmDetails(body: ReqCsmDetails): Single<RespCsmDetails>{
        return apiInterface.fetchCsmDetails(utils.getToken(), body)
    }

    /**
     * The all flag is forwarded untouched after the body; this class gives it no default, so each
     * caller must choose it.
     */
    fun fetchProductPurchaseTotals(body: ReqFetchProductPurchaseTotals, all: Boolean) : Single<RespFetchProductPurchaseTotals>{
        return apiInterface.fetchProductPurchaseTotals(utils.getToken(), body, all)
    }

    /**
     * Same order as fetchProductPurchaseTotals: body first, then the all flag, matching the order
     * ApiInterface takes them.
     */
    fun fetchTransactionHistory(body: ReqFetchStudentTransactionHistory, all: Boolean) : Single<RespFetchStudentTransactionHistory>{
        return apiInterface.fetchTransactionHistory(utils.getToken(), body, all)
    }

    fun sendPushNotificationForCart(body: ReqSendPushNotification) : Single<RespSendPushNotification>{
        return apiInterface.sendPushNotificationForCart(utils.getToken(), body)
    }

    fun fetchLastWeekRevenueAmount(body: ReqFetchLastWeekRevenueAmount): Single<RespFetchLastWeekRevenueAmount>{
        return apiInterface.fetchLastWeekRevenueAmount(utils.getToken(), body)
    }

    fun fetchLastWeekProductSold(body: ReqFetchLastWeekProductSold): Single<RespFetchLastWeekProductSold>{
        return apiInterface.fetchLastWeekProductSold(utils.getToken(), body)
    }

    fun fetchDateWiseDataForChart(body: ReqDateWiseRevenue): Single<RespDateWiseRevenue>{
        return apiInterface.fetchDateWiseDataForChart(utils.getToken(), body)
    }

    // Revenue APIs
    fun fetchTotalRevenue(body: ReqFetchTotalRevenue, dateRange: String): Single<RespFetchTotalRevenue>{
        // The repository takes body before dateRange, but ApiInterface takes dateRange before
        // body; keep this swap in mind when adding revenue methods or changing either signature.
        // dateRange is passed as given, with no format check here.
        return apiInterface.fetchStudentFeesTotalRevenue(utils.getToken(), dateRange, body)
    }

    fun fetchRevenueFromStudent(body: ReqFetchTotalRevenue, dateRange: String): Single<RespRevenueFromStudent>{
        return apiInterface.fetchRevenueFromStudents(utils.getToken(), dateRange, body)
    }

    fun fetchTotalPendingRevenue(body: ReqFetchTotalRevenue, dateRange: String): Single<RespPendingStudentsFees>{
        return apiInterface.fetchPendingFees(utils.getToken(), dateRange, body)
    }

    /**
     * The string here is named dataFormat rather than dateRange but fills the same slot, ahead of
     * the body.
     */
    fun fetchChartwiseRevenue(body: ReqFetchTotalRevenue, dataFormat: String): Single<RespChartWiseRevenue>{
        return apiInterface.fetchChartwiseRevenue(utils.getToken(), dataFormat, body)
    }

    fun fetchStudentFeesTransaction(body: ReqFetchTotalRevenue, dateRange: String): Single<RespStudentFeesTransaction>{
        return apiInterface.fetchStudentFeesTransaction(utils.getToken(), dateRange, body)
    }

}
