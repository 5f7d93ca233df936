/*
 * Sends the admin's fee requests through ApiInterface, MainRepository and UserRepository on the io
 * scheduler and publishes results on the main thread through fixed LiveData fields. Every request
 * goes through call. Unlike ContentViewModel it has no loader, and failures only go to feesError.
 * InstallmentBatchActivity reads batches, CreateBatchInstallmentActivity stores batch fees, and
 * AdminHomeActivity watches the due subscription fee. disposeElements ends the instance for every
 * later request.
 */
package com.talnenia.connect.admin.views.fees.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talnenia.connect.admin.model.fees.ReqStoreBatchFees
import com.talnenia.connect.admin.model.fees.ReqStoreStudentInstallment
import com.talnenia.connect.admin.model.fees.RespStoreBatchFees
import com.talnenia.connect.admin.model.fees.RespStoreStudentInstallment
import com.talnenia.connect.admin.model.main.ReqTutorPayment
import com.talnenia.connect.admin.model.main.RespTutorPayment
import com.talnenia.connect.admin.repository.MainRepository
import com.talnenia.connect.admin.views.tutorpayment.PaymentDue
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.data.repository.UserRepository
import com.talnenia.connect.model.batch.ReqUserBatches
import com.talnenia.connect.model.batch.RespUserBatches
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.Utils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

/**
 * The admin's fee requests: installments for one student or a whole batch, the batches to collect
 * from, and the institute's own subscription fee that is due.
 */
class AdminFeesViewModel(
    private val apiInterface: ApiInterface,
    private val mainRepository: MainRepository,
    private val userRepository: UserRepository,
    private val utils: Utils
) : ViewModel() {

    /**
     * One container for all requests. Once disposeElements has run, RxJava disposes anything added
     * later at once.
     */
    private val compositeDisposable = CompositeDisposable()

    private val feesError = MutableLiveData<String>()
    fun feesError(): LiveData<String> = feesError
    private val storeStudentFeesSuccess = MutableLiveData<RespStoreStudentInstallment>()
    fun storeStudentFeesSuccess(): LiveData<RespStoreStudentInstallment> = storeStudentFeesSuccess
    private val storeBatchFeesSuccess = MutableLiveData<RespStoreBatchFees>()
    fun storeBatchFeesSuccess(): LiveData<RespStoreBatchFees> = storeBatchFeesSuccess
    private val batches = MutableLiveData<List<RespUserBatches>>()
    fun batches(): LiveData<List<RespUserBatches>> = batches
    private val dueTutorPayment = MutableLiveData<RespTutorPayment>()
    fun dueTutorPayment(): LiveData<RespTutorPayment> = dueTutorPayment

    fun storeStudentFees(
        amount: Double, paymentType: String, description: String, startDate: String, endDate: String,
        batchId: String, studentId: String, imposeCharge: Boolean, isRecurring: Boolean,
        frequency: String?, recurType: String?, noOfTimes: String?
    ) {
        // The token and org id are read from Utils at call time. The nullable recurrence fields,
        // frequency, recurType and noOfTimes, are passed on as given.
        call(apiInterface.storeIndividualInstallment(utils.getToken(), ReqStoreStudentInstallment(amount, paymentType,
            description, startDate, endDate, batchId, studentId, utils.getOrgId(), imposeCharge, isRecurring,
            frequency, recurType, noOfTimes))) { storeStudentFeesSuccess.value = it }
    }

    fun storeBatchFees(amount: Double, description: String, startDate: String, endDate: String, batchId: String, imposeCharge: Boolean) {
        // The payment type is fixed to "Cash", unlike storeStudentFees, which takes it as a
        // parameter.
        call(apiInterface.storeBatchInstallment(utils.getToken(), ReqStoreBatchFees(amount, "Cash", description,
            startDate, endDate, batchId, utils.getOrgId(), imposeCharge))) { storeBatchFeesSuccess.value = it }
    }

    fun fetchBatches() {
        // The same organisation-wide batch request that ContentViewModel.fetchContentFolders
        // starts from.
        call(userRepository.fetchBatchesInOrganisation(ReqUserBatches(utils.getOrgId()))) { batches.value = it }
    }

    /** The first unpaid subscription fee whose reminder date has come, if any. */
    fun fetchTutorPayment() {
        // Scans in list order and takes the first entry whose status is not true (false or null),
        // whose id, paymentDate and reminderDate are all non-null, and for which
        // PaymentDue.millisLeft(reminderDate) is zero or less. If nothing matches, dueTutorPayment
        // is not touched, so a list of only paid entries posts nothing.
        call(mainRepository.fetchTutorPayment(ReqTutorPayment(utils.getOrgId()))) { payments ->
            payments.firstOrNull { it.status != true && it.id != null && it.paymentDate != null && it.reminderDate != null && PaymentDue.millisLeft(it.reminderDate) <= 0 }
                ?.let { dueTutorPayment.value = it }
        }
    }

    /**
     * Success just passes the result to the caller's lambda on the main thread. There is no loader
     * to reset.
     */
    private fun <T : Any> call(request: Single<T>, onSuccess: (T) -> Unit) {
        compositeDisposable.add(request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<T>() {
                override fun onSuccess(t: T) = onSuccess(t)

                override fun onError(e: Throwable) {
                    // The error text comes from Constants.getErrorMessage and is the only sign of
                    // any failure.
                    feesError.value = Constants.getErrorMessage(e)
                }
            }))
    }

    fun disposeElements() {
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
    }
}
