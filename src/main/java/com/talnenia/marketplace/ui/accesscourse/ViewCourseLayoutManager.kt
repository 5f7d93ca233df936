/*
 * Marks the course activity's content as loaded once a RecyclerView layout pass completes while
 * the section list has entries.
 */
package com.talnenia.marketplace.ui.accesscourse

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ViewCourseLayoutManager(
    context: Context, private val courseActivity: ViewCourseActivity,
    private val courseSectionList: ArrayList<*>
) :
    LinearLayoutManager(context) {

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        // Once the flag is true, later passes skip this; an empty list leaves it false so a later
        // pass can set it.
        if (!courseActivity.isContentLoaded) {
            if (courseSectionList.isNotEmpty()) {
                courseActivity.isContentLoaded = true
            }
        }
    }

}
