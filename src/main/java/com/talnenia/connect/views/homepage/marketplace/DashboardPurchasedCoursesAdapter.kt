/*
 * Shows the user's purchased items as RecyclerView rows with a cover image, a title, a rounded
 * progress bar and a start or resume hint. The list can be narrowed by a title search. courseList
 * holds every item and is never changed here. filteredCourseList starts as the full list, is read
 * by getItemCount and onBindViewHolder, and is replaced by the Filter from getFilter. Each query
 * filters courseList again, so queries never stack on the previous result. Tapping a row opens
 * webinar details or the course sections screen in the "marketPlace" module.
 */
package com.talnenia.connect.views.homepage.marketplace

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.connect.talnenia.R
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.marketplace.Item
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.featuremodule.ModuleNavigationHelper

import java.util.ArrayList
import java.util.Locale

import kotlin.math.roundToInt

class DashboardPurchasedCoursesAdapter(
    val context: Context,
    val courseList: List<Item>
) : RecyclerView.Adapter<DashboardPurchasedCoursesAdapter.ViewHolder>(), Filterable {

    /**
     * Binding and the filter share this field, so it is swapped as a whole and followed by a
     * notify call, as publishResults does.
     */
    var filteredCourseList: List<Item>? = courseList

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val courseImage: ImageView = view.findViewById(R.id.ivMyCourseImage)
        val courseName: TextView = view.findViewById(R.id.tvMyCourseCourseName)
        val orgName: TextView = view.findViewById(R.id.tvMyCourseOrgName)
        val tagName: TextView = view.findViewById(R.id.tvTag)
        val progressText: TextView = view.findViewById(R.id.tvMyCourseProgressValue)
        val progressBar: RoundedHorizontalProgressBar =
            view.findViewById(R.id.progressMyCourse)
        val resumeStatus: TextView = view.findViewById(R.id.tvMyCourseCourseResumeText)
    }

    interface MyCourseListener{
        fun onEmptySearchResult()
        fun onNonEmptyResult()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_purchased_courses, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val course = filteredCourseList!![position]
        // Clips the cover image to its view's outline, so the image follows any outline shape such
        // as rounded corners from the background.
        holder.courseImage.clipToOutline=true
        holder.courseName.text = course.title
        holder.orgName.visibility=View.GONE
        holder.tagName.visibility=View.GONE
        // Progress is rounded to the nearest whole number, with null counting as 0. For example,
        // 42.6 shows "43 % Completed" and "Tap to resume", while 0.4 rounds to 0 and shows "Tap to
        // start".
        holder.progressText.text = "${course.progress?.roundToInt()?:0} % Completed"
        holder.resumeStatus.text =
            when {(course.progress?.roundToInt()?:0) == 0 ->"Tap to start"
                else ->"Tap to resume"
            }
        Picasso.get().load(course.image_gallery?.cover_image.takeUnless {
            it.isNullOrEmpty() }?: "https://5.imimg.com/data5/BI" +
                "/UR/MY-60381031/cambridge-checkpoint-mathematics-course-book-7-mathematic" +
                "-book-500x500.png").into(holder.courseImage)

        holder.progressBar.progress= course.progress?.roundToInt()?:0
       // This runs after the generic texts are set. For webinars it overwrites them with
       // "Purchased", "View Details" and a check icon, and it hides the bar. The else branch shows
       // the bar again for recycled rows.
       if(course.type=="webinar"){
           holder.progressBar.visibility=View.GONE
           holder.resumeStatus.text="View Details"
           holder.progressText.text="Purchased"

           TextUtils.leftDrawable(holder.progressText,R.drawable.ic_check_circle_24_px,24)

       }else{
           holder.progressBar.visibility=View.VISIBLE
       }

        holder.itemView.setOnClickListener{

            // Webinars open WebinarDetailsActivity with only the id. Other items open
            // SectionsActivity with IS_COURSE_PURCHASED set to true.
            if(course.type=="webinar"){
                val bundle = Bundle()
                bundle.putString("course id",course._id)
                ModuleNavigationHelper.installAndLaunchModule(
                    context,
                    "marketPlace",
                    "com.talnenia.marketplace.ui.privatestore.view.WebinarDetailsActivity",
                    bundle
                )
            }else{
                val bundle = Bundle()
                bundle.putString("course id",course._id)
                bundle.putBoolean(Constants.IS_COURSE_PURCHASED,true)

                ModuleNavigationHelper.installAndLaunchModule(
                    context,
                    "marketPlace",
                    "com.talnenia.marketplace.ui.accesscourse.SectionsActivity",
                    bundle
                )
            }
        }
    }

    /**
     * Counts the filtered list, which matches the positions that onBindViewHolder indexes.
     */
    override fun getItemCount(): Int = filteredCourseList!!.size

    fun applyTagFilter(list: String) {
    }

    fun clearTagFilter() {
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * android.widget.Filter runs this on a worker thread. It builds a new list and leaves
             * courseList untouched.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filteredFiles: ArrayList<Item> = ArrayList()
                // The query is lowercased and trimmed, so "  Math " matches the title "Basic
                // Mathematics". A query of only whitespace counts as empty and restores every
                // item.
                val filterStringLower = constraint.toString().lowercase(Locale.getDefault()).trim()

                if (filterStringLower.isEmpty()) {
                    // Empty query, show all items
                    filteredFiles.addAll(courseList)
                } else {
                    for (item in courseList) {
                        if (item.title?.lowercase(Locale.ROOT)?.contains(filterStringLower) == true) {
                            filteredFiles.add(item)
                        }
                    }
                }

                val filterResults = FilterResults()
                filterResults.values = filteredFiles
                return filterResults
            }

            /**
             * Runs on the UI thread. notifyDataSetChanged rebinds every row because no per-item
             * difference is computed.
             */
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                filteredCourseList = results!!.values!! as List<Item>

                notifyDataSetChanged()
            }
        }
    }
}
