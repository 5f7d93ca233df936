/*
 * The admin home screen. It sets the title and greeting from stored preferences, points each admin
 * button at its screen, then calls fetchCarousel. fetchCarousel loads the slides with a direct
 * Retrofit enqueue, wires the installments button, and starts the due-subscription check. The
 * sheet for a due fee opens whenever AdminFeesViewModel emits one.
 */
package com.talnenia.connect.admin.views.main.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.connect.talnenia.R
import com.github.islamkhsh.CardSliderViewPager
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.views.content.activity.ContentFoldersActivity
import com.talnenia.connect.admin.views.feedashboard.activity.FeeDashboardActivity
import com.talnenia.connect.admin.views.leads.activity.LeadsActivity
import com.talnenia.connect.admin.views.quiz.activity.AdminQuizActivity
import com.talnenia.connect.admin.model.main.ReqCarousel
import com.talnenia.connect.admin.model.main.RespCarousel
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.batch.activity.BatchesActivity
import com.talnenia.connect.admin.views.main.adapter.PromoAdapter
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.talnenia.connect.admin.views.fees.activity.InstallmentBatchActivity
import com.talnenia.connect.admin.views.fees.viewmodel.AdminFeesViewModel
import com.talnenia.connect.admin.views.tutorpayment.PaymentDue

/**
 * The admin side's home: the institute's carousel, and it opens the admin screens.
 */
class AdminHomeActivity : AppCompatActivity() {
    private val utils: Utils by inject()

    /**
     * Used here only to find and show a due subscription fee.
     */
    private val adminFeesViewModel: AdminFeesViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_home)
        // ORG_NAME and userName fall back to empty text when they are not stored.
        title = Prefs.getString(Constants.ORG_NAME, "")
        findViewById<TextView>(R.id.tvHomeUser).text = Prefs.getString("userName", "")
        findViewById<TextView>(R.id.btAdminLeads).setOnClickListener { startActivity(Intent(this, LeadsActivity::class.java)) }
        findViewById<TextView>(R.id.btAdminContent).setOnClickListener { startActivity(Intent(this, ContentFoldersActivity::class.java)) }
        findViewById<TextView>(R.id.btAdminFeeDashboard).setOnClickListener { startActivity(Intent(this, FeeDashboardActivity::class.java)) }
        findViewById<TextView>(R.id.btAdminQuizzes).setOnClickListener { startActivity(Intent(this, AdminQuizActivity::class.java)) }
        findViewById<TextView>(R.id.btAdminSearch).setOnClickListener { startActivity(Intent(this, AdminSearchActivity::class.java)) }
        findViewById<TextView>(R.id.btAdminBatches).setOnClickListener { startActivity(Intent(this, BatchesActivity::class.java)) }
        findViewById<TextView>(R.id.btAdminDeviceLimit).setOnClickListener { startActivity(Intent(this, DeviceLimitActivity::class.java)) }
        fetchCarousel()
    }

    /** The admin's slides (role 2; the student dashboard asks for role 1); the invite slide shares the app. */
    private fun fetchCarousel() {
        // An unset MY_ORGANIZATION goes out as empty text.
        val request = ReqCarousel(Prefs.getString(Constants.MY_ORGANIZATION, ""), 2)
        // The token default is a single space, so with nothing stored the header is "Bearer"
        // followed by two spaces.
        ApiUtils.getUserService().getAppCarousel("Bearer " + Prefs.getString("token", " "), request).enqueue(object : Callback<List<RespCarousel>> {
            override fun onResponse(call: Call<List<RespCarousel>>, response: Response<List<RespCarousel>>) {
                // An error status is dropped without a message, so the slider keeps no adapter.
                if (!response.isSuccessful) return
                // response.body() is passed as it is and can be null for an empty body. Every
                // slide tap, whatever its position, sends the invite link.
                findViewById<CardSliderViewPager>(R.id.vpAdminCarousel).adapter = PromoAdapter(this@AdminHomeActivity, response.body(), object : EventListeners {
                    override fun click(pos: Int) {
                        utils.sendInviteLink(this@AdminHomeActivity)
                    }
                })
            }

            // Network failures are ignored, and the rest of the home screen works without the
            // carousel.
            override fun onFailure(call: Call<List<RespCarousel>>, t: Throwable) {}
        })
        // Wired here rather than in onCreate, but still before the user can tap, because
        // fetchCarousel runs synchronously from onCreate.
        findViewById<TextView>(R.id.btAdminInstallments).setOnClickListener { startActivity(Intent(this, InstallmentBatchActivity::class.java)) }
        // Each emission opens PaymentDue's sheet for that payment. fetchTutorPayment emits only
        // when it finds a due entry.
        adminFeesViewModel.dueTutorPayment().observe(this) { PaymentDue.showTutorSheet(this, it) }
        adminFeesViewModel.fetchTutorPayment()
    }
}
