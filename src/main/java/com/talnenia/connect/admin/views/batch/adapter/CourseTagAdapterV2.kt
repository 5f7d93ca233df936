/*
 * Lists courses as tags, each showing the course name with a delete icon. Clicks on the icon go to
 * a CourseDeleteClickListener built with the holder and that course. Rows are inflated with the
 * constructor's context rather than the parent's.
 */
package com.talnenia.connect.admin.views.batch.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisationV2
import java.util.ArrayList

class CourseTagAdapterV2(
    val courses: ArrayList<RespBatchesInOrganisationV2.Batche.CourseOfferedV2>,
    private val context: Context, val flag: Int
) :
    RecyclerView.Adapter<CourseTagAdapterV2.TagViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        return TagViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_course_tag, parent, false)
        )
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        // Binding goes through the holder, so a recycled row gets the current course.
        holder.bindData(courses[position])
    }

    override fun getItemCount(): Int {
        return courses.size
    }

    inner class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData(course: RespBatchesInOrganisationV2.Batche.CourseOfferedV2) {
            itemView.findViewById<TextView>(R.id.tv_course_title).text = course.name
            // The listener is replaced on every bind, so the delete action refers to the course
            // now shown.
            itemView.findViewById<ImageView>(R.id.iv_delete)
                .setOnClickListener(CourseDeleteClickListener(this, course))
        }
    }
}
