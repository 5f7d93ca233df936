/*
 * Collects one fee installment for a student in a batch and submits it through
 * AdminFeesViewModel.storeStudentFees. onCreate wires every view. The amount field and the charge
 * checkbox keep a charge-inclusive total on screen. Two date pickers fill startDate and endDate
 * from one shared calendar. The recurring checkbox reveals a form whose spinner and fields feed
 * feesRecurType, feesFreq and feesNoOfTimes. On Add, fields are checked in order before the
 * request is sent, and a success event from the view model shows a toast and leaves the screen.
 */
package com.talnenia.connect.admin.views.fees.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.connect.talnenia.R
import com.talnenia.connect.admin.views.fees.viewmodel.AdminFeesViewModel
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.data.route.RouteManager
import com.talnenia.connect.utils.Constants

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import org.koin.android.ext.android.inject

class CreateInstallmentActivity : AppCompatActivity() {
    private val routeManager: RouteManager by inject()

    private val adminFeesViewModel by inject<AdminFeesViewModel>()

    /**
     * Shared by both date pickers: each picker opens on, and overwrites, whatever date was last
     * chosen in either one, and the display and convertDate read it right after a pick.
     */
    private val myCalendar: Calendar = Calendar.getInstance()
    /**
     * Empty until a picker sets them, and Add refuses to submit while either is blank. They hold
     * the UTC string from convertDate, not the displayed text.
     */
    var startDate: String = ""
    var endDate: String = ""
    var studentId: String = ""
    var batchId: String = ""

    private var eventTypeList: ArrayList<String> = ArrayList()

