/*
 * Runs five fee-dashboard requests for one organisation through the repository and publishes each
 * result in its own LiveData. Each public call builds a new observer, subscribes it to a Single
 * that works on the io scheduler and is observed on the main thread, then adds it to one
 * CompositeDisposable. All five failures post to the shared feeError, but only the transactions
 * and chart requests clear feeLoader. disposeElements ends every subscription at once, and calls
 * made after it do nothing.
 */
package com.talnenia.connect.admin.views.feedashboard.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pixplicity.easyprefs.library.Prefs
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
import com.talnenia.connect.admin.repository.AdminFeeDashboardRepository
import com.talnenia.connect.utils.Constants

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class FeeDashboardViewModel(private val adminFeeDashboardRepository: AdminFeeDashboardRepository): ViewModel() {
    /**
     * Each call overwrites the matching field. An earlier observer stays in the composite, so an
     * earlier request still running still posts, and its LiveData keeps whichever response arrives
     * last.
     */
    private lateinit var respFetchTotalRevenueDisposable: DisposableSingleObserver<RespFetchTotalRevenue>
    private lateinit var respFetchPendingFeesDisposable: DisposableSingleObserver<RespFetchPendingFees>
    private lateinit var respNotifyPendingFeeStudentsDisposable: DisposableSingleObserver<RespNotifyPendingFeeStudents>
    private lateinit var respFetchFeeTransactionsDisposable: DisposableSingleObserver<RespFetchFeeTransactions>
    private lateinit var respFetchFeeTransChartDisposable: DisposableSingleObserver<RespFetchFeeTransChart>

    /**
     * Read once when the ViewModel is built, so a later change to this preference is not seen by
     * this instance. Every request body is built from this value.
     */
    private val orgId = Prefs.getString("my_organization", "")

    /**
     * This class only ever posts false, and only from the transactions and chart callbacks. The
     * other three requests never touch it.
     */
    val feeLoader = MutableLiveData<Boolean>()
    /**
     * Shared by all five requests, so an observer cannot tell which one failed. Because postValue
     * keeps only the newest pending value, two errors posted before the main thread runs reach
     * observers as one message, the last.
     */
    val feeError = MutableLiveData<String>()

    /**
     * Holds every request observer so disposeElements can cancel them together. Nothing removes
     * finished observers, so it grows by one on each call.
     */
    private val compositeDisposable = CompositeDisposable()

    private var respFetchTotalRevenue: MutableLiveData<RespFetchTotalRevenue> = MutableLiveData()
    /**
     * Views observe this read-only view, while only the success callback below writes the mutable
     * field.
     */
    fun fetchTotalRevenueResponse(): LiveData<RespFetchTotalRevenue> = respFetchTotalRevenue
    fun getTotalFeeRevenue(dateRange: String){
        respFetchTotalRevenueDisposable = object : DisposableSingleObserver<RespFetchTotalRevenue>(){
            override fun onSuccess(t: RespFetchTotalRevenue) {
                respFetchTotalRevenue.postValue(t)
            }

            override fun onError(e: Throwable) {
                feeError.postValue(Constants.getErrorMessage(e))
            }
        }
        // subscribeOn moves the repository work to io, and observeOn returns the callbacks to the
        // main thread. postValue is still used there, which defers delivery to a later main-thread
        // pass.
        val getTotalRevenue: Single<RespFetchTotalRevenue> = adminFeeDashboardRepository.getTotalFeeRevenue(
            dateRange, ReqFetchTotalRevenue(orgId)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // Subscribing starts the request at once. The callbacks cannot run before the next line,
        // because observeOn hands them to a later main-thread pass.
        getTotalRevenue.subscribe(respFetchTotalRevenueDisposable)
        // If the composite is already disposed, add disposes this observer at once, so the
        // response is dropped and no LiveData changes.
        compositeDisposable.add(respFetchTotalRevenueDisposable)
    }


    private var respFetchPendingFees: MutableLiveData<RespFetchPendingFees> = MutableLiveData()
    fun fetchPendingFeesResponse(): LiveData<RespFetchPendingFees> = respFetchPendingFees
    fun getPendingFees(dateRange: String){
        respFetchPendingFeesDisposable = object : DisposableSingleObserver<RespFetchPendingFees>(){
            override fun onSuccess(t: RespFetchPendingFees) {
                respFetchPendingFees.postValue(t)
            }

            override fun onError(e: Throwable) {
                feeError.postValue(Constants.getErrorMessage(e))
            }
        }
        val fetchPendingFees: Single<RespFetchPendingFees> = adminFeeDashboardRepository.getPendingFees(
            dateRange, ReqFetchPendingFees(orgId)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        fetchPendingFees.subscribe(respFetchPendingFeesDisposable)
        compositeDisposable.add(respFetchPendingFeesDisposable)
    }


    private var respNotifyPendingFeeStudents: MutableLiveData<RespNotifyPendingFeeStudents> = MutableLiveData()
    fun notifyPendingFeeStudentsResponse(): LiveData<RespNotifyPendingFeeStudents> = respNotifyPendingFeeStudents
    /**
     * Follows the same steps as the fetch calls, and the response posted is only what the
     * repository returns for this notify request.
     */
    fun notifyPendingFeeStudents(dateRange: String){
        respNotifyPendingFeeStudentsDisposable = object : DisposableSingleObserver<RespNotifyPendingFeeStudents>(){
            override fun onSuccess(t: RespNotifyPendingFeeStudents) {
                respNotifyPendingFeeStudents.postValue(t)
            }

            override fun onError(e: Throwable) {
                feeError.postValue(Constants.getErrorMessage(e))
            }
        }
        val notifyPendingFees: Single<RespNotifyPendingFeeStudents> = adminFeeDashboardRepository.notifyPendingFeeStudents(
            dateRange, ReqNotifyPendingFeeStudents(orgId)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        notifyPendingFees.subscribe(respNotifyPendingFeeStudentsDisposable)
        compositeDisposable.add(respNotifyPendingFeeStudentsDisposable)
    }


    private var respFetchFeeTransactions: MutableLiveData<RespFetchFeeTransactions> = MutableLiveData()
    fun fetchFeeTransactionsResponse(): LiveData<RespFetchFeeTransactions> = respFetchFeeTransactions
    /**
     * pageLimit goes to the repository unchanged. Each page replaces the previous value in
     * respFetchFeeTransactions rather than adding to it.
     */
    fun getFeeTransactions(dateRange: String, pageLimit: Int){
        respFetchFeeTransactionsDisposable = object : DisposableSingleObserver<RespFetchFeeTransactions>(){
            override fun onSuccess(t: RespFetchFeeTransactions) {
                respFetchFeeTransactions.postValue(t)
                // The loader is cleared only after the data is posted, so a view reacting to both
                // gets the data first.
                feeLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                // The loader is cleared before the error is posted, so a failed load does not
                // leave a spinner showing.
                feeLoader.postValue(false)
                feeError.postValue(Constants.getErrorMessage(e))
            }
        }
        val fetchFeeTrans: Single<RespFetchFeeTransactions> = adminFeeDashboardRepository.getFeeTransactions(
            dateRange, pageLimit, ReqFetchFeeTransactions(orgId)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        fetchFeeTrans.subscribe(respFetchFeeTransactionsDisposable)
        compositeDisposable.add(respFetchFeeTransactionsDisposable)
    }


    private var respFetchFeeTransChart: MutableLiveData<RespFetchFeeTransChart> = MutableLiveData()
    fun fetchFeeTransChartResponse(): LiveData<RespFetchFeeTransChart> = respFetchFeeTransChart
    /**
     * Takes a format string instead of a date range. The format only selects the repository query.
     */
    fun getFeeTransactionChart(dataFormat: String){
        respFetchFeeTransChartDisposable = object : DisposableSingleObserver<RespFetchFeeTransChart>(){
            override fun onSuccess(t: RespFetchFeeTransChart) {
                respFetchFeeTransChart.postValue(t)
                feeLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                feeLoader.postValue(false)
                feeError.postValue(Constants.getErrorMessage(e))
            }
        }
        val fetchFeeTransactionChart: Single<RespFetchFeeTransChart> = adminFeeDashboardRepository.getFeeTransactionChart(
            dataFormat, ReqFetchFeeTransChart(orgId)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        fetchFeeTransactionChart.subscribe(respFetchFeeTransChartDisposable)
        compositeDisposable.add(respFetchFeeTransChartDisposable)
    }

    fun disposeElements() {
        // dispose is final for a CompositeDisposable, so this instance cannot be reused. No
        // onCleared override exists here, so subscriptions end only when this method is called.
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
    }
}
