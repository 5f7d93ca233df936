/*
 * Sends the bound course to the removeCourseInterface held statically on LeadUpdateActivity,
 * through onRemoveV2.
 */
package com.talnenia.connect.admin.views.batch.adapter

import android.view.View
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisationV2.Batche.CourseOfferedV2
import com.talnenia.connect.admin.views.leads.activity.LeadUpdateActivity

/**
 * Removes the tag's course from the lead being edited.
 */
class CourseDeleteClickListener(
    private val holder: CourseTagAdapterV2.TagViewHolder,
    private val course: CourseOfferedV2
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // LeadUpdateActivity.removeCourseInterface must be set before any tag is clicked, or this
        // call has nothing to reach.
        LeadUpdateActivity.removeCourseInterface.onRemoveV2(course)
    }
}
