/*
 * Retrofit callback that builds the dashboard's PromoAdapter from a successful carousel response
 * and sets it on the fragment's view pager. A tap on any slide runs the same WhatsApp check and
 * share.
 */
package com.talnenia.connect.views.dashboard

import android.widget.Toast
import com.talnenia.connect.admin.model.main.RespCarousel
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.main.adapter.PromoAdapter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shows the student's slides in the dashboard's carousel; the invite slide shares the app on WhatsApp.
 */
class AppCarouselCallback(private val fragment: DashBoardNewFragment) : Callback<List<RespCarousel>> {

    override fun onResponse(call: Call<List<RespCarousel>>, response: Response<List<RespCarousel>>) {
        val context = fragment.context
        val slides = response.body()
        // The early return covers a failed status, an empty body, and a fragment that has lost its
        // context or view by the time the response arrives.
        if (!response.isSuccessful || slides == null || context == null || fragment.view == null) return
        fragment.promoAdapter = PromoAdapter(context, slides, object : EventListeners {
            override fun click(pos: Int) {
                if (fragment.checkWhatsAppInstalled())
                    fragment.shareWithWhatsApp()
                else
                    Toast.makeText(context, "Whatsapp Not Installed", Toast.LENGTH_SHORT).show()
            }
        })
        fragment.viewPager.adapter = fragment.promoAdapter
    }

    /**
     * A failed call leaves the carousel as it was.
     */
    override fun onFailure(call: Call<List<RespCarousel>>, t: Throwable) {}
}
