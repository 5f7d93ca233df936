/*
 * A text view that adds nothing to AppCompatTextView; its (Context, AttributeSet) constructor lets
 * layout XML inflate it.
 */
package com.talnenia.connect.customviews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class RegularTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
