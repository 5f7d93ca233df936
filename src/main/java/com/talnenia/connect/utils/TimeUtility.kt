/*
 * Parses a timestamp by trying three UTC patterns in turn and reformats the first match in the
 * device's default zone.
 */
package com.talnenia.connect.utils

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Formats the server's UTC timestamps ("2020-10-21T11:07:21.937Z") in the device's time zone.
 */
object TimeUtility {

    /**
     * Example: "2020-10-21T11:07:21Z" fails the first pattern and parses with the second; text
     * that matches none gives null.
     */
    private fun parseUtc(time: String) = listOf("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss")
        .firstNotNullOfOrNull { pattern ->
            runCatching {
                // Parsing in UTC reads 11:07Z as a UTC instant, which the output format then shows
                // in the default zone, as 16:37 at UTC+5:30.
                SimpleDateFormat(pattern, Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(time)
            }.getOrNull()
        }

    /**
     * The output format keeps the device's default time zone.
     */
    private fun format(time: String, pattern: String): String? =
        parseUtc(time)?.let { SimpleDateFormat(pattern, Locale.ENGLISH).format(it) }

    /** "21 Oct 2020", or the text as it came when it is no timestamp. */
    fun getDate(time: String): String = format(time, "dd MMM yyyy") ?: time

    /** "20-10-21 16:37": the form of the schedule labels that the quiz editor's pickers write. */
    fun getLocalFromUTC(time: String): String = format(time, "yy-MM-dd HH:mm") ?: time

    /** "Wed, 21 Oct 2020" */
    fun getDateText(time: String): String? = format(time, "EEE, dd MMM yyyy")

    /** "04:37 PM" */
    fun getTime(time: String): String? = format(time, "hh:mm a")
}
