/*
 * Stateless helpers that shape strings for display from names, money amounts, HTML and decimals,
 * plus one that puts a sized drawable on a TextView. None calls another. The initials helpers
 * return a single space instead of throwing on blank or malformed input.
 */
package com.talnenia.connect.utils

import android.content.ContentValues.TAG
import android.util.Log
import android.widget.TextView

import androidx.annotation.DrawableRes

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale

object TextUtils {


    fun getSingleInitial(s: String): String {
        return if (!s.isNullOrBlank()) {
            try {
                s[0].toString().uppercase()
            } catch (e: Exception) {
                " "
            }
        } else " "
    }


    // Two upper-case initials from the first two space-separated words,
    // or the first letter alone when there is no space.
    fun getInitials(s: String): String {
        return if (!s.isNullOrBlank()) {
            try {
                // Splits on single spaces, so a double, leading or trailing space leaves an empty
                // word, and the caught index error yields " ".
                if (s.contains(" ")) {
                    val words = s.split(" ")
                    words[0][0].toString().uppercase() + words[1][0].toString().uppercase()
                } else {
                    s[0].toString().uppercase()
                }
            } catch (e: Exception) {
                " "
            }
        } else " "

    }


    fun getIndianCurrencyFormat(value: Int): String {
        val indianLocal = Locale("en", "IN")
        return NumberFormat.getCurrencyInstance(indianLocal).format(value)
    }

    fun getIndianCurrencyFormat(value: Double): String {
        val indianLocal = Locale("en", "IN")
        return NumberFormat.getCurrencyInstance(indianLocal).format(value)
    }


    /**
     * setCompoundDrawables draws at the drawable's own bounds, so setBounds is what sizes it to
     * size by size pixels.
     */
    fun leftDrawable(view: TextView, @DrawableRes id: Int = 0, size: Int) {
        val drawable = view.resources.getDrawable(id)?.apply {
            setBounds(0, 0, size, size)
        }
        view.setCompoundDrawables(drawable, null, null, null)
    }


    fun cleanHtml(src: String): String {
        var source = src
        val stringFilter =
            Regex("""(.+)(img\s+src)(.+)(width:\s+\d+px)(.+)""")
        // matches needs the whole string to fit, and . does not cross line breaks, so multi-line
        // HTML comes back unchanged.
        val isSnapToolIssue = src.matches(stringFilter)

        if (isSnapToolIssue) {
            val sizeFilter = Regex("(width:\\s+(\\d+)px)")
            val matchedGroups = sizeFilter.find(source)!!.groupValues
            Log.d(TAG, "cleanHtml: Groups-> $matchedGroups")
            // Only the first width is checked, but replace swaps every matching text: with width:
            // 400px, each "400px" in the source becomes "300px", while 320 or less is kept.
            if (!matchedGroups.isNullOrEmpty() && matchedGroups.get(2).toInt() > 320) {
                source = source.replace("${matchedGroups.get(2)}px", "300px")
            }
        }
        Log.d(TAG, "cleanHtml: Cleaned-> $source")
        return source
    }

    fun roundOffDecimal(number: Double): Double? {
        // US symbols: the text is read back as a Double, which takes a '.' and no ',' as the decimal point.
        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
        // CEILING rounds toward positive infinity, so 2.341 becomes 2.35 and -2.349 becomes -2.34;
        // # drops trailing zeros.
        df.roundingMode = RoundingMode.CEILING
        return df.format(number).toDouble()
    }

}
