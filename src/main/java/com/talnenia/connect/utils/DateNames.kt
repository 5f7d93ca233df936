package com.talnenia.connect.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The short English name of the month of a time in milliseconds: "Jan" … "Dec". */
fun getMonthName(millis: Long): String = SimpleDateFormat("MMM", Locale.ENGLISH).format(Date(millis))

/** The year of a time in milliseconds, as "2024". */
fun getYear(millis: Long): String = SimpleDateFormat("yyyy", Locale.ENGLISH).format(Date(millis))
