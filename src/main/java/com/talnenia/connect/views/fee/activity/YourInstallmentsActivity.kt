/*
 * Screen that renders FeeViewModel's installments into a LinearLayout row by row and sends a tap
 * on an unpaid row to the payment dialog. The observers are attached in onCreate, but the fetch
 * runs from onResume, so each return to the screen makes a new request and the observer rebuilds
 * the whole list. Errors arrive on a separate LiveData and are shown through Utils, and onDestroy
 * disposes the view model's subscriptions.
 */
package com.talnenia.connect.views.fee.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.connect.talnenia.R
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.tutorpayment.PaymentDue
import com.talnenia.connect.admin.views.tutorpayment.fragment.TutorPaymentDialog
import com.talnenia.connect.data.model.fee.FeeModel
import com.talnenia.connect.utils.TimeUtility
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.views.fee.viewmodel.FeeViewModel
import org.koin.android.ext.android.inject

/**
 * The student's installments with their collection dates; tapping an unpaid one opens the payment
 * sheet (TutorPaymentDialog of type "student", closable, days left until the collection date).
 * The list reloads whenever the screen shows again, e.g. after paying.
 */
class YourInstallmentsActivity : AppCompatActivity() {

    private val feeViewModel: FeeViewModel by inject()
    private val utils: Utils by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_your_installments)
        findViewById<TextView>(R.id.tvAdminToolbarHeading).text = getString(R.string.fees_your_installments)
        findViewById<View>(R.id.btAdminToolbarBack).setOnClickListener { onBackPressed() }
        val list = findViewById<LinearLayout>(R.id.llYourInstallments)
        feeViewModel.fees().observe(this) { fees ->
            list.removeAllViews()
            for (fee in fees) {
                val row = layoutInflater.inflate(R.layout.item_fee_row, list, false)
                row.findViewById<TextView>(R.id.tvFeeRowTitle).text = "${fee.description} · ₹${fee.amount}"
                row.findViewById<TextView>(R.id.tvFeeRowDetail).apply { visibility = View.VISIBLE }.text =
                    "${TimeUtility.getDate(fee.startDate ?: "")} · ${if (fee.status == true) "Paid" else "Pending"}"
                row.setOnClickListener { pay(fee) }
                list.addView(row)
            }
            // The empty message follows only the latest emission.
            findViewById<View>(R.id.tvNoInstallments).visibility = if (fees.isEmpty()) View.VISIBLE else View.GONE
        }
        feeViewModel.feesError().observe(this) { utils.showError(it) }
    }

    override fun onResume() {
        super.onResume()
        feeViewModel.fetchFees()
    }

    private fun pay(fee: FeeModel.Fee) {
        // A paid installment, or one without an id to charge, ignores the tap.
        if (fee.status == true || fee._id == null) return
        // PaymentDue counts the days until the start date. With no start date the dialog gets 0
        // days, and a missing amount becomes 0.0.
        TutorPaymentDialog(fee._id, 1, "student", fee.startDate?.let { PaymentDue.days(it) } ?: 0, fee.amount ?: 0.0,
            object : EventListeners {
                override fun click(pos: Int) {}
            }, fee.imposeCharge == true).show(supportFragmentManager, "TutorPaymentDialog")
    }

    override fun onDestroy() {
        super.onDestroy()
        feeViewModel.disposeElements()
    }
}
