/*
 * Fetches the courses for the organisation saved in preferences and exposes the outcome as
 * LiveData, with the response going to courseListLiveData and a failure's message to
 * errorLiveData. Each getMyCourses call builds a new observer and starts a fresh request.
 */
package com.talnenia.marketplace.ui.mycourses

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.repository.MarketPlaceRepository
import com.talnenia.connect.model.marketplace.RespMyCourse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class MyCourseViewModel(val marketPlaceRepository: MarketPlaceRepository) : ViewModel() {

    val courseListLiveData = MutableLiveData<RespMyCourse>()
    val errorLiveData = MutableLiveData<String>()
    /**
     * Replaced on every getMyCourses call, so only the latest request's observer is held here.
     */
    private lateinit var courseListObserver: DisposableSingleObserver<RespMyCourse>

    fun getMyCourses() {
        courseListObserver = object : DisposableSingleObserver<RespMyCourse>() {
            override fun onSuccess(t: RespMyCourse) {
                courseListLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                // localizedMessage can be null, and it is then posted as null.
                errorLiveData.postValue(e.localizedMessage)
            }
        }

        val orgId = Prefs.getString("my_organization","")

        // When no organisation is stored, an empty id is passed on. The request is subscribed on
        // the io scheduler and the observer runs on the main thread.
        marketPlaceRepository.getMyCourses(orgId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(courseListObserver)
    }
}
