/*
 * Uploads one multipart part through the admin content repository and reports the outcome on two
 * LiveData streams. The repository's Single runs on the IO scheduler and is observed on the main
 * thread. A success with a non-blank URL lands in fileUploadLiveData, and a failure's message
 * lands in uploadErrorLiveData.
 */
package com.talnenia.connect.utils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.talnenia.connect.admin.repository.AdminContentRepository
import com.talnenia.connect.data.model.analysis.UploadResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import okhttp3.MultipartBody

class UploadFileViewModel(private val adminContentRepository: AdminContentRepository) : ViewModel() {

    /**
     * Reassigned on every upload call, so only the latest observer is held here.
     */
    private lateinit var fileUploadObserver: DisposableSingleObserver<UploadResponse>
    var fileUploadLiveData = MutableLiveData<UploadResponse>()
    var uploadErrorLiveData = MutableLiveData<String>()

    fun uploadFileToServer(body: MultipartBody.Part) {

        fileUploadObserver = object : DisposableSingleObserver<UploadResponse>(){
            override fun onSuccess(t: UploadResponse) {
                // A response with a blank URL posts nothing to either stream.
                if(t.url.isNotBlank()){
                    fileUploadLiveData.postValue(t)
                }
            }

            override fun onError(e: Throwable) {
                uploadErrorLiveData.postValue(e.localizedMessage)
            }
        }

        adminContentRepository.uploadContent(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(fileUploadObserver)
    }
}
