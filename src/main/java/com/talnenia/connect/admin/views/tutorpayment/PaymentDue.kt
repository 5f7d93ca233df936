/*
 * From one payment date, derives the flag and day count that TutorPaymentDialog takes, both by
 * comparing the parsed UTC instant with the device clock, and opens that dialog for the
 * institute's fee.
 */
package com.talnenia.connect.admin.views.tutorpayment

import androidx.fragment.app.FragmentActivity
import com.talnenia.connect.admin.model.main.RespTutorPayment
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.tutorpayment.fragment.TutorPaymentDialog
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * TutorPaymentDialog's flag and days for a payment due at a UTC ISO date: flag 1 while it is due,
 * with the days left counting today as day one; flag 2 once the date has passed, with 0 days.
 */
object PaymentDue {
    private const val DAY = 24L * 3600 * 1000

    fun millisLeft(date: String): Long {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        // The trailing Z is matched as literal text, so the zone must be set to UTC for the parsed
        // instant to be right.
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.parse(date)!!.time - System.currentTimeMillis()
    }

    fun flag(date: String): Int = if (millisLeft(date) < 0) 2 else 1

    /**
     * Whole days are rounded down and then one is added: 36 hours left gives 1 + 1 = 2, 5 hours
     * gives 0 + 1 = 1, and anything past due gives 0.
     */
    fun days(date: String): Int = millisLeft(date).let { if (it < 0) 0 else (it / DAY).toInt() + 1 }

    /** The admin's sheet for the institute's subscription fee, due or expired by its payment date. */
    fun showTutorSheet(activity: FragmentActivity, fee: RespTutorPayment) {
        TutorPaymentDialog(fee.id!!, flag(fee.paymentDate!!), "tutor", days(fee.paymentDate), fee.amount ?: 0.0,
            object : EventListeners {
                override fun click(pos: Int) {}
            }).show(activity.supportFragmentManager, "TutorPaymentDialog")
    }
}
