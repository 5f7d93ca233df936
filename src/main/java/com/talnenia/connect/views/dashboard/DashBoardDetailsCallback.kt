/*
 * Retrofit callback that copies the dashboard details response into Prefs for later screens to
 * read. It writes nothing when the call fails, the status is not successful or the body is null,
 * so earlier values stay in place.
 */
package com.talnenia.connect.views.dashboard

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.dashboard.RespDashBoardDetails
import com.talnenia.connect.utils.Constants
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps the institute's social links and the sections it turns on in Prefs, where the dashboard reads
 * them (the links on its next resume, the sections when its view is next created).
 */
class DashBoardDetailsCallback : Callback<RespDashBoardDetails> {

    override fun onResponse(call: Call<RespDashBoardDetails>, response: Response<RespDashBoardDetails>) {
        val details = response.body()
        if (!response.isSuccessful || details == null) return
        // The links are always overwritten, a missing one with an empty string, so a link removed
        // on the server stops showing.
        Prefs.putString(Constants.TWITTER, details.twitter ?: "")
        Prefs.putString(Constants.FACEBOOK, details.facebook ?: "")
        Prefs.putString(Constants.YOUTUBE, details.youtube ?: "")
        // The two switches are written only when present, so a null leaves the previous setting
        // untouched.
        details.quiz?.let { Prefs.putBoolean(Constants.QUIZVISIBLITY, it) }
        details.contentManagement?.let { Prefs.putBoolean(Constants.CONTENT_MANAGEMENT, it) }
    }

    override fun onFailure(call: Call<RespDashBoardDetails>, t: Throwable) {}
}
