/*
 * Runs the admin quiz operations: listing, cloning, restoring and deleting quizzes, live attempt
 * tracking, resuming attempts, batch lookup, publishing, unpublishing and reports. Each call
 * builds a request, runs it through AdminQuizRepository on an io thread, and receives the result
 * on the main thread. Each call also creates a fresh DisposableSingleObserver, keeps it in a
 * lateinit field, and posts the success value or error text into MutableLiveData for the UI. Most
 * requests carry the organization id read from Prefs under my_organization. Six of the calls
 * register their observer in compositeDisposable, which disposeElements disposes.
 */
package com.talnenia.connect.admin.views.quiz.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.content.ReqResumeAttempt
import com.talnenia.connect.admin.model.content.RespLiveTracking
import com.talnenia.connect.admin.model.content.RespResumeAttempt
import com.talnenia.connect.admin.model.quiz.ReqActiveStudents
import com.talnenia.connect.admin.model.quiz.ReqCloneQuiz
import com.talnenia.connect.admin.model.quiz.ReqDeleteQuiz
import com.talnenia.connect.admin.model.quiz.ReqFetchQuiz
import com.talnenia.connect.admin.model.quiz.ReqQuizPublish
import com.talnenia.connect.admin.model.quiz.ReqUnpublishQuiz
import com.talnenia.connect.admin.model.quiz.ResQuizByBatch
import com.talnenia.connect.admin.model.quiz.RespCloneQuiz
import com.talnenia.connect.admin.model.quiz.RespDeleteQuiz
import com.talnenia.connect.admin.model.quiz.RespFetchQuiz
import com.talnenia.connect.admin.model.quiz.RespQuizPublish
import com.talnenia.connect.admin.model.quiz.RespQuizReport
import com.talnenia.connect.admin.model.quiz.RespUnattemptedQuiz
import com.talnenia.connect.admin.model.quiz.RespUnpublishQuiz
import com.talnenia.connect.admin.repository.AdminQuizRepository
import com.talnenia.connect.utils.Constants

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

/**
 * Takes the repository as a constructor argument, so the ViewModel has no no-arg constructor and
 * must be built through a factory that supplies it.
 */
class AdminQuizViewModel(private val adminQuizRepository: AdminQuizRepository) : ViewModel() {

    private val quizList = MutableLiveData<RespFetchQuiz>()
    private val quizError = MutableLiveData<String>()
    /**
     * Each observer created by the first six calls posts false here when its call ends, whether it
     * succeeded or failed.
     */
    private val quizLoader = MutableLiveData<Boolean>()

    private val quizCloneSuccess=MutableLiveData<RespCloneQuiz>()
    private val quizCloneError=MutableLiveData<String>()

    /**
     * Gets results from both restoreQuiz and deleteQuiz, since both calls post into it.
     */
    private val quizRestoreSuccess=MutableLiveData<RespDeleteQuiz>()
    private val quizRestoreError=MutableLiveData<String>()

    private val activeStudentsSuccess=MutableLiveData<List<RespLiveTracking>>()
    private val activeStudentsError=MutableLiveData<String>()

    private val resumeAttemptsSuccess=MutableLiveData<RespResumeAttempt>()
    private val resumeAttemptsError=MutableLiveData<String>()

    /**
     * These getters return the private fields as read-only LiveData, so the UI can observe them
     * but not post to them.
     */
    fun activeStudentSuccess(): LiveData<List<RespLiveTracking>> = activeStudentsSuccess

    fun resumeAttemptsSuccess(): LiveData<RespResumeAttempt> = resumeAttemptsSuccess

    fun quizListSuccess(): LiveData<RespFetchQuiz> = quizList

    fun quizRestoreSuccess(): LiveData<RespDeleteQuiz> = quizRestoreSuccess

    fun quizCloneSuccess(): LiveData<RespCloneQuiz> = quizCloneSuccess

    fun quizCloneError(): LiveData<String> = quizCloneError

