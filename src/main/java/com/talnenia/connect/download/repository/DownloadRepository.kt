/*
 * Forwards each report request to the Retrofit download service and adds the token held by Utils
 * as the Authorization header. The service is fetched from ApiUtils once for each repository
 * instance. Every call returns the Single as it is, so the caller chooses the threads and makes
 * the subscription.
 */
package com.talnenia.connect.download.repository

import com.talnenia.connect.admin.model.download.ReqAssignmentPdf
import com.talnenia.connect.admin.model.download.RespAssignmentPdf
import com.talnenia.connect.download.remote.DownloadApiInterface
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.utils.Utils

import io.reactivex.Single

class DownloadRepository(private val utils: Utils) {
    private val downloadService: DownloadApiInterface = ApiUtils.getDownloadService()

    fun downloadAssignmentReport(body: ReqAssignmentPdf): Single<RespAssignmentPdf> {
        // The token is read again on every call, so a new value in Utils applies to the next
        // request.
        return downloadService.downloadAssignmentReport(utils.token, body)
    }

    fun downloadFeeReport(body: ReqAssignmentPdf): Single<RespAssignmentPdf> {
        return downloadService.downloadFeeReport(utils.token, body)
    }

    fun downloadQuizQuestion(body: ReqAssignmentPdf) : Single<RespAssignmentPdf> {
        return downloadService.downloadQuizQuestions(utils.token, body)
    }

    fun downloadQuizAnalysis(body: ReqAssignmentPdf) : Single<RespAssignmentPdf> {
        return downloadService.downloadQuizAnalysis(utils.token, body)
    }



}
