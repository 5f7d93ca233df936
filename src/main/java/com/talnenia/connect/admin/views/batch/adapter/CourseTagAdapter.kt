/*
 * Shows each course's name in an item_course_tag row inflated with the given context, one row per
 * list entry, with no way to remove a row from here.
 */
package com.talnenia.connect.admin.views.batch.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.talnenia.connect.admin.model.enquiry.CourseOfferedItem

/**
 * The chosen courses as tags; they are only shown, so the tag's remove icon is hidden.
 */
class CourseTagAdapter(val courses: ArrayList<CourseOfferedItem>, private val context: Context) :
    RecyclerView.Adapter<CourseTagAdapter.TagViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder =
        TagViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course_tag, parent, false))

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        // A null name leaves the tag's text empty.
        holder.itemView.findViewById<TextView>(R.id.tv_course_title).text = courses[position].name
        // Set on every bind, so a recycled row never shows the icon.
        holder.itemView.findViewById<View>(R.id.iv_delete).visibility = View.GONE
    }

    /**
     * Reads courses live, so a caller changing the list must notify the adapter for rows to match.
     */
    override fun getItemCount(): Int = courses.size

    class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
