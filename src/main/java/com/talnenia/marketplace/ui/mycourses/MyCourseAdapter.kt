/*
 * Lists purchased items in a RecyclerView and opens the matching screen when a row is tapped. Rows
 * are bound from filteredCourseList, which starts as the full courseList and is replaced by the
 * text filter from getFilter, by applyTagFilter or by clearTagFilter. Each replacement tells the
 * MyCourseListener whether the result is empty and then redraws the whole list. The item's type
 * picks both the row's status text and the activity a tap starts: webinar, admission_fee, or
 * anything else treated as a course with progress.
 */
package com.talnenia.marketplace.ui.mycourses

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.marketplace.Item
import com.talnenia.connect.utils.TextUtils
import com.talnenia.marketplace.R
import com.talnenia.marketplace.ui.accesscourse.SectionsActivity
import com.talnenia.marketplace.ui.privatestore.view.PrivateStoreDetailsActivity
import com.talnenia.marketplace.ui.privatestore.view.WebinarDetailsActivity
import java.util.Locale
import kotlin.math.roundToInt

class MyCourseAdapter(
    val context: Context,
    val courseList: List<Item>,
    val courseListner: MyCourseListener
) : RecyclerView.Adapter<MyCourseAdapter.ViewHolder>(), Filterable {

    /**
     * The list actually shown; filters write a new list here and never change courseList, so
     * clearing a filter brings every item back.
     */
    var filteredCourseList: List<Item>? = courseList

    /**
     * Looks each row's views up once when the row is inflated, so binding only sets text,
     * visibility and images.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val courseImage: ImageView = itemView.findViewById(R.id.ivMyCourseImage)
        val courseName: TextView = itemView.findViewById(R.id.tvMyCourseCourseName)
        val orgName: TextView = itemView.findViewById(R.id.tvMyCourseOrgName)
        val tagName: TextView = itemView.findViewById(R.id.tvTag)
        val progressText: TextView = itemView.findViewById(R.id.tvMyCourseProgressValue)
        val progressBar: RoundedHorizontalProgressBar = itemView.findViewById(R.id.progressMyCourse)
        val resumeStatus: TextView = itemView.findViewById(R.id.tvMyCourseCourseResumeText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_my_courses, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Counts the filtered list, so a filter with no matches shows zero rows.
        return filteredCourseList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = filteredCourseList!![position]
        // Clips the loaded cover to the outline shape of the image view.
        holder.courseImage.clipToOutline = true
        holder.courseName.text = item.title

        // The organisation line is hidden on every row.
        holder.orgName.visibility = View.GONE

        // Any type other than the two literals, null included, is shown as a course with progress;
        // the progress bar is set visible or gone on every bind because rows are reused.
        when (item.type) {
            "webinar" -> {
                holder.progressBar.visibility = View.GONE
                holder.resumeStatus.text = "View Details"
                holder.progressText.text = "Purchased"
                TextUtils.leftDrawable(
                    holder.progressText,
                    com.connect.talnenia.R.drawable.ic_check_circle_24_px,
                    24
                )
            }
            "admission_fee" -> {
                holder.progressBar.visibility = View.GONE
                holder.resumeStatus.text = "View Details"
                holder.progressText.text = "Enrolled"
            }
            else -> {
                holder.progressBar.visibility = View.VISIBLE
                // Missing progress counts as not started
                holder.progressText.text = "${(item.progress ?: 0.0).roundToInt()} % Completed"
                // Progress is rounded to a whole percent: 42.6 shows "43 % Completed", while 0.4
                // rounds to 0, so the row still says "Tap to start".
                holder.resumeStatus.text =
                    if ((item.progress ?: 0.0).roundToInt() == 0) "Tap to start" else "Tap to resume"
                holder.progressBar.setProgress((item.progress ?: 0.0).roundToInt())
            }
        }

        // With no gallery or no cover image, a fixed placeholder picture is loaded instead.
        val course_image = if (item.image_gallery?.cover_image == null)
            "https://5.imimg.com/data5/BI/UR/MY-60381031/cambridge-checkpoint-mathematics-course-book-7-mathematic-book-500x500.png"
        else item.image_gallery?.cover_image

        Picasso.get().load(course_image).into(holder.courseImage)

        // The tap uses the item captured at bind time; every branch passes its _id under "course
        // id" and starts the screen from the adapter's context.
        holder.itemView.setOnClickListener { view: View? ->

            when (item.type) {
                "webinar" -> {
                    val intent = Intent(context, WebinarDetailsActivity::class.java)
                    intent.putExtra("course id", item._id)
                    // Webinar details are opened with isPrivate set to true.
                    intent.putExtra("isPrivate", true)
                    context!!.startActivity(intent)
                }
                "admission_fee" -> {
                    val intent = Intent(context, PrivateStoreDetailsActivity::class.java)
                    intent.putExtra("course id", item._id)
                    intent.putExtra(
                        com.talnenia.connect.utils.Constants.IS_COURSE_PURCHASED,
                        true
                    )
                    context!!.startActivity(intent)
                }
                else -> {
                    // Any other type opens the course's sections, marked as purchased.
                    val intent = Intent(context, SectionsActivity::class.java)
                    intent.putExtra("course id", item._id)
                    // Only the first organisation name is passed on; with none, no name is passed.
                    intent.putExtra(com.talnenia.marketplace.utils.Constants.KEY_ORG_NAME, item.orgName?.firstOrNull())
                    intent.putExtra(
                        com.talnenia.connect.utils.Constants.IS_COURSE_PURCHASED,
                        true
                    )
                    context!!.startActivity(intent)
                }
            }
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Runs on a worker thread as Filter does, and always searches the full courseList, so
             * a new query never narrows the previous result.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val tempCourseList: MutableList<Item> = ArrayList()
                // Case and surrounding spaces are ignored: "  Math " matches a title "Applied
                // Mathematics".
                val filterPattern = constraint.toString().toLowerCase().trim()
                // An empty pattern after trimming keeps every course.
                if (filterPattern.isEmpty()) {
                    tempCourseList.addAll(courseList)
                } else {
                    for (course in courseList) {
                        // An item with a null title does not match.
                        if (course.title?.toLowerCase(Locale.ROOT)?.contains(filterPattern) == true) {
                            tempCourseList.add(course)
                        }
                    }
                }
                val filterResults = FilterResults()
                filterResults.values = tempCourseList
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Runs on the main thread; the cast relies on performFiltering always putting a
                // list of Item in values.
                filteredCourseList = results!!.values!! as List<Item>
                if (filteredCourseList!!.isEmpty()) {
                    courseListner.onEmptySearchResult()
                } else {
                    courseListner.onNonEmptyResult()
                }
                // The whole list is redrawn because the filtered set can change anywhere.
                notifyDataSetChanged()
            }

        }
    }

    /**
     * Keeps only items whose tags contain the given value; items with null tags are dropped. The
     * result replaces any text-filter result and does not narrow it.
     */
    fun applyTagFilter(list: String) {
        filteredCourseList = courseList.filter { it.tags?.contains(list) == true }
        if (filteredCourseList!!.isEmpty()) courseListner.onEmptySearchResult() else courseListner.onNonEmptyResult()
        notifyDataSetChanged()
    }

    /**
     * Restores the full courseList and reports it as a non-empty result.
     */
    fun clearTagFilter() {
        filteredCourseList = courseList
        courseListner.onNonEmptyResult()
        notifyDataSetChanged()
    }

    /**
     * The adapter calls exactly one of these two methods after each filter change, so the host can
     * tell an empty result from a non-empty one.
     */
    interface MyCourseListener {
        fun onEmptySearchResult()
        fun onNonEmptyResult()
    }
}