    fun quizRestoreError(): LiveData<String> = quizRestoreError

    /**
     * Replaced on each call. An earlier observer still in flight keeps running and stays in
     * compositeDisposable; only this reference moves on to the new one.
     */
    private lateinit var quizListDisposableObserver: DisposableSingleObserver<RespFetchQuiz>

    private lateinit var quizCloneDisposableObserver: DisposableSingleObserver<RespCloneQuiz>

    private lateinit var quizRestoreDisposableObserver: DisposableSingleObserver<RespDeleteQuiz>

    private lateinit var activeStudentsDisposableObserver: DisposableSingleObserver<List<RespLiveTracking>>

    private lateinit var resumeAttemptsDisposableObserver: DisposableSingleObserver<RespResumeAttempt>


    fun getAllQuizzes() {
        quizListDisposableObserver=
            object : DisposableSingleObserver<RespFetchQuiz>() {
                override fun onSuccess(t: RespFetchQuiz) {
                    quizList.postValue(t)
                    quizLoader.postValue(false)
                }

                override fun onError(e: Throwable) {
                    quizError.postValue(Constants.getErrorMessage(e))
                    quizLoader.postValue(false)
                }
            }
        val requestBody = ReqFetchQuiz()
        // The organization id stored in preferences scopes the list to one organization.
        requestBody.orgId = Prefs.getString("my_organization","")
        // Work runs on an io thread and callbacks arrive on the main thread. The observer is added
        // after subscribe, so if compositeDisposable is already disposed, add disposes it at once
        // and the result is dropped even though the request was sent.
        adminQuizRepository.getAllQuizInOrg(requestBody).subscribeOn(Schedulers.io()).
        observeOn(AndroidSchedulers.mainThread()).subscribe(quizListDisposableObserver)
        compositeDisposable.add(quizListDisposableObserver)
    }

    /**
     * Asks the server to copy quiz id within the stored organization; the copy or the error text
     * goes to quizCloneSuccess or quizCloneError.
     */
    fun cloneQuiz(id:String){
        quizCloneDisposableObserver=object :DisposableSingleObserver<RespCloneQuiz>(){
            override fun onSuccess(t: RespCloneQuiz) {
                quizCloneSuccess.postValue(t)
                quizLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                quizCloneError.postValue(Constants.getErrorMessage(e))
                quizLoader.postValue(false)
            }

        }
        val reqBody=ReqCloneQuiz()
        reqBody.orgId = Prefs.getString("my_organization","")
        reqBody.quizId=id
        adminQuizRepository.cloneQuiz(reqBody).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(quizCloneDisposableObserver)
        compositeDisposable.add(quizCloneDisposableObserver)
    }

    /**
     * Posts to quizRestoreSuccess or quizRestoreError, the same LiveData that deleteQuiz uses.
     */
    fun restoreQuiz(id:String){
        quizRestoreDisposableObserver=object :DisposableSingleObserver<RespDeleteQuiz>(){
            override fun onSuccess(t: RespDeleteQuiz) {
                quizRestoreSuccess.postValue(t)
                quizLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                quizRestoreError.postValue(Constants.getErrorMessage(e))
                quizLoader.postValue(false)
            }

        }
        val reqBody= ReqDeleteQuiz()
        reqBody.orgId = Prefs.getString("my_organization","")
        reqBody.quizId=id
        adminQuizRepository.restoreQuiz(reqBody).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(quizRestoreDisposableObserver)
        compositeDisposable.add(quizRestoreDisposableObserver)
    }

