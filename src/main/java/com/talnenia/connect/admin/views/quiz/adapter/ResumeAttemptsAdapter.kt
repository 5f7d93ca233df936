/*
 * Shows each live-tracking entry as a student row with a coloured initial badge, the user's name
 * and a "Resume" button. Badge background and letter colour cycle every four rows, and a button
 * tap passes the row position to the supplied listener.
 */
package com.talnenia.connect.admin.views.quiz.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.connect.talnenia.R
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.model.content.RespLiveTracking
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.utils.TextUtils

class ResumeAttemptsAdapter(
    val context: Context,
    val list: List<RespLiveTracking>,
    val mListener: EventListeners
) : RecyclerView.Adapter<ResumeAttemptsAdapter.VieHolder>() {
    /**
     * Paired with letterColors by index: both lists have four entries and are read with the same
     * position % 4, so each row gets a matching background and letter colour.
     */
    private val bgColors =
        listOf(
            R.drawable.admin_red_circle_bg,
            R.drawable.admin_blue_circle_bg,
            R.drawable.admin_green_circle_bg,
            R.drawable.admin_yellow_circle_bg
        )

    private val letterColors = listOf("#991938", "#1C3385", "#084307", "#875100")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_student, parent, false)
        return VieHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: VieHolder, position: Int) {
        holder.btnViewStudent.text = "Resume"
        holder.tvStudentTitle.text = list[position].users?.name
        // Position 6 gives 6 % 4 = 2, the third entry of both colour lists; position 4 wraps back
        // to the first pair.
        holder.tvStudentLetter.setTextColor(Color.parseColor(letterColors[position % 4]))
        holder.tvStudentLetter.background = context.resources.getDrawable(bgColors[position % 4])
        // The initial is written only when the entry has a user; the title above just shows null
        // in that case.
        if (list[position].users != null) {
            holder.tvStudentLetter.text = TextUtils.getSingleInitial(
                list[position].users?.name ?: ""
            )
        }
        // The click reports the position captured at bind time, which the listener uses as an
        // index into its own list.
        holder.btnViewStudent.setOnClickListener {
            mListener.click(position)
        }
    }

    class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvStudentLetter: TextView = itemView.findViewById(R.id.tvStudentLetter)
        val tvStudentTitle: TextView = itemView.findViewById(R.id.tvStudentTitle)
        val btnViewStudent: MaterialButton = itemView.findViewById(R.id.btnViewStudent)
    }
}
