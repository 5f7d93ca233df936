/*
 * Runs a paid lecture checkout: on creation it opens the Razorpay Checkout with the order id from
 * the intent and a fee stored in preferences. Because the activity implements
 * PaymentResultWithDataListener, Checkout reports back through onPaymentSuccess or onPaymentError.
 * A successful payment is forwarded to the backend lecture callback with its payment id, order id
 * and signature, and the backend's answer decides which of two result cards is visible. From there
 * the user either moves on to LiveClassesActivity with the channel name or leaves this screen.
 */
package com.talnenia.connect.views.liveclasses

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import com.talnenia.connect.model.liveclasses.ReqLectureCallback
import com.talnenia.connect.model.liveclasses.RespLectureCallback
import com.talnenia.connect.retrofit.ApiUtils

import kotlinx.android.synthetic.main.activity_lecture_gateway.*

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LectureGatewayActivity : AppCompatActivity(), PaymentResultWithDataListener {

    var orderid: String = ""
    val userService = ApiUtils.getUserService()
    /**
     * Filled field by field in onPaymentSuccess and then sent unchanged by callLectureCallbackApi,
     * so the fields must be set before that call.
     */
    var reqLectureCallback = ReqLectureCallback()
    var lId = ""
    var channelName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lecture_gateway)
        // All three extras are required, and a missing one makes the !! throw, so the activity
        // crashes in onCreate.
        orderid = intent.getStringExtra("order_id")!!
        lId = intent.getStringExtra("lId")!!
        channelName = intent.getStringExtra("channel_name")!!
        startPayment()
        // Calls the superclass back handling directly, which closes this activity.
        btTryAgain.setOnClickListener {
            super.onBackPressed()
        }
        btStartLecture.setOnClickListener {
            var intent = Intent(this@LectureGatewayActivity, LiveClassesActivity::class.java)
            intent.putExtra("channel_name", channelName)
            startActivity(intent)
            // Finishing here means pressing back in the lecture does not return to the payment
            // screen.
            finish()
        }
    }

    fun startPayment() {
        val activity: Activity = this
        val co = Checkout()
        try {
            val options = JSONObject()
            options.put("name", getString(R.string.flavored_name))
            options.put("description", "Subcription Charges")
            options.put(
                "image",
                Prefs.getString(
                    "applogo",
                    "https://cdn.example/app-logo.png"
                )
            )
            options.put("currency", "INR")
            options.put("order_id", orderid)
            // The fee is multiplied by 100 to give the amount in the smallest currency unit, so
            // 499 becomes 49900, and with no stored fee the amount is 0.
            val amount = Prefs.getInt("coursefee", 0) * 100

            options.put("amount", amount)
            val prefill = JSONObject()
            prefill.put("email", "")
            prefill.put("contact", "")

            options.put("prefill", prefill)
            // Any exception from building the options or opening Checkout lands in the catch,
            // which shows a short toast and prints the stack trace.
            co.open(activity, options)
        } catch (e: Exception) {
            Toast.makeText(
                activity,
                "Error in payment: " + e.message,
                Toast.LENGTH_SHORT
            ).show()
            e.printStackTrace()
        }

    }

    /**
     * The error code and response text are ignored, and any payment failure just shows the failed
     * card.
     */
    override fun onPaymentError(p0: Int, response: String?, paymentData: PaymentData?) {
        cdFailed.setVisibility(View.VISIBLE)
        cdSuccess.setVisibility(View.GONE)
    }

    override fun onPaymentSuccess(response: String?, paymentData: PaymentData?) {
        // paymentData must be non-null here, otherwise the !! throws before the backend is called.
        reqLectureCallback.razorpay_payment_id = paymentData!!.paymentId
        reqLectureCallback.razorpay_order_id = paymentData!!.orderId
        reqLectureCallback.razorpay_signature = paymentData!!.signature
        reqLectureCallback.orgId = Prefs.getString("my_organization", "")
        reqLectureCallback.paymentType = "Student"
        reqLectureCallback.lectureId = lId
        callLectureCallbackApi()
    }

    fun callLectureCallbackApi() {
        var secureKey = "Bearer " + Prefs.getString("token", " ")
        var queryCall = userService.lectureCallback(secureKey, reqLectureCallback)
        queryCall.enqueue(object : Callback<RespLectureCallback> {
            override fun onFailure(call: Call<RespLectureCallback>, t: Throwable) {
                cdFailed.setVisibility(View.VISIBLE)
                cdSuccess.setVisibility(View.GONE)
            }

            override fun onResponse(
                call: Call<RespLectureCallback>,
                response: Response<RespLectureCallback>
            ) {
                // Only status 200 counts as success, so any other code, including other 2xx codes,
                // shows the failed card, as does a network failure in onFailure.
                if (response.code() == 200) {
                    cdFailed.setVisibility(View.GONE)
                    cdSuccess.setVisibility(View.VISIBLE)
                } else {
                    cdFailed.setVisibility(View.VISIBLE)
                    cdSuccess.setVisibility(View.GONE)
                }
            }
        })
    }
}
