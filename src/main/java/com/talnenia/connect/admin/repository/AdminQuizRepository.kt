/*
 * Forwards admin quiz operations to ApiInterface: listing quizzes in an organisation, cloning,
 * deleting and restoring, publishing and unpublishing, fetching active students, resuming
 * attempts, and pulling batch, summary and unattempted reports. Each method reads the token from
 * Utils when called and returns the API's Single directly, so subscribing, threading and error
 * handling belong to the caller. The class keeps no state between calls.
 */
package com.talnenia.connect.admin.repository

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
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.utils.Utils

import io.reactivex.Single

class AdminQuizRepository(
    private val apiInterface: ApiInterface,
    private val utils: Utils
) {

    fun getAllQuizInOrg(body: ReqFetchQuiz): Single<RespFetchQuiz>{
        return apiInterface.getAllQuizzesInOrg(utils.getToken(), body)
    }

    fun cloneQuiz(body: ReqCloneQuiz): Single<RespCloneQuiz>{
        return apiInterface.cloneQuiz(utils.getToken(), body)
    }

    /**
     * Restore reuses the delete request and response types, so a ReqDeleteQuiz built for deletion
     * can be passed here unchanged; only the ApiInterface method receiving it differs.
     */
    fun restoreQuiz(body: ReqDeleteQuiz): Single<RespDeleteQuiz>{
        return apiInterface.restoreQuiz(utils.getToken(), body)
    }

    fun deleteQuiz(body: ReqDeleteQuiz): Single<RespDeleteQuiz>{
        return apiInterface.deleteQuiz(utils.getToken(), body)
    }

    fun getActiveStudent(body: ReqActiveStudents): Single<List<RespLiveTracking>>{
        return apiInterface.fetchActiveStudents(utils.getToken(), body)
    }

    fun resumeAttempts(body: ReqResumeAttempt): Single<RespResumeAttempt> {
        return apiInterface.resumeStudentsAttempt(utils.getToken(), body)
    }

    /**
     * This method and the two report methods take a raw HashMap of string keys and values instead
     * of a typed request, so the keys expected by getAllBatchByQuiz, getQuizSummaryReport and
     * getUnattempted are not checked here.
     */
    fun getBatchByQuiz(body: HashMap<String, String>): Single<ResQuizByBatch> {
        return apiInterface.getAllBatchByQuiz(utils.getToken(), body)
    }

    fun publishQuiz(body: ReqQuizPublish): Single<RespQuizPublish>{
        return apiInterface.publishQuiz(utils.getToken(), body)
    }

    fun unPublishQuiz(body: ReqUnpublishQuiz): Single<RespUnpublishQuiz>{
        return apiInterface.unpublishQuiz(utils.getToken(), body)
    }

    fun getQuizReport(body: HashMap<String, String>): Single<RespQuizReport>{
        return apiInterface.getQuizSummaryReport(utils.getToken(), body)
    }

    fun getUnattemptedReport(body: HashMap<String, String>): Single<RespUnattemptedQuiz>{
        return apiInterface.getUnattempted(utils.getToken(), body)
    }

}
