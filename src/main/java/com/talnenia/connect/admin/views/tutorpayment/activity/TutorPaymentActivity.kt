/*
 * Runs one Razorpay checkout for an order id passed in by the intent and settles its outcome. The
 * activity is the checkout's result listener; a reported success is forwarded with the payment id,
 * order id and signature to the tutor or student confirmation endpoint. Throughout, showPanel
 * keeps exactly one of the waiting, success and failed panels visible.
 */
package com.talnenia.connect.admin.views.tutorpayment.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import com.talnenia.connect.admin.model.tutorpayment.ReqPaymentCallback
import com.talnenia.connect.admin.model.tutorpayment.RespPaymentCallback
import com.talnenia.connect.retrofit.ApiUtils
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Pays the order the server created for the institute's subscription fee ("type" "tutor", with
 * "tutorfeeId") or a student's installment ("student", with "studentfeeid") through Razorpay's
 * checkout. A payment counts only when the checkout reports success; it is then confirmed to the
 * server, which records it, and the success panel shows. Otherwise the failed panel shows.
 */
class TutorPaymentActivity : AppCompatActivity(), PaymentResultWithDataListener {

    private val userService = ApiUtils.getUserService()
    /**
     * type, feeId and orderId are read once in onCreate and reused by every retry and by the
     * confirmation.
     */
    private var type = ""
    private var feeId = ""
    private var orderId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutor_payment)
        findViewById<TextView>(R.id.tvAdminToolbarHeading).text = getString(R.string.fees_payment)
        findViewById<View>(R.id.btAdminToolbarBack).setOnClickListener { onBackPressed() }
        type = intent.getStringExtra("type") ?: ""
        // Any type other than tutor is treated as student and reads its id from studentfeeid.
        feeId = intent.getStringExtra(if (type == "tutor") "tutorfeeId" else "studentfeeid") ?: ""
        orderId = intent.getStringExtra("razorpayOrderId") ?: ""
        findViewById<View>(R.id.btPaymentDone).setOnClickListener { finish() }
        // Try Again reopens checkout for the same order id; no new order is requested.
        findViewById<View>(R.id.btPaymentTryAgain).setOnClickListener { startPayment() }
        startPayment()
    }

    fun startPayment() {
        // The waiting panel shows first, and one of the other two replaces it when a result or an
        // error arrives.
        showPanel(R.id.tvPaymentWaiting)
        try {
            val options = JSONObject()
            options.put("name", getString(R.string.flavored_name))
            options.put("description", if (type == "tutor") "Subscription Charges" else "Fee Installment")
            options.put("image", Prefs.getString("applogo", "https://cdn.example/app-logo.png"))
            options.put("currency", "INR")
            options.put("order_id", orderId)
            options.put("prefill", JSONObject().put("email", "").put("contact", ""))
            // The outcome comes back later through onPaymentSuccess or onPaymentError, not from
            // this call.
            Checkout().open(this, options)
        } catch (e: Exception) {
            // An error while building the options or opening checkout goes straight to the failed
            // panel.
            Toast.makeText(this, "Error in payment: " + e.message, Toast.LENGTH_SHORT).show()
            showPanel(R.id.llPaymentFailed)
        }
    }

    override fun onPaymentSuccess(response: String?, paymentData: PaymentData?) {
        // The order id reported by checkout is preferred; the intent's order id is used when that
        // is absent.
        val body = ReqPaymentCallback(paymentData?.paymentId, paymentData?.orderId ?: orderId, paymentData?.signature,
            Prefs.getString("my_organization", ""), feeId)
        val auth = "Bearer " + Prefs.getString("token", " ")
        val call = if (type == "tutor") userService.tutorPaymentCallback(auth, body) else userService.studentPaymentCallback(auth, body)
        call.enqueue(object : Callback<RespPaymentCallback> {
            override fun onFailure(call: Call<RespPaymentCallback>, t: Throwable) {
                showPanel(R.id.llPaymentFailed)
            }

            override fun onResponse(call: Call<RespPaymentCallback>, response: Response<RespPaymentCallback>) {
                // Only status 200 counts as success; any other code, including another 2xx, shows
                // the failed panel even though checkout reported success.
                showPanel(if (response.code() == 200) R.id.llPaymentSuccess else R.id.llPaymentFailed)
            }
        })
    }

    override fun onPaymentError(code: Int, description: String?, paymentData: PaymentData?) {
        Toast.makeText(this, "payment failed!", Toast.LENGTH_SHORT).show()
        showPanel(R.id.llPaymentFailed)
    }

    private fun showPanel(id: Int) {
        for (panel in listOf(R.id.tvPaymentWaiting, R.id.llPaymentSuccess, R.id.llPaymentFailed)) {
            findViewById<View>(panel).visibility = if (panel == id) View.VISIBLE else View.GONE
        }
    }
}