    /**
     * feesNoOfTimes and feesFreq are filled only by validateRecurringEventFields, and
     * feesRecurType only by the spinner listener; all three go out as null when recurring was
     * never turned on.
     */
    private var feesNoOfTimes: String? = null
    private var feesFreq: String? = null
    private var feesRecurType: String? = null
    private var isRecurringEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_installment)

        findViewById<TextView>(R.id.tvAdminToolbarHeading).apply {
            text = "Create Installment"
        }
        findViewById<LinearLayout>(R.id.btAdminToolbarBack).setOnClickListener {
            super.onBackPressed()
        }

        // Missing extras leave the ids empty; they are passed on unchanged to the fee request and
        // to the batch installment screen.
        intent.getStringExtra("batchID")?.let { batchId = it }
        intent.getStringExtra("student_id")?.let { studentId = it }

        // Runs once per success event from the view model; after the toast, super.onBackPressed
        // closes this screen.
        adminFeesViewModel.storeStudentFeesSuccess().observe(this) {
            Toast.makeText(this, "Installment Created", Toast.LENGTH_SHORT).show()
            super.onBackPressed()
        }

        findViewById<TextView>(R.id.tvCreateBatchInstallment).setOnClickListener {
            val intent = Intent(this, CreateBatchInstallmentActivity::class.java)
            intent.putExtra("student_id", studentId)
            intent.putExtra("batchID", batchId)
            startActivity(intent)
        }

        /***********Apply internet charges*************/
        findViewById<CheckBox>(R.id.cb_impose_chargeOnStudent).setOnClickListener {
            enableInternetChargeAndCalculate(findViewById<CheckBox>(R.id.cb_impose_chargeOnStudent).isChecked)
        }

        findViewById<EditText>(R.id.etAdmount).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // With the box unchecked or the field cleared, the label falls back to
                // getGSTAmount(0.0), which rounds to 0.0.
                if (findViewById<CheckBox>(R.id.cb_impose_chargeOnStudent).isChecked && !s.isNullOrEmpty()) {
                    val amt = findViewById<EditText>(R.id.etAdmount).text.toString()
                    val amount = if (amt.isEmpty()) 0.0 else amt.toDouble()
                    val gstAmount = getGSTAmount(amount)
                    findViewById<TextView>(R.id.tvInternetChargesAmount).text =
                        roundOffDecimal(gstAmount).toString()
                } else {
                    findViewById<TextView>(R.id.tvInternetChargesAmount).text =
                        roundOffDecimal(getGSTAmount(0.0)).toString()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        // Checks run in order and stop at the first failure: amount, description, both dates, then
        // the recurring fields when enabled. Only the first missing item is reported per tap,
        // apart from the recurring toasts.
        findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            if (findViewById<EditText>(R.id.etAdmount).text.isNotBlank()) {
                if (findViewById<EditText>(R.id.etDesc).text.isNotBlank()) {
                    if (startDate.isNotBlank() && endDate.isNotBlank()) {
                        if (isRecurringEnabled) {
                            if (!validateRecurringEventFields()) return@setOnClickListener
                        }

                        // With the charge box checked, the amount sent is the charge-inclusive
                        // total parsed back from the label; otherwise it is the typed amount.
                        // Either way it is rounded up to two decimals, and the payment mode is
                        // always Cash.
                        adminFeesViewModel.storeStudentFees(
                            roundOffDecimal(
                                if (findViewById<CheckBox>(R.id.cb_impose_chargeOnStudent).isChecked) findViewById<TextView>(
                                    R.id.tvInternetChargesAmount
                                ).text.toString().toDouble() else
                                    findViewById<EditText>(R.id.etAdmount).text.toString().toDouble()
                            ),
                            "Cash",
                            findViewById<EditText>(R.id.etDesc).text.toString(),
                            startDate,
                            endDate,
                            batchId,
                            studentId,
                            findViewById<CheckBox>(R.id.cb_impose_chargeOnStudent).isChecked,
                            isRecurringEnabled, feesFreq, feesRecurType, feesNoOfTimes
                        )
                    } else Toast.makeText(
                        this,
                        "Enter valid collection and reminder date ",
                        Toast.LENGTH_SHORT
                    ).show()
                } else findViewById<EditText>(R.id.etDesc).error = "Mandatory"
            } else findViewById<EditText>(R.id.etAdmount).error = "Mandatory"
        }

        // The pick is written into myCalendar first, so the display update and convertDate both
        // see the new date.
        val date = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            myCalendar.set(Calendar.YEAR, year)
            myCalendar.set(Calendar.MONTH, monthOfYear)
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            updateStartDate(findViewById(R.id.tvStartDate))
            startDate = convertDate()
        }

        val date1 = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            myCalendar.set(Calendar.YEAR, year)
            myCalendar.set(Calendar.MONTH, monthOfYear)
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            updateEndDate(findViewById(R.id.tvEndDate))
            endDate = convertDate()
        }


        findViewById<RegularTextView>(R.id.tvStartDate).setOnClickListener {
            DatePickerDialog(
                this,
                date,
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }

        // Because myCalendar is shared, the last selected date includes a start date that was just
        // picked.
        findViewById<RegularTextView>(R.id.tvEndDate).setOnClickListener {
            DatePickerDialog(
                this,
                date1,
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)
            ).also {
                // the picker cannot go past the last selected date
                it.datePicker.maxDate = myCalendar.timeInMillis
            }.show()
        }

        // recurring fees
        findViewById<CheckBox>(R.id.cb_feesRecurring).setOnClickListener {
            // Reads the state after the click has already toggled it.
            val isChecked = findViewById<CheckBox>(R.id.cb_feesRecurring).isChecked
            enableRecurringFees(isChecked)
        }
    }

    private fun roundOffDecimal(number: Double): Double {
        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
        df.roundingMode = RoundingMode.CEILING
        return df.format(number).toDouble()
    }

    /*************** gst calculation *****************/
    private fun enableInternetChargeAndCalculate(isEnabled: Boolean) {
        val etInstallmentAmount: EditText = findViewById(R.id.etAdmount)
        // An empty field counts as 0.0.
        val amount = if (etInstallmentAmount.text.toString()
                .isEmpty()
        ) 0.0 else etInstallmentAmount.text.toString()
            .toDouble()
        // Hiding the row leaves the last computed total in the label; the Add handler reads that
        // label only while the box is checked.
        if (isEnabled) {
            findViewById<LinearLayout>(R.id.llInternetChargesCreateInstallment).visibility =
                View.VISIBLE
            val gstAmount = getGSTAmount(amount)
            findViewById<TextView>(R.id.tvInternetChargesAmount).text =
                roundOffDecimal(gstAmount).toString()
        } else {
            findViewById<LinearLayout>(R.id.llInternetChargesCreateInstallment).visibility =
                View.GONE
        }
    }

    // amount plus a 2.95% charge
    private fun getGSTAmount(amount: Double): Double {
        // Adds Constants.GST percent of the amount to the amount itself: for 200.0 the result is
        // 200.0 + 2 × Constants.GST.
        return ((Constants.GST * amount) / 100) + amount
    }


    /**
     * Toggles the recurring form and the flag that makes Add validate and send the recurring
     * fields. The spinner is rebuilt each time the box is checked, and unchecking keeps the stored
     * recurring values.
     */
    fun enableRecurringFees(isRecurring: Boolean) {
        if (isRecurring) {
            findViewById<LinearLayout>(R.id.ll_recurringPaymentForm).visibility = View.VISIBLE
            setupEventTypeSpinner()
            isRecurringEnabled = true
        } else {
            findViewById<LinearLayout>(R.id.ll_recurringPaymentForm).visibility = View.GONE
            isRecurringEnabled = false
        }
    }

    /**
     * Runs every check instead of stopping at the first, so each empty field gets its own toast.
     * As a side effect it copies the two text fields into feesNoOfTimes and feesFreq, and the Add
     * handler sends those stored values.
     */
    fun validateRecurringEventFields(): Boolean {
        var result = true
        feesNoOfTimes = findViewById<EditText>(R.id.etAdminFeesNoTimes).text.toString()
        feesFreq = findViewById<EditText>(R.id.etAdminFeesFreq).text.toString()

        if (feesNoOfTimes.isNullOrBlank()) {
            showToast("invalid value for No of times!")
            result = false
        }

        if (feesFreq.isNullOrBlank()) {
            showToast("invalid value for frequency!")
            result = false
        }

        if (feesRecurType.isNullOrBlank()) {
            showToast("invalid value for type!")
            result = false
        }

        return result
    }

    /**
     * Replaces the list on each call, so repeated toggling never duplicates entries. The listener
     * stores the lowercase choice in feesRecurType, such as years for Years.
     */
    fun setupEventTypeSpinner() {
        eventTypeList = arrayListOf()
        eventTypeList.add("Years")
        eventTypeList.add("Months")
        eventTypeList.add("Days")

        val typeAdapter =
            ArrayAdapter(this@CreateInstallmentActivity, android.R.layout.simple_spinner_item, eventTypeList)
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.spinnerAdminFeesType).adapter = typeAdapter
        findViewById<Spinner>(R.id.spinnerAdminFeesType).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    feesRecurType = eventTypeList[position].lowercase(Locale.getDefault())
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Display format for the chosen end date; updateStartDate does the same for the start date.
     */
    private fun updateEndDate(tv: RegularTextView) {
        val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        tv.text = dateFormat.format(myCalendar.time).toString()
    }

    private fun updateStartDate(tv: RegularTextView) {
        val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        tv.text = dateFormat.format(myCalendar.time).toString()
    }

    /**
     * Formats myCalendar in UTC with a literal Z. The pickers set only year, month and day, so the
     * time of day is whatever myCalendar already held, converted from the device zone. That
     * conversion can move the date by one day.
     */
    private fun convertDate(): String {
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        dateFormatter.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormatter.format(myCalendar.time).toString()
    }
}