    /**
     * Same shape as restoreQuiz, only the repository call differs. It reuses the restore observer
     * field and LiveData, so a screen watching quizRestoreSuccess gets delete results too and
     * cannot tell them apart by type.
     */
    fun deleteQuiz(id:String){
        quizRestoreDisposableObserver=object :DisposableSingleObserver<RespDeleteQuiz>(){
            override fun onSuccess(t: RespDeleteQuiz) {
                quizRestoreSuccess.postValue(t)
                quizLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                quizRestoreError.postValue(Constants.getErrorMessage(e))
                quizLoader.postValue(false)
            }

        }
        val reqBody= ReqDeleteQuiz()
        reqBody.orgId = Prefs.getString("my_organization","")
        reqBody.quizId=id
        adminQuizRepository.deleteQuiz(reqBody).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(quizRestoreDisposableObserver)
        compositeDisposable.add(quizRestoreDisposableObserver)
    }


    /**
     * Sends only the quiz id, with no organization id, and posts the list of live tracking entries
     * for that quiz.
     */
    fun getActiveAttempts(id:String){
        activeStudentsDisposableObserver=object :DisposableSingleObserver<List<RespLiveTracking>>(){
            override fun onSuccess(t: List<RespLiveTracking>) {
                activeStudentsSuccess.postValue(t)
                quizLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                activeStudentsError.postValue(Constants.getErrorMessage(e))
                quizLoader.postValue(false)
            }

        }
        val reqBody= ReqActiveStudents()
        reqBody.quizId=id
        adminQuizRepository.getActiveStudent(reqBody).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(activeStudentsDisposableObserver)
        compositeDisposable.add(activeStudentsDisposableObserver)
    }

    /**
     * The uid list is passed as is in userId, so one request can resume attempts for several
     * students of quiz qid.
     */
    fun resumeStudentsAttempt(qid:String,uid:List<String>){
        resumeAttemptsDisposableObserver=object :DisposableSingleObserver<RespResumeAttempt>(){
            override fun onSuccess(t: RespResumeAttempt) {
                resumeAttemptsSuccess.postValue(t)
                quizLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                resumeAttemptsError.postValue(Constants.getErrorMessage(e))
                quizLoader.postValue(false)
            }

        }
        val reqBody= ReqResumeAttempt()
        reqBody.quizId=qid
        reqBody.userId=uid
        adminQuizRepository.resumeAttempts(reqBody).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(resumeAttemptsDisposableObserver)
        compositeDisposable.add(resumeAttemptsDisposableObserver)
    }

    private lateinit var batchByQuizObserver:DisposableSingleObserver<ResQuizByBatch>
    /**
     * Public and mutable, unlike the fields above, so callers can both observe and post to it.
     */
    var batchbyQuizLiveData:MutableLiveData<ResQuizByBatch> =MutableLiveData()
    var batchByQuizError:MutableLiveData<String> =MutableLiveData()

    /**
     * The query is a map with quizId and orgId. Errors post e.localizedMessage, which is nullable,
     * instead of Constants.getErrorMessage, and quizLoader is not touched.
     */
    fun getBatchByQuiz(quizId: String){
        val map=HashMap<String,String>()
        map["quizId"]=quizId
        map["orgId"]=Prefs.getString("my_organization","")
        batchByQuizObserver=object :DisposableSingleObserver<ResQuizByBatch>(){
            override fun onSuccess(t: ResQuizByBatch) {
                batchbyQuizLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                batchByQuizError.postValue(e.localizedMessage)
            }


        }
        // observeOn comes before subscribeOn here, but subscribeOn affects the upstream wherever
        // it is placed, so the request still runs on io and the callback still runs on the main
        // thread.
        adminQuizRepository.getBatchByQuiz(map).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe(batchByQuizObserver)

    }

    private lateinit var quizPublishObserver:DisposableSingleObserver<RespQuizPublish>
    var publishQuizLiveData:MutableLiveData<String> =MutableLiveData()

    /**
     * Success posts a fixed text and failure posts the error message into the same LiveData, so
     * observers get a string either way and cannot tell the outcome by type.
     */
    fun publishQuiz(reqBody: ReqQuizPublish){
        quizPublishObserver=object :DisposableSingleObserver<RespQuizPublish>(){
            override fun onSuccess(t: RespQuizPublish) {
                publishQuizLiveData.postValue("Quiz modified successfully")
            }

            override fun onError(e: Throwable) {
                publishQuizLiveData.postValue(e.localizedMessage)
            }

        }
        adminQuizRepository.publishQuiz(reqBody).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(quizPublishObserver)
    }

