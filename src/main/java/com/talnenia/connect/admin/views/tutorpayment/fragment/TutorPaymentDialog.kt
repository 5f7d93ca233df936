/*
 * Shows a subscription or fee reminder as a bottom sheet and, when the pay button is tapped, asks
 * the backend to create a payment order before opening TutorPaymentActivity. The constructor
 * values decide everything: flag picks the reminder variant, type picks the student or tutor
 * wording and which init endpoint runs, and isStudentPayable adds a fee breakdown. onViewCreated
 * fills the layout in layers, and the student block runs after the generic flag block so its text
 * and visibility win. On a 200 reply, both init paths call mListener.click(1), start the activity
 * with the returned order id and then dismiss.
 */
package com.talnenia.connect.admin.views.tutorpayment.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.connect.talnenia.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.tutorpayment.ReqTutorPaymentInit
import com.talnenia.connect.admin.model.tutorpayment.RespTutorPaymentInit
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.tutorpayment.activity.TutorPaymentActivity
import com.talnenia.connect.model.fees.ReqStudentfeeInit
import com.talnenia.connect.model.fees.RespStudentFeeInit
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.ViewUtils
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * amount is the gross figure shown on the pay button; for the breakdown it is treated as already
 * including the percentage charge.
 */
class TutorPaymentDialog(
    var id: String,
    var flag: Int,
    var type: String,
    val days: Int,
    var amount: Double,
    val mListener: EventListeners,
    val isStudentPayable: Boolean = false
) :
    BottomSheetDialogFragment() {

    /**
     * Fetched once per dialog instance and shared by both init calls.
     */
    val userService: UserService = ApiUtils.getUserService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only affects the dialog if called before it is built, which is why it sits in
        // onCreate rather than onViewCreated.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tutor_payment_dialog, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isStudentPayable) {
            requireView().findViewById<LinearLayout>(R.id.llPaymentbreakUp).visibility =
                View.VISIBLE
            // Each part is rounded up separately, so the two shown figures can add up to a cent
            // more than amount.
            val actualAmount: Double = roundOffDecimal(amount - getGSTAmount(amount))
            val gstAmount: Double = roundOffDecimal(getGSTAmount(amount))
            requireView().findViewById<TextView>(R.id.tvActualAmount).text =
                "Amount: $actualAmount"
            requireView().findViewById<TextView>(R.id.tvGSTAmount).text =
                "Internet charges: $gstAmount"
        }

        // amount is printed with Double's default text, so 500 shows as "Pay ₹500.0".
        requireView().findViewById<TextView>(R.id.tvPayNow).text = "Pay ₹$amount"
        // Flag 1 is a dismissible reminder, and flag 2 is the expired state; any other value
        // leaves the layout defaults.
        when (flag) {
            1 -> {
                requireView().findViewById<ImageView>(R.id.imgClose).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvDays).text = "$days day(s)"
            }
            2 -> {
                requireView().findViewById<ImageView>(R.id.imgClose).visibility = View.INVISIBLE
                // Blocks back press and outside taps, so the user cannot simply swipe away the
                // expired notice.
                isCancelable = false
                requireView().findViewById<TextView>(R.id.tvDays).text = "$days day(s)"
                requireView().findViewById<TextView>(R.id.tvDays)
                    .setTextColor(Color.parseColor("#DC644A"))
                requireView().findViewById<TextView>(R.id.tvTitle).text =
                    "You Subscription has expired"
                requireView().findViewById<TextView>(R.id.tvTitle)
                    .setTextColor(Color.parseColor("#DC644A"))
            }
        }
        // Runs after the flag block on purpose: for students it overwrites the title, hides the
        // days row, and hides the breakdown even when isStudentPayable set it visible.
        if (type == "student") {
            when (flag) {
                1 -> {
                    ViewUtils.show(requireView().findViewById(R.id.imgClose))
                    requireView().findViewById<LinearLayout>(R.id.llDaysLeft).visibility =
                        View.INVISIBLE
                    requireView().findViewById<TextView>(R.id.tvTitle).text = "Happy Learning!"
                    requireView().findViewById<TextView>(R.id.tvTitle)
                        .setTextColor(Color.parseColor("#000000"))

                    // days counts today as day one, so days = 3 gives a due date two days from
                    // now; zero or negative days uses today.
                    val timeStamp = if (days > 0)
                        System.currentTimeMillis() + (days - 1) * 24L * 3600 * 1000
                    else
                        System.currentTimeMillis()
                    // Formatted in the device's default locale, giving text like "5 March" with no
                    // year.
                    val shortBillGeneratedDate =
                        SimpleDateFormat("d MMMM").format(timeStamp)

                    requireView().findViewById<TextView>(R.id.tvMessage).text =
                        "In order to avail uninterrupted learning, pay your fee before $shortBillGeneratedDate"
                    ViewUtils.hide(requireView().findViewById<TextView>(R.id.tvSubtitle))
                    ViewUtils.hide(requireView().findViewById<LinearLayout>(R.id.llPaymentbreakUp))

                }
                2 -> {
                    // Student expiry keeps the close button out of reach because flag 2 above has
                    // already made the sheet non-cancelable.
                    ViewUtils.hide(requireView().findViewById(R.id.imgClose))
                    requireView().findViewById<TextView>(R.id.tvTitle).text =
                        "Please resume the service after your payment\nHappy Learning!"
                    requireView().findViewById<LinearLayout>(R.id.llDaysLeft).visibility =
                        View.INVISIBLE
                    requireView().findViewById<TextView>(R.id.tvMessage).text =
                        "Your cooperation is inevitable for us to satisfy your requirements and help you to achieve your dreams!"
                    requireView().findViewById<TextView>(R.id.tvSubtitle).text =
                        "But it seems like you forgot to pay this month's fee \uD83D\uDE41"
                    requireView().findViewById<TextView>(R.id.tvTitle)
                        .setTextColor(Color.parseColor("#000000"))
                    ViewUtils.hide(requireView().findViewById<LinearLayout>(R.id.llPaymentbreakUp))

                }
            }
        }


        // Sends the same click code 1 that a successful payment init sends, so the listener cannot
        // tell closing from paying.
        requireView().findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            mListener.click(1)
            dismiss()
        }

        // A type other than "student" or "tutor" makes the pay button do nothing.
        requireView().findViewById<TextView>(R.id.tvPayNow).setOnClickListener {
            when (type) {
                "student" -> {
                    callStudentTransactionInit(id)
                }
                "tutor" -> {
                    callTransactionInit(id)
                }
            }
        }
    }

    /**
     * Gives the charge part of an amount that includes a percentage p: amount −
     * amount·100/(100+p). With the default p = 2.95, 102.95 splits into 100 and 2.95 before
     * rounding.
     */
    private fun getGSTAmount(amount: Double): Double {
        // The rate is read from preferences on every call, so changing "charges" changes the next
        // breakdown.
        val percentage = Prefs.getDouble("charges", 2.95)
        val hundred = 100.00
        return amount - (hundred / (hundred + percentage) * amount)
    }

    private fun roundOffDecimal(number: Double): Double {
        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
        // CEILING rounds up to two decimals, for example 2.951 to 2.96 and 99.999 to 100.
        df.roundingMode = RoundingMode.CEILING
        return df.format(number).toDouble()
    }

    fun callTransactionInit(id: String) {
        // With no stored token the header becomes "Bearer" followed by two spaces.
        val headers = "Bearer " + Prefs.getString("token", " ")
        val request = ReqTutorPaymentInit()
        request.orgId = Prefs.getString("my_organization", "")
        request.tutorFeeId = id

        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks back on the main thread, so touching views and starting activities here is
        // allowed.
        userService.initTutorPayment(headers, request)
            .enqueue(object : Callback<RespTutorPaymentInit> {
                override fun onFailure(call: Call<RespTutorPaymentInit>, t: Throwable) {
                    Toast.makeText(context, "Error initiating transaction", Toast.LENGTH_SHORT)
                        .show()
                }

                override fun onResponse(
                    call: Call<RespTutorPaymentInit>,
                    response: Response<RespTutorPaymentInit>
                ) {
                    // Non-200 replies are ignored without a message, and the dialog stays open so
                    // the user can tap pay again.
                    if (response.code() == 200) {
                        // A 200 reply with an empty body throws here.
                        val respTutorPaymentInit = response.body()!!
                        Toast.makeText(context, respTutorPaymentInit.message, Toast.LENGTH_SHORT)
                            .show()
                        mListener.click(1)
                        val intent = Intent(context, TutorPaymentActivity::class.java)
                        intent.putExtra("type", "tutor")
                        // The tutor path uses the extra key "tutorfeeId", and the student path
                        // uses "studentfeeid"; the "type" extra tells which one is present.
                        intent.putExtra("tutorfeeId", id)
                        intent.putExtra("razorpayOrderId", respTutorPaymentInit.razorpayOrderId)
                        startActivity(intent)

                        // Dismissed only after startActivity, so the fragment is still attached
                        // when the intent is launched from it.
                        dismiss()
                    }
                }
            })
    }

    /**
     * Mirrors callTransactionInit for student fees, but does not toast the server message before
     * opening the payment screen.
     */
    fun callStudentTransactionInit(id: String) {
        val headers = "Bearer " + Prefs.getString("token", " ")
        val request = ReqStudentfeeInit()
        request.orgId = Prefs.getString("my_organization", "")
        request.studentFeeId = id

        userService.studentPaymentInit(headers, request)
            .enqueue(object : Callback<RespStudentFeeInit> {
                override fun onFailure(call: Call<RespStudentFeeInit>, t: Throwable) {
                    Toast.makeText(context, "Error initiating transaction", Toast.LENGTH_SHORT)
                        .show()
                }

                override fun onResponse(
                    call: Call<RespStudentFeeInit>,
                    response: Response<RespStudentFeeInit>
                ) {
                    if (response.code() == 200) {
                        val respStudentFeeInit = response.body()
                        mListener.click(1)
                        val intent = Intent(context, TutorPaymentActivity::class.java)
                        intent.putExtra("type", "student")
                        intent.putExtra("studentfeeid", id)
                        // The null check sits here rather than at response.body(), so an empty 200
                        // body still calls the listener before it throws.
                        intent.putExtra("razorpayOrderId", respStudentFeeInit!!.razorpayOrderId)
                        startActivity(intent)

                        dismiss()
                    }
                }
            })
    }
}
