/*
 * Lays a RecyclerView out at exactly 1000 pixels wide and at most 3000 high so its adapter binds
 * rows as child views that tests can read, or scroll to and click.
 */
package com.talnenia.connect.admin.views

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The list's rows, once it is laid out as on a tall screen. */
fun RecyclerView.rows(): List<View> {
    measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST))
    layout(0, 0, 1000, 3000)
    return (0 until childCount).map { getChildAt(it) }
}

/** Scrolls to the item at this position and taps it. */
fun RecyclerView.tap(position: Int) {
    scrollToPosition(position)
    // The layout pass after scrolling creates the holder that the lookup below needs.
    rows()
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}
