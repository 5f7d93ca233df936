/*
 * Wraps ApiInterface for uploads. Each uploadImage call passes utils.getToken() as the first
 * argument, so the value is read when the Single is built rather than when the repository is
 * created.
 */
package com.talnenia.connect.data.repository

import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.utils.Utils
import io.reactivex.Single
import okhttp3.MultipartBody

class DoubtsRepository(private val apiInterface: ApiInterface, private val utils: Utils) {

    /** Uploads an image; the reply carries its URL. */
    fun uploadImage(file: MultipartBody.Part): Single<UploadResponse> = apiInterface.uploadFileToServer(utils.getToken(), file)
}
