/*
 * Sends admin feedback and feedback-check requests to ApiInterface with the token from Utils,
 * returning each Single unchanged and holding no state of its own.
 */
package com.talnenia.connect.admin.repository

import com.talnenia.connect.admin.model.feedback.ReqAdminFeedback
import com.talnenia.connect.admin.model.feedback.ReqCheckAdminFeedback
import com.talnenia.connect.admin.model.feedback.RespAdminFeedback
import com.talnenia.connect.admin.model.feedback.RespCheckAdminFeedback
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.utils.Utils

import io.reactivex.Single

class AdminFeedbackRepository(
    private val apiInterface: ApiInterface,
    private val utils: Utils
) {

    fun sendFeedback(body: ReqAdminFeedback): Single<RespAdminFeedback>{
        // The token is read when this method runs, not when the returned Single is subscribed.
        return apiInterface.postFeedback(utils.getToken(), body)
    }

    fun checkFeedback(body: ReqCheckAdminFeedback): Single<RespCheckAdminFeedback>{
        return apiInterface.checkForAdminFeedback(utils.getToken(), body)
    }

}
