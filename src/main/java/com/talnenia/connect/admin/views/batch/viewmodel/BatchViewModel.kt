/*
 * Runs three API calls, each with the token from Utils, on the IO scheduler and delivers their
 * results on the main thread into LiveData: batches, linked courses and the send-message reply.
 * All failures share batchError, filled by Constants.getErrorMessage, so an observer cannot tell
 * which call failed. Every subscription joins one CompositeDisposable, which disposeElements ends
 * for good.
 */
package com.talnenia.connect.admin.views.batch.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talnenia.connect.admin.model.batch.ReqBatchesInOrganisation
import com.talnenia.connect.admin.model.batch.ReqSendMessage
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisation
import com.talnenia.connect.admin.model.batch.RespSendMessage
import com.talnenia.connect.admin.model.enquiry.ReqFetchOrgCourses
import com.talnenia.connect.admin.model.enquiry.RespFetchOrgCourses
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

/**
 * The institute's batches, its linked courses and messages to a list of phone numbers.
 */
class BatchViewModel(private val apiInterface: ApiInterface, private val utils: Utils) : ViewModel() {

    /**
     * Once disposed, this container also disposes anything added later, so calls made after
     * disposeElements never deliver.
     */
    private val compositeDisposable = CompositeDisposable()
    private val batchError = MutableLiveData<String>()
    fun batchError(): LiveData<String> = batchError

    /**
     * Exposed as MutableLiveData, so screens observe it directly rather than through a getter.
     */
    val linkedCoursesInOrganisation = MutableLiveData<RespFetchOrgCourses>()

    private val sendMessageResponse = MutableLiveData<RespSendMessage>()
    fun sendMessageResponse(): LiveData<RespSendMessage> = sendMessageResponse

    /**
     * BatchesActivity observes this; each successful fetch replaces the previous value.
     */
    val batchesInOrganisation = MutableLiveData<RespBatchesInOrganisation>()

    /**
     * Posts the response to batchesInOrganisation, or an error text to batchError.
     */
    fun fetchBatchesInOrganisation(body: ReqBatchesInOrganisation) {
        compositeDisposable.add(apiInterface.fetchAllBatchesInOrganisation(utils.getToken(), body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<RespBatchesInOrganisation>() {
                override fun onSuccess(t: RespBatchesInOrganisation) {
                    batchesInOrganisation.value = t
                }

                override fun onError(e: Throwable) {
                    // Setting value directly is allowed here because observeOn moved this callback
                    // to the main thread.
                    batchError.value = Constants.getErrorMessage(e)
                }
            }))
    }

    /**
     * Posts to linkedCoursesInOrganisation; a failure lands in the shared batchError.
     */
    fun fetchLinkedCoursesInOrg(body: ReqFetchOrgCourses) {
        compositeDisposable.add(apiInterface.fetchOrgCourses(utils.getToken(), body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<RespFetchOrgCourses>() {
                override fun onSuccess(t: RespFetchOrgCourses) {
                    linkedCoursesInOrganisation.value = t
                }

                override fun onError(e: Throwable) {
                    batchError.value = Constants.getErrorMessage(e)
                }
            }))
    }

    /**
     * Posts the reply to sendMessageResponse; a failure goes to batchError like the fetches.
     */
    fun sendMessage(body: ReqSendMessage) {
        compositeDisposable.add(apiInterface.sendMessage(utils.getToken(), body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<RespSendMessage>() {
                override fun onSuccess(t: RespSendMessage) {
                    sendMessageResponse.value = t
                }

                override fun onError(e: Throwable) {
                    batchError.value = Constants.getErrorMessage(e)
                }
            }))
    }

    fun disposeElements() {
        // The check skips a second dispose; once disposed, the container stays disposed.
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
    }
}
