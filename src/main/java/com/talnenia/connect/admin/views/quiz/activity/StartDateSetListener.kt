/*
 * First step of entering the start date and time. onDateSet copies the picked year, month and day
 * into the calendar and keeps its current time of day. It then opens a 12-hour TimePickerDialog
 * preset to that hour and minute, and hands itself to StartTimeSetListener so the same calendar,
 * view and activity are reused.
 */
package com.talnenia.connect.admin.views.quiz.activity

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.widget.DatePicker

import com.talnenia.connect.customviews.RegularTextView

import java.util.Calendar

// Stores the picked date, then asks for the start time
internal class StartDateSetListener(
        val activity: EditQuizActivity,
        val calendar: Calendar,
        val dateTimeIn: RegularTextView
) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(
            view: DatePicker,
            year: Int,
            monthOfYear: Int,
            dayOfMonth: Int
    ) {
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = monthOfYear
        calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        TimePickerDialog(
                activity,
                StartTimeSetListener(this),
                calendar[Calendar.HOUR_OF_DAY],
                calendar[Calendar.MINUTE],
                false
        ).show()
    }
}