    private lateinit var unpublishObserver:DisposableSingleObserver<RespUnpublishQuiz>
    var unpublishLiveData:MutableLiveData<String> =MutableLiveData()
    /**
     * Both outcomes post a string to unpublishLiveData: the server's message on success or the
     * error text on failure.
     */
    fun unPublishQuiz(batchId:String,quizId:String){
        unpublishObserver=object :DisposableSingleObserver<RespUnpublishQuiz>(){
            override fun onSuccess(t: RespUnpublishQuiz) {
                unpublishLiveData.postValue(t.message)

            }

            override fun onError(e: Throwable) {
                unpublishLiveData.postValue(e.localizedMessage)
            }

        }
        val orgId=Prefs.getString("my_organization","")
        // Built positionally as batchId, stored orgId, false, quizId; this order must match the
        // ReqUnpublishQuiz constructor.
        val reqBody=ReqUnpublishQuiz(batchId, orgId, false, quizId)
        adminQuizRepository.unPublishQuiz(reqBody).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(unpublishObserver)
    }

    private lateinit var quizReportObserver:DisposableSingleObserver<RespQuizReport>
    var quizSummaryLiveData:MutableLiveData<RespQuizReport> =MutableLiveData()
    var quizSummaryErrorLiveData:MutableLiveData<String> =MutableLiveData()
    /**
     * Only quizId goes into the query map here, with no organization id.
     */
    fun getQuizSummaryReport(quizId: String){
        quizReportObserver=object :DisposableSingleObserver<RespQuizReport>(){
            override fun onSuccess(t: RespQuizReport) {
                quizSummaryLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                quizSummaryErrorLiveData.postValue(e.localizedMessage)
            }

        }
        val queryMap=HashMap<String,String>()
        queryMap["quizId"]=quizId
        adminQuizRepository.getQuizReport(queryMap).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(quizReportObserver)
    }

    private lateinit var quizUnattemptedObserver:DisposableSingleObserver<RespUnattemptedQuiz>
    var quizUnattemptedLiveData:MutableLiveData<RespUnattemptedQuiz> =MutableLiveData()
    var quizUnattemptedErrorLiveData:MutableLiveData<String> =MutableLiveData()

    /**
     * Works like getQuizSummaryReport, but also adds the stored orgId to the query map.
     */
    fun getUnattemptedReport(quizId:String){
        quizUnattemptedObserver=object :DisposableSingleObserver<RespUnattemptedQuiz>(){
            override fun onSuccess(t: RespUnattemptedQuiz) {
                quizUnattemptedLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
              quizUnattemptedErrorLiveData.postValue(e.localizedMessage)
            }

        }
        val orgId=Prefs.getString("my_organization","")
        val queryMap=HashMap<String,String>()
        queryMap["quizId"]=quizId
        queryMap["orgId"]=orgId
        adminQuizRepository.getUnattemptedReport(queryMap).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(quizUnattemptedObserver)
    }

    /**
     * Declared below its uses but already set by the time any method can run, since property
     * initializers finish during construction. It collects the observers from getAllQuizzes,
     * cloneQuiz, restoreQuiz, deleteQuiz, getActiveAttempts and resumeStudentsAttempt. The batch,
     * publish, unpublish and report calls subscribe without adding to it.
     */
    private val compositeDisposable= CompositeDisposable()

    /**
     * dispose is final for a CompositeDisposable. After this, any observer that a later call adds
     * is disposed immediately, so that call's result is never posted.
     */
    fun disposeElements(){
        // The guard makes repeated calls do nothing once the container is disposed.
        if (!compositeDisposable.isDisposed)
            compositeDisposable.dispose()
    }
}
