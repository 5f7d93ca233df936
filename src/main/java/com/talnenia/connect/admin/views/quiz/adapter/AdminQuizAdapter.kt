/*
 * Turns a list of OngoingItem quizzes into item_student rows and sends every tap back as a list
 * position, leaving the caller to look up the quiz; it owns the ViewHolder that
 * AdminDeletedQuizAdapter also uses.
 */
package com.talnenia.connect.admin.views.quiz.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.model.quiz.OngoingItem
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.utils.TextUtils

/**
 * One row per quiz of a state ("completed", "ongoing", "upcoming"); a tap goes to mListener.
 */
class AdminQuizAdapter(
    val context: Context,
    val list: List<OngoingItem>,
    val type: String,
    val mListener: EventListeners
) : RecyclerView.Adapter<AdminQuizAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_student, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A missing quizDetails or name gives an empty title, and the initial is taken from that
        // same string.
        val name = list[position].quizDetails?.name ?: ""
        holder.tvTitle.text = name
        holder.tvLetter.text = TextUtils.getSingleInitial(name)
        holder.tvLetter.setBackgroundResource(R.drawable.admin_blue_circle_bg)
        // The row and its button report the same position, so either tap leads to the same action.
        holder.itemView.setOnClickListener { mListener.click(position) }
        holder.btnView.setOnClickListener { mListener.click(position) }
    }

    /**
     * Looks up the three views once per inflated row, so binding only sets text, background and
     * listeners.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvLetter: TextView = itemView.findViewById(R.id.tvStudentLetter)
        val tvTitle: TextView = itemView.findViewById(R.id.tvStudentTitle)
        val btnView: MaterialButton = itemView.findViewById(R.id.btnViewStudent)
    }
}
