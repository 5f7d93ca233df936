/*
 * A form for one batch-wide installment. Add checks the amount, description and both dates, then
 * hands them to AdminFeesViewModel.storeBatchFees. The success observer shows the server's message
 * and closes the screen, and failures go to Utils.showError. Both dates are kept as UTC ISO
 * strings set by pickDate, while their labels show day-month-year. The batch id comes from the
 * launching intent, and the view model's requests are disposed in onDestroy.
 */
package com.talnenia.connect.admin.views.fees.activity

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.connect.talnenia.R
import com.talnenia.connect.admin.views.fees.viewmodel.AdminFeesViewModel
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.Utils
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.koin.android.ext.android.inject

/**
 * One installment for every student of a batch ("batchID"): the fields of CreateInstallmentActivity
 * without recurrence. With the internet charge the amount sent includes 2.95%, rounded up at the
 * second decimal. The payment mode is "Cash".
 */
class CreateBatchInstallmentActivity : AppCompatActivity() {

    private val adminFeesViewModel: AdminFeesViewModel by inject()
    private val utils: Utils by inject()
    /**
     * Empty until a date is picked. The blank check on Add depends on this starting value.
     */
    private var startDate = ""
    private var endDate = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_batch_installment)
        findViewById<TextView>(R.id.tvAdminToolbarHeading).text = getString(R.string.fees_create_batch_installment)
        findViewById<View>(R.id.btAdminToolbarBack).setOnClickListener { onBackPressed() }
        // A missing extra becomes an empty id, and it is sent that way.
        val batchId = intent.getStringExtra("batchID") ?: ""
        // One successful store ends the screen: the message is shown, then finish runs.
        adminFeesViewModel.storeBatchFeesSuccess().observe(this) {
            utils.showMessage(it.message ?: "")
            finish()
        }
        adminFeesViewModel.feesError().observe(this) { utils.showError(it) }
        // Each label writes to its own field, and picking again overwrites the earlier date.
        findViewById<TextView>(R.id.tvStartDate).setOnClickListener { pickDate(it as TextView) { date -> startDate = date } }
        findViewById<TextView>(R.id.tvEndDate).setOnClickListener { pickDate(it as TextView) { date -> endDate = date } }
        findViewById<View>(R.id.tvAdd).setOnClickListener {
            val amount = findViewById<EditText>(R.id.etAdmount)
            val description = findViewById<EditText>(R.id.etDesc)
            val charge = findViewById<CheckBox>(R.id.cb_impose_chargeOnStudent).isChecked
            // The checks run in order and stop at the first failure: amount, then description,
            // then both dates together. Only the first two mark a field with an error.
            when {
                amount.text.isBlank() -> amount.error = "Mandatory"
                description.text.isBlank() -> description.error = "Mandatory"
                startDate.isBlank() || endDate.isBlank() -> utils.showError("Enter valid collection and reminder date ")
                else -> {
                    // With the charge ticked and GST at 2.95, 1000 becomes 1000 + 2.95 × 1000 /
                    // 100 = 1029.5, and 333 becomes 333 + 9.8235 = 342.8235. Without the charge
                    // the typed value is used unchanged.
                    val sum = amount.text.toString().toDouble().let { if (charge) it + Constants.GST * it / 100 else it }
                    // CEILING at scale 2 rounds positive amounts up, so 342.8235 is sent as 342.83
                    // and 1029.5 as 1029.50. The checkbox state is passed along too.
                    adminFeesViewModel.storeBatchFees(BigDecimal.valueOf(sum).setScale(2, RoundingMode.CEILING).toDouble(),
                        description.text.toString(), startDate, endDate, batchId, charge)
                }
            }
        }
    }

    /** Shows the picked day on the label and keeps it as UTC ISO, at the current time of day. */
    private fun pickDate(label: TextView, picked: (String) -> Unit) {
        // The calendar starts at now, so the dialog opens on today. Calendar.set(year, month, day)
        // leaves the hour alone, and both use zero-based months, so the picked month needs no
        // adjustment.
        val calendar = Calendar.getInstance()
        DatePickerDialog(this, { _, year, month, day ->
            calendar.set(year, month, day)
            label.text = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(calendar.time)
            // Formatted in UTC, so the stored day can differ from the label. For example, picking
            // 10 March at 02:00 local time in UTC+5:30 shows 10-03 on the label but stores 9 March
            // 20:30Z.
            picked(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(calendar.time))
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        adminFeesViewModel.disposeElements()
    }
}
