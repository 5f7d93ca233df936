/*
 * Lists lecture-visit log entries in the student row layout, showing each visitor's name, initials
 * in a colored circle and visit count, and hiding the view-student button. Row colors cycle by
 * adapter position through four pairs of circle background and letter color. Each row reads
 * bgColors and letterColors at the same index, so the two lists must keep the same length and
 * order.
 */
package com.talnenia.connect.admin.views.content.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.model.content.RespFetchLectureLogNew
import com.talnenia.connect.utils.TextUtils

class VideoLectureLogAdapter(
    private val logList: List<RespFetchLectureLogNew>,
    private val context: Context
) : RecyclerView.Adapter<VideoLectureLogAdapter.LogVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogVH {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_student, parent, false)
        return LogVH(view)
    }

    override fun onBindViewHolder(holder: LogVH, position: Int) {
        holder.bindData(logList[position], position)
    }

    override fun getItemCount() = logList.size

    inner class LogVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // Colors for letter (text) and background (drawable)
        private val bgColors = listOf(
            R.drawable.admin_red_circle_bg,
            R.drawable.admin_blue_circle_bg,
            R.drawable.admin_green_circle_bg,
            R.drawable.admin_yellow_circle_bg
        )

        /**
         * Hex strings for Color.parseColor; entry i is the text color drawn over bgColors[i].
         */
        private val letterColors = listOf(
            "#991938", // red
            "#1C3385", // blue
            "#084307", // green
            "#875100"  // yellow
        )

        /**
         * The visit-count text is built in code rather than from a string resource, which the lint
         * check would flag.
         */
        @SuppressLint("SetTextI18n")
        fun bindData(log: RespFetchLectureLogNew, position: Int) {
            with(itemView) {
                // Name
                findViewById<TextView>(R.id.tvStudentTitle).text = log.visitBy?.name

                // Letter
                findViewById<TextView>(R.id.tvStudentLetter).setTextColor(
                    Color.parseColor(letterColors[position % letterColors.size])
                )
                // position % size cycles the colors, so position 5 gives index 1, the blue circle
                // with #1C3385 letters.
                findViewById<TextView>(R.id.tvStudentLetter).background =
                    resources.getDrawable(bgColors[position % bgColors.size])
                // A missing visitor or name becomes an empty string before it reaches getInitials.
                findViewById<TextView>(R.id.tvStudentLetter).text =
                    TextUtils.getInitials(log.visitBy?.name ?: "")

                // Count
                findViewById<TextView>(R.id.tvViewCount).visibility = View.VISIBLE
                // The count view is made visible here because the shared student layout is also
                // used where it is not shown.
                findViewById<TextView>(R.id.tvViewCount).text = "Visited: ${log.count} times"

                // Hide View Student button
                findViewById<MaterialButton>(R.id.btnViewStudent).visibility = View.GONE
            }
        }
    }
}
