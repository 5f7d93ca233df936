/*
 * Second step of entering the start date and time. It sets the picked hour and minute on
 * StartDateSetListener's calendar, shows the result, and stores a UTC copy in the activity's start
 * field for the save.
 */
package com.talnenia.connect.admin.views.quiz.activity

import android.app.TimePickerDialog
import android.widget.TimePicker

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

internal class StartTimeSetListener(private val dateSetListener: StartDateSetListener) :
        TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(
            view: TimePicker,
            hourOfDay: Int,
            minute: Int
    ) {
        dateSetListener.calendar[Calendar.HOUR_OF_DAY] = hourOfDay
        dateSetListener.calendar[Calendar.MINUTE] = minute
        // Uses the device time zone and HH, so 2:30 PM shows as 14:30 even though the picker is
        // 12-hour. Seconds are never reset, so the UTC copy keeps those from when the calendar was
        // created.
        val sdf = SimpleDateFormat("yy-MM-dd HH:mm")
        dateSetListener.dateTimeIn.text = sdf.format(dateSetListener.calendar.time)
        val sdf1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        sdf1.timeZone = TimeZone.getTimeZone("UTC")
        dateSetListener.activity.start = sdf1.format(dateSetListener.calendar.time)

    }
}
