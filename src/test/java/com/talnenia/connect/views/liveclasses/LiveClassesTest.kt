/*
 * Tests the live classes list reached from the student home, the paid path through the lecture
 * gateway and the Razorpay checkout, and the free path straight to a channel. A @Before step opens
 * the list and waits for both lectures. gateway() taps the paid first lecture, checks the stored
 * fee and the server's order, then starts the gateway and reads the checkout options. The tests
 * then feed the gateway's payment callbacks directly and check which payments the server records.
 */
package com.talnenia.connect.views.liveclasses

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.razorpay.Checkout
import com.razorpay.paymentData
import com.talnenia.connect.AppTest
import com.talnenia.connect.admin.views.rows
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.views.homepage.StudentHomeActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class LiveClassesTest : AppTest() {

    private lateinit var list: LiveClassesActivity

    @Before
    fun openLiveClasses() {
        // The payments are expected to carry userId user2 for this phone.
        loginAs("9000000002")
        val home = start<StudentHomeActivity>()
        home.view<Button>(R.id.btStudentLiveClasses).performClick()
        list = start(waitForStart(home, LiveClassesActivity::class.java))
        // Both lectures must be shown, in this order, before any test taps a row.
        waitUntil("lectures") { rows().map { it.findViewById<TextView>(R.id.tvLName).text.toString() } == listOf("Algebra revision\nby Asha Rao", "Study skills\nby Asha Rao") }
    }

    private fun rows() = list.view<RecyclerView>(R.id.rvLiveClasses).rows()

    private fun gateway(): LectureGatewayActivity {
        // Row 0 is the paid lecture; tapping it creates a server order before the gateway starts.
        rows()[0].findViewById<View>(R.id.tvStream).performClick()
        val intent = waitForStart(list, LectureGatewayActivity::class.java)
        // A fee of 499 is stored in Prefs before the gateway opens.
        assertEquals(499, Prefs.getInt(Constants.COURSEFEE, 0))
        // The order the server created for lecture1 must be the one passed on to the gateway.
        val order = server.find("lectureOrders", "lectureId", "lecture1")!!["orderId"].asString
        assertEquals(order, intent.getStringExtra("order_id"))
        val gateway = start<LectureGatewayActivity>(intent)
        // Razorpay's checkout opens for the order and the fee in paise
        val options = JSONObject(waitForStart(gateway, Class.forName("com.razorpay.CheckoutActivity")).getStringExtra("OPTIONS")!!)
        // A fee of 499 becomes 499 × 100 = 49900 in the checkout amount.
        assertEquals(listOf(order, "49900"), listOf(options["order_id"], options["amount"]).map { it.toString() })
        return gateway
    }

    @Test
    fun aFreeLectureStreamsOnItsChannel() {
        // Row 1 is free, so it goes straight to a channel without a gateway.
        rows()[1].findViewById<View>(R.id.tvStream).performClick()
        val channel = start<LiveClassesActivity>(waitForStart(list, LiveClassesActivity::class.java))
        waitUntil("channel") {
            channel.view<TextView>(R.id.tvLiveChannel).text.toString() == "Study skills\nby Asha Rao\n\nLive on channel northfield-study-skills"
        }
    }

    @Test
    fun aLecturesFeeIsRecordedWhenTheCheckoutSucceeds() {
        val gateway = gateway()
        val order = gateway.intent.getStringExtra("order_id")!!
        // The checkout's success callback is called directly, with payment data for the same
        // order.
        gateway.onPaymentSuccess("pay_1", paymentData(order, "pay_1", "sig_1"))
        waitUntil("paid") { gateway.view<View>(R.id.cdSuccess).visibility == View.VISIBLE }
        val paid = server.find("lecturePayments", "orderId", order)!!
        // The stored payment keeps the student, the lecture, the payment id and the payer type.
        assertEquals(listOf("user2", "lecture1", "pay_1", "Student"), listOf("userId", "lectureId", "paymentId", "paymentType").map { paid[it].asString })
        gateway.view<View>(R.id.btStartLecture).performClick()
        // Starting the lecture passes the paid lecture's channel on.
        assertEquals("northfield-algebra-revision", waitForStart(gateway, LiveClassesActivity::class.java).getStringExtra("channel_name"))
    }

    @Test
    fun aFailedCheckoutOrAnotherOrderIsNotRecorded() {
        val cancelled = gateway()
        // A cancelled payment shows the failure card at once, with no server round trip.
        cancelled.onPaymentError(Checkout.PAYMENT_CANCELED, "Payment cancelled", null)
        assertEquals(View.VISIBLE, cancelled.view<View>(R.id.cdFailed).visibility)
        val other = gateway()
        // The success data names an order other than the one the gateway holds, so the server
        // refuses it.
        other.onPaymentSuccess("pay_2", paymentData("order_other", "pay_2", "sig_2"))
        waitUntil("refused") { other.view<View>(R.id.cdFailed).visibility == View.VISIBLE }
        // Neither the cancelled payment nor the mismatched order leaves a payment record.
        assertEquals(0, server.list("lecturePayments").size())
    }
}
