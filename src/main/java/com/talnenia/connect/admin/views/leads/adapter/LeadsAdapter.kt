/*
 * Shows a fixed list of leads in a RecyclerView, one item_student row per lead, and opens a
 * details screen when a row's button is tapped. The adapter only inflates rows and hands each
 * holder its lead and adapter position. The holder does all the binding: it picks an avatar colour
 * pair from the position and a status label and colour from the lead's LeadType. The list is only
 * read here, so the row count is simply its size at each call.
 */
package com.talnenia.connect.admin.views.leads.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import com.talnenia.connect.admin.views.leads.activity.LeadDetailsActivity

import com.connect.talnenia.R
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.model.leads.RespFetchLeads
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.ViewUtils

/**
 * mContext is used both to inflate rows and to start LeadDetailsActivity, so it must be a Context
 * that can start activities. leadsList is indexed directly by adapter position.
 */
class LeadsAdapter(
    val mContext: Context,
    private val leadsList: List<RespFetchLeads>
) : RecyclerView.Adapter<LeadsAdapter.LeadsVH>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeadsVH {
        // false leaves attaching the row to the RecyclerView, which adds it itself.
        val v = LayoutInflater.from(mContext).inflate(R.layout.item_student, parent, false)
        return LeadsVH(v)
    }

    override fun onBindViewHolder(holder: LeadsVH, position: Int) {
        // The position is passed as well as the lead because the avatar colours and the Position
        // extra both depend on it.
        holder.bindData(leadsList[position], position)
    }

    override fun getItemCount(): Int {
        return leadsList.size
    }

    inner class LeadsVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * bgColors and letterColors pair by index: the drawable at index i is always shown with
         * the letter colour at index i.
         */
        private val bgColors = listOf(
            R.drawable.admin_red_circle_bg,
            R.drawable.admin_blue_circle_bg,
            R.drawable.admin_green_circle_bg,
            R.drawable.admin_yellow_circle_bg
        )

        private val letterColors = listOf(
            "#991938",
            "#1C3385",
            "#084307",
            "#875100"
        )

        /**
         * Indexes 0, 1 and 2 are used for claimed, potential and lost leads in that order.
         */
        private val statusColors = listOf(
            "#27B171",
            "#E4A84B",
            "#DC644A"
        )

        @SuppressLint("SetTextI18n")
        fun bindData(lead: RespFetchLeads, position: Int) {
            itemView.findViewById<TextView>(R.id.tvStudentTitle).text = lead.name
            // position % 4 cycles through the four pairs. For example, row 5 gets index 1, the
            // blue background with #1C3385 letters, the same as row 1.
            itemView.findViewById<TextView>(R.id.tvStudentLetter)
                .setTextColor(Color.parseColor(letterColors[position % 4]))
            itemView.findViewById<TextView>(R.id.tvStudentLetter)
                .background = itemView.resources.getDrawable(bgColors[position % 4])
            // A null name gives initials from an empty string, while the title above is set to
            // null.
            itemView.findViewById<TextView>(R.id.tvStudentLetter).text =
                TextUtils.getInitials(lead.name ?: "")
            // Holders are recycled, so a label hidden by the else branch for an earlier lead must
            // be made visible again before a known type sets its text.
            ViewUtils.show(itemView.findViewById<TextView>(R.id.tvViewCount))
            // Matching is exact on the LeadType string, so any other value, including null, hides
            // the label.
            when (lead.LeadType) {
                "ClaimedLead" -> {
                    itemView.findViewById<TextView>(R.id.tvViewCount).text = "Claimed Lead"
                    itemView.findViewById<TextView>(R.id.tvViewCount)
                        .setTextColor(Color.parseColor(statusColors[0]))
                }

                "PotentialLead" -> {
                    itemView.findViewById<TextView>(R.id.tvViewCount).text = "Potential Lead"
                    itemView.findViewById<TextView>(R.id.tvViewCount)
                        .setTextColor(Color.parseColor(statusColors[1]))
                }

                "LostLead" -> {
                    itemView.findViewById<TextView>(R.id.tvViewCount).text = "Lost Lead"
                    itemView.findViewById<TextView>(R.id.tvViewCount)
                        .setTextColor(Color.parseColor(statusColors[2]))
                }

                else -> {
                    ViewUtils.hide(itemView.findViewById<TextView>(R.id.tvViewCount))
                }
            }
            // The listener is replaced on every bind and captures that bind's lead and position.
            // putExtra with the lead compiles only if RespFetchLeads is Serializable or
            // Parcelable.
            itemView.findViewById<MaterialButton>(R.id.btnViewStudent)
                .setOnClickListener {
                    mContext.startActivity(Intent(mContext, LeadDetailsActivity::class.java)
                        .putExtra("lead", lead).putExtra("Position", position))
                }
        }
    }
}
