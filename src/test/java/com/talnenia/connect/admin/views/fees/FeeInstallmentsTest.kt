/*
 * Drives the fee screens end to end against the server's stored collections. An admin creates
 * single and batch installments, a student lists and pays their own, and the admin's home shows
 * the subscription sheet. Each test logs in, starts a screen, fills views and clicks, then waits
 * for a toast or a view change before reading records back through server.list or server.find.
 * Date pickers are answered through Robolectric's latest dialog, and payment is finished by
 * calling the payment screen's error and success callbacks directly, so no real checkout runs. Two
 * tests repeat a flow under a decimal-comma locale to check that amounts still print with a dot.
 */
package com.talnenia.connect.admin.views.fees

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.connect.talnenia.R
import com.razorpay.CheckoutActivity
import com.razorpay.PaymentData
import com.talnenia.connect.AppTest
import com.talnenia.connect.admin.views.fees.activity.CreateBatchInstallmentActivity
import com.talnenia.connect.admin.views.fees.activity.CreateInstallmentActivity
import com.talnenia.connect.admin.views.fees.activity.InstallmentBatchActivity
import com.talnenia.connect.admin.views.main.activity.AdminHomeActivity
import com.talnenia.connect.admin.views.tutorpayment.activity.TutorPaymentActivity
import com.talnenia.connect.views.fee.activity.YourInstallmentsActivity
import com.talnenia.connect.views.homepage.StudentHomeActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class FeeInstallmentsTest : AppTest() {

    /**
     * Reads every stored studentFees record and keeps only one student's; callers compare the
     * count or take the last entry as the newest.
     */
    private fun fees(studentId: String) = server.list("studentFees").map { it.asJsonObject }.filter { it["studentId"].asString == studentId }

    /**
     * The click must show a DatePickerDialog, which is then the latest dialog. Idling the main
     * looper at the end runs any work the date listener posted, so the form is updated before the
     * caller goes on.
     */
    private fun pickDate(screen: Activity, id: Int, year: Int, month: Int, day: Int) {
        screen.view<View>(id).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(year, month, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Amount, description, collection date 10 Jan 2027 and reminder date 5 Jan 2027. */
    private fun fillForm(screen: Activity, amount: String) {
        // Months are zero-based as in Calendar, so (2027, 0, 10) is 10 January 2027. The reminder
        // date on tvEndDate is earlier than the collection date on tvStartDate.
        screen.view<EditText>(R.id.etAdmount).setText(amount)
        screen.view<EditText>(R.id.etDesc).setText("Term fee")
        pickDate(screen, R.id.tvStartDate, 2027, 0, 10)
        pickDate(screen, R.id.tvEndDate, 2027, 0, 5)
    }

    /** As the student's profile (BatchStudentProfileActivity) opens it. */
    private fun createInstallment() = start<CreateInstallmentActivity>(
        Intent(app, CreateInstallmentActivity::class.java).putExtra("batchID", "batch1").putExtra("student_id", "user3"))

    @Test
    fun anInstallmentWithTheInternetChargeIsStoredWithTheComputedAmount() {
        // With the charge ticked, 200 shows as 205.9, and that charged amount, not 200, is what
        // must be stored. The recurrence of 3 times every 1 with spinner position 1 is stored as
        // the strings "months", "1" and "3".
        loginAs("9000000001")
        val screen = createInstallment()
        fillForm(screen, "200")
        screen.view<CheckBox>(R.id.cb_impose_chargeOnStudent).performClick()
        assertEquals("205.9", screen.view<TextView>(R.id.tvInternetChargesAmount).text.toString())
        screen.view<CheckBox>(R.id.cb_feesRecurring).performClick()
        screen.view<EditText>(R.id.etAdminFeesNoTimes).setText("3")
        screen.view<EditText>(R.id.etAdminFeesFreq).setText("1")
        screen.view<Spinner>(R.id.spinnerAdminFeesType).setSelection(1)
        // The spinner's selection is applied later, so the test waits for position 1 before
        // saving; otherwise the save could run before the new type lands.
        waitUntil("type") { screen.view<Spinner>(R.id.spinnerAdminFeesType).selectedItemPosition == 1 }
        screen.view<TextView>(R.id.tvAdd).performClick()
        waitForToast("Installment Created")
        // The record just created is the last one for user3. Its batchId matches the batchID extra
        // that createInstallment passes.
        val stored = fees("user3").last()
        assertEquals(205.9, stored["amount"].asDouble, 0.0)
        assertTrue(stored["imposeCharge"].asBoolean)
        assertEquals(listOf("batch1", "Cash", "Term fee", "months", "1", "3"),
            listOf("batchId", "paymentType", "description", "recurType", "frequency", "noOfTimes").map { stored[it].asString })
        // A successful save finishes the screen.
        assertTrue(screen.isFinishing)
    }

    /** Runs the block with the device's language one that writes a decimal comma. */
    private fun withDecimalComma(block: () -> Unit) {
        // The old default is kept and put back in finally, so a failing block cannot leave later
        // tests running with German formatting.
        val before = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try { block() } finally { Locale.setDefault(before) }
    }

    @Test
    fun theChargeIsComputedWhereTheLanguageWritesADecimalComma() = withDecimalComma {
        // Under Locale.GERMANY, the same 200 must still print as 205.9 with a dot, not 205,9.
        loginAs("9000000001")
        val screen = createInstallment()
        screen.view<EditText>(R.id.etAdmount).setText("200")
        screen.view<CheckBox>(R.id.cb_impose_chargeOnStudent).performClick()
        assertEquals("205.9", screen.view<TextView>(R.id.tvInternetChargesAmount).text.toString())
    }

    @Test
    fun anEmptyAmountIsRefused() {
        loginAs("9000000001")
        // The count is taken before the screen opens. Clicking Add with no amount must set the
        // "Mandatory" error and leave that count unchanged.
        val stored = fees("user3").size
        val screen = createInstallment()
        screen.view<TextView>(R.id.tvAdd).performClick()
        assertEquals("Mandatory", screen.view<EditText>(R.id.etAdmount).error)
        assertEquals(stored, fees("user3").size)
    }

    @Test
    fun aBatchInstallmentReachesEveryStudentOfTheBatch() {
        // The path runs from home to the installment batches to the first batch. The list must
        // show exactly 2 batches before row 0, "Class 10 - Morning", is picked.
        loginAs("9000000001")
        val home = start<AdminHomeActivity>()
        home.view<Button>(R.id.btAdminInstallments).performClick()
        val batches = start<InstallmentBatchActivity>(waitForStart(home, InstallmentBatchActivity::class.java))
        val list = batches.view<LinearLayout>(R.id.llInstallmentBatches)
        waitUntil("batches") { list.childCount == 2 }
        assertEquals("Class 10 - Morning", list.getChildAt(0).findViewById<TextView>(R.id.tvFeeRowTitle).text.toString())
        list.getChildAt(0).performClick()
        val screen = start<CreateBatchInstallmentActivity>(waitForStart(batches, CreateBatchInstallmentActivity::class.java))
        fillForm(screen, "1000")
        screen.view<TextView>(R.id.tvAdd).performClick()
        waitForToast("Installment created for 2 students")
        // The toast's count and this loop both cover user2 and user3, and each must have a newest
        // fee of exactly 1000.
        for (student in listOf("user2", "user3")) assertEquals(1000.0, fees(student).last()["amount"].asDouble, 0.0)
    }

    /**
     * Sets paymentId, orderId and signature on a fresh PaymentData by reflection, looking each
     * field up by its declared name. The caller passes the order id that the payment screen was
     * started with.
     */
    private fun paymentData(orderId: String) = PaymentData().apply {
        for ((field, value) in listOf("paymentId" to "pay_test1", "orderId" to orderId, "signature" to "sig_test1")) {
            PaymentData::class.java.getDeclaredField(field).apply { isAccessible = true }.set(this, value)
        }
    }

    /** Opens the payment screen the sheet starts, checks that it opened the checkout, then pays as the checkout would. */
    private fun payFrom(screen: Activity, sheet: DialogFragment) {
        sheet.view<TextView>(R.id.tvPayNow).performClick()
        // waitForStart returns the intent the sheet fired. Starting it by hand creates the payment
        // screen, which must in turn fire Razorpay's CheckoutActivity.
        val intent = waitForStart(screen, TutorPaymentActivity::class.java)
        val payment = start<TutorPaymentActivity>(intent)
        waitForStart(payment, CheckoutActivity::class.java)
        // The error callback comes first: the failure panel must show and the payments collection
        // must stay empty. Only then does success arrive, carrying the id from the razorpayOrderId
        // extra.
        payment.onPaymentError(2, "cancelled", null)
        assertEquals(View.VISIBLE, payment.view<View>(R.id.llPaymentFailed).visibility)
        assertEquals(0, server.list("payments").size())
        payment.onPaymentSuccess("pay_test1", paymentData(intent.getStringExtra("razorpayOrderId")!!))
        waitUntil("success") { payment.view<View>(R.id.llPaymentSuccess).visibility == View.VISIBLE }
    }

    @Test
    fun theStudentSeesTheirInstallmentsAndPaysOne() {
        // This is the student whose fees are stored under user2.
        loginAs("9000000002")
        val home = start<StudentHomeActivity>()
        home.fragment<androidx.fragment.app.Fragment>("dashboard").view<View>(R.id.cardPayFees).performClick()
        val screen = start<YourInstallmentsActivity>(waitForStart(home, YourInstallmentsActivity::class.java))
        val list = screen.view<LinearLayout>(R.id.llYourInstallments)
        // The list is complete when it has one row per user2 fee of org1, so fees of other orgs
        // must not appear.
        waitUntil("installments") { list.childCount == fees("user2").count { it["orgId"].asString == "org1" } }
        val rows = (0 until list.childCount).map {
            list.getChildAt(it).run { "${findViewById<TextView>(R.id.tvFeeRowTitle).text} ${findViewById<TextView>(R.id.tvFeeRowDetail).text}" }
        }
        // Each row is its title and detail joined by a space. For example, the pending January fee
        // reads ₹1544.25, due 10 Jan 2027.
        assertTrue(rows.containsAll(listOf("January tuition · ₹1544.25 10 Jan 2027 · Pending", "December tuition · ₹1500.0 10 Dec 2026 · Paid")))
        list.getChildAt(rows.indexOf("January tuition · ₹1544.25 10 Jan 2027 · Pending")).performClick()
        // Tapping the pending row opens the sheet tagged TutorPaymentDialog, and payFrom pays from
        // it.
        payFrom(screen, screen.fragment("TutorPaymentDialog"))
        val paid = server.list("payments")[0].asJsonObject
        // The payment is recorded against fee inst1 with kind "student", and that fee's status
        // becomes "paid".
        assertEquals(listOf("inst1", "student", "pay_test1"), listOf("feeId", "kind", "paymentId").map { paid[it].asString })
        assertEquals("paid", server.find("studentFees", "_id", "inst1")!!["status"].asString)
    }

    @Test
    fun theStudentsFeeSheetOpensWhereTheLanguageWritesADecimalComma() = withDecimalComma {
        // Here YourInstallmentsActivity is started directly, without the dashboard. Under the
        // German locale the sheet's button must still read "Pay ₹1544.25" with a dot.
        loginAs("9000000002")
        val screen = start<YourInstallmentsActivity>()
        val list = screen.view<LinearLayout>(R.id.llYourInstallments)
        waitUntil("installments") { list.childCount > 0 }
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvFeeRowTitle).text.startsWith("January tuition") }.performClick()
        assertEquals("Pay ₹1544.25", screen.fragment<DialogFragment>("TutorPaymentDialog").view<TextView>(R.id.tvPayNow).text.toString())
    }

    /** The admin's home shows the seeded subscription fee, due in 5 days, unless its payment date is moved hours from now. */
    private fun subscriptionSheet(paymentInHours: Long? = null): DialogFragment {
        // Formats instants as UTC ISO-8601 with milliseconds and a literal Z. For example, -48
        // gives the instant two days before now.
        val iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // The record is changed before loginAs and before the home starts, so the sheet reads the
        // moved date. With null, the seeded date stays.
        paymentInHours?.let { server.find("tutorFees", "_id", "tutorfee1")!!.addProperty("paymentDate", iso.format(Date(System.currentTimeMillis() + it * 3600 * 1000))) }
        loginAs("9000000001")
        // The home shows the sheet by itself at start, and the test finds it by its tag.
        return start<AdminHomeActivity>().fragment("TutorPaymentDialog")
    }

    @Test
    fun anExpiredSubscriptionsSheetCannotBeClosed() {
        // A payment date 48 hours in the past makes the subscription expired. The close icon is
        // INVISIBLE, and a back press leaves the dialog showing because the sheet is not
        // cancelable.
        val sheet = subscriptionSheet(-48)
        assertEquals(View.INVISIBLE, sheet.view<View>(R.id.imgClose).visibility)
        assertEquals("You Subscription has expired", sheet.view<TextView>(R.id.tvTitle).text.toString())
        sheet.requireDialog().onBackPressed()
        assertTrue(sheet.requireDialog().isShowing)
        assertFalse(sheet.isCancelable)
    }

    @Test
    fun theAdminPaysTheDueSubscription() {
        // With the seeded date the sheet can be closed, counts 5 day(s) and offers ₹4999.0. Paying
        // records a "tutor" payment and sets tutorfee1's status to true.
        val sheet = subscriptionSheet()
        assertEquals(View.VISIBLE, sheet.view<View>(R.id.imgClose).visibility)
        assertEquals("5 day(s)", sheet.view<TextView>(R.id.tvDays).text.toString())
        assertEquals("Pay ₹4999.0", sheet.view<TextView>(R.id.tvPayNow).text.toString())
        payFrom(sheet.requireActivity(), sheet)
        assertEquals("tutor", server.list("payments")[0].asJsonObject["kind"].asString)
        assertTrue(server.find("tutorFees", "_id", "tutorfee1")!!["status"].asBoolean)
    }
}
