/*
 * Runs the four report downloads off the main thread and exposes the outcome through LiveData as a
 * response, an error message and a loader flag. Each download method builds a new observer and
 * fills a ReqAssignmentPdf with the organisation id from Prefs plus its own filters. It then
 * subscribes on the io scheduler, observes on the main thread, and adds the observer to one shared
 * CompositeDisposable. All four methods post to the same response LiveData, so the latest result
 * of any report replaces the one before it. disposeElements cancels any pending requests.
 */
package com.talnenia.connect.download.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.download.ReqAssignmentPdf
import com.talnenia.connect.admin.model.download.RespAssignmentPdf
import com.talnenia.connect.download.repository.DownloadRepository
import com.talnenia.connect.utils.Constants

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

@SuppressWarnings("checkResult")
class DownloadViewModel(private val downloadRepository: DownloadRepository) : ViewModel() {

    private var dError = MutableLiveData<String>()
    private var dLoader = MutableLiveData<Boolean>()
    fun downloadError(): LiveData<String> = dError
    fun downloadLoader(): LiveData<Boolean> = dLoader

    private val compositeDisposable = CompositeDisposable()
    /**
     * Holds only the most recent observer. Earlier observers stay registered in
     * compositeDisposable, so overwriting this field does not cancel them.
     */
    private lateinit var respAssignmentPdfDisposable: DisposableSingleObserver<RespAssignmentPdf>
    private var respAssignmentPdf = MutableLiveData<RespAssignmentPdf>()
    fun assignmentPdfResponse() : LiveData<RespAssignmentPdf> = respAssignmentPdf

    fun downloadAssignmentReport(assignmentID : String){
        respAssignmentPdfDisposable = object : DisposableSingleObserver<RespAssignmentPdf>() {
            override fun onSuccess(t: RespAssignmentPdf) {
                // postValue queues the update for the main thread. If several values are posted
                // before it runs, observers see only the last one.
                respAssignmentPdf.postValue(t)
                dLoader.postValue(false)
            }
            // Constants.getErrorMessage turns the failure into a message. The loader is cleared on
            // failure as well as on success.
            override fun onError(e: Throwable) {
                dLoader.postValue(false)
                dError.postValue(Constants.getErrorMessage(e))
            }
        }

        // The constructor takes the assignment id first and the organisation id second. Prefs
        // supplies a default when no organisation is stored.
        val pdf = ReqAssignmentPdf(assignmentID, Prefs.getString("my_organization", ""))
        downloadRepository.downloadAssignmentReport(pdf)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respAssignmentPdfDisposable)
        // Registering the observer lets disposeElements cancel this request if it has not finished
        // yet.
        compositeDisposable.add(respAssignmentPdfDisposable)
    }

    fun downloadQuizQuestion(quizId : String){
        respAssignmentPdfDisposable = object : DisposableSingleObserver<RespAssignmentPdf>() {
            override fun onSuccess(t: RespAssignmentPdf) {
                respAssignmentPdf.postValue(t)
                dLoader.postValue(false)
            }
            override fun onError(e: Throwable) {
                dLoader.postValue(false)
                dError.postValue(Constants.getErrorMessage(e))
            }
        }

        // Fields are set one by one here, and any field not set keeps the default from
        // ReqAssignmentPdf.
        val pdf = ReqAssignmentPdf()
        pdf.orgId = Prefs.getString("my_organization", "")
        pdf.quizId = quizId
        downloadRepository.downloadQuizQuestion(pdf)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respAssignmentPdfDisposable)
        compositeDisposable.add(respAssignmentPdfDisposable)
    }
    /**
     * Only the organisation id is sent, so the fee report is not narrowed by any assignment or
     * quiz id.
     */
    fun downloadFeeReport(){
        respAssignmentPdfDisposable = object : DisposableSingleObserver<RespAssignmentPdf>() {
            override fun onSuccess(t: RespAssignmentPdf) {
                respAssignmentPdf.postValue(t)
                dLoader.postValue(false)
            }
            override fun onError(e: Throwable) {
                dLoader.postValue(false)
                dError.postValue(Constants.getErrorMessage(e))
            }
        }

        val pdf = ReqAssignmentPdf()
        pdf.orgId = Prefs.getString("my_organization", "")
        downloadRepository.downloadFeeReport(pdf)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respAssignmentPdfDisposable)
        compositeDisposable.add(respAssignmentPdfDisposable)
    }
    /**
     * finshed and unfinished are copied unchanged into the request's finished and unfinished
     * flags.
     */
    fun downloadQuizAnalysis(quizId : String, finshed : Boolean, unfinished : Boolean){
        respAssignmentPdfDisposable = object : DisposableSingleObserver<RespAssignmentPdf>() {
            override fun onSuccess(t: RespAssignmentPdf) {
                respAssignmentPdf.postValue(t)
                dLoader.postValue(false)
            }
            override fun onError(e: Throwable) {
                dLoader.postValue(false)
                dError.postValue(Constants.getErrorMessage(e))
            }
        }

        val pdf = ReqAssignmentPdf()
        pdf.orgId=Prefs.getString("my_organization", "")
        pdf.quizId = quizId
        pdf.finished = finshed
        pdf.unfinished = unfinished
        downloadRepository.downloadQuizAnalysis(pdf)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respAssignmentPdfDisposable)
        compositeDisposable.add(respAssignmentPdfDisposable)
    }
    fun disposeElements(){
        // The check skips dispose when the composite is already disposed. A disposed composite
        // cannot be reused, so any download started later is disposed as soon as it is added, and
        // its results never arrive.
        if (compositeDisposable.isDisposed.not()) compositeDisposable.dispose()
    }



}
