/*
 * Loads a course package, starts a quiz attempt and records content progress, each for the
 * organization id read from preferences. Each method builds a new observer, runs its repository
 * Single on the io scheduler and delivers the outcome on the main thread. A success posts the
 * response, and a failure posts the error's localized message. Each operation has its own LiveData
 * pair for results and errors, which the screen observes.
 */
package com.talnenia.marketplace.ui.accesscourse

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.repository.MarketPlaceRepository
import com.talnenia.connect.model.marketplace.ReqAttemptQuiz
import com.talnenia.connect.model.marketplace.RespAttemptQuiz
import com.talnenia.connect.model.marketplace.RespContentProgress
import com.talnenia.connect.model.marketplace.RespPackage

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class ViewCourseViewModel(val marketPlaceRepository: MarketPlaceRepository) : ViewModel() {

    /**
     * Reassigned on every call, so only the newest subscription is referenced; an earlier one
     * still delivers to the same LiveData when its Single ends.
     */
    private lateinit var courseObserver: DisposableSingleObserver<RespPackage>
    private lateinit var progressObserver: DisposableSingleObserver<RespContentProgress>
    private lateinit var quizObserver: DisposableSingleObserver<RespAttemptQuiz>

    var courseLiveData = MutableLiveData<RespPackage>()
    var courseError = MutableLiveData<String>()

    var attemptQuizLiveData = MutableLiveData<RespAttemptQuiz>()
    var attemptQuizErrorLiveData = MutableLiveData<String>()

    var updateProgressLiveData = MutableLiveData<RespContentProgress>()
    var updateErrorLiveData = MutableLiveData<String>()

    fun getCourse(courseId: String) {
        courseObserver = object : DisposableSingleObserver<RespPackage>() {
            override fun onSuccess(t: RespPackage) {
                courseLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                courseError.postValue(e.localizedMessage)
            }

        }
        // When the key is absent, an empty string is passed on to the repository unchanged.
        val orgId = Prefs.getString("my_organization","")
        val single = marketPlaceRepository.getPackageContent(orgId,courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // Either onSuccess or onError runs once, and the observer then disposes itself.
        single.subscribe(courseObserver)
    }


    fun getQuiz(contentId: String) {
        quizObserver = object : DisposableSingleObserver<RespAttemptQuiz>() {
            override fun onSuccess(t: RespAttemptQuiz) {
                attemptQuizLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                attemptQuizErrorLiveData.postValue(e.localizedMessage)
            }

        }
        val orgId = Prefs.getString("my_organization","")
        // Only the content id goes into the request body; the organization id travels separately.
        val quiz = ReqAttemptQuiz(contentId)
        val single = marketPlaceRepository.attemptQuiz(orgId,quiz)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        single.subscribe(quizObserver)
    }

    /**
     * The outcome lands in updateProgressLiveData or updateErrorLiveData, never in the course
     * pair.
     */
    fun updateContentProgress(packageId:String, contentId: String) {
        progressObserver = object : DisposableSingleObserver<RespContentProgress>() {
            override fun onSuccess(t: RespContentProgress) {
                updateProgressLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                updateErrorLiveData.postValue(e.localizedMessage)
            }

        }
        val orgId = Prefs.getString("my_organization","")
        val single = marketPlaceRepository.updateProgress(orgId,packageId,contentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        single.subscribe(progressObserver)
    }
}
