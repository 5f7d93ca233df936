/*
 * Declares the Retrofit POST endpoints for report downloads. Each one sends a ReqAssignmentPdf
 * body with the Authorization header the caller supplies, and emits a single RespAssignmentPdf
 * through an RxJava Single.
 */
package com.talnenia.connect.download.remote

import com.talnenia.connect.admin.model.download.ReqAssignmentPdf
import com.talnenia.connect.admin.model.download.RespAssignmentPdf

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface DownloadApiInterface {

    @POST("report/assignment")
    fun downloadAssignmentReport(@Header("Authorization") header: String, @Body body: ReqAssignmentPdf) : Single<RespAssignmentPdf>


    /**
     * The fee, quiz question and quiz analysis reports reuse the assignment request and response
     * types, so one body class carries every filter field.
     */
    @POST("report/fee")
    fun downloadFeeReport(@Header("Authorization") header: String, @Body body: ReqAssignmentPdf) : Single<RespAssignmentPdf>

    @POST("report/quiz-questions")
    fun downloadQuizQuestions(@Header("Authorization") header: String, @Body body: ReqAssignmentPdf): Single<RespAssignmentPdf>

    @POST("report/quiz-analysis")
    fun downloadQuizAnalysis(@Header("Authorization") header: String, @Body body: ReqAssignmentPdf): Single<RespAssignmentPdf>

}
