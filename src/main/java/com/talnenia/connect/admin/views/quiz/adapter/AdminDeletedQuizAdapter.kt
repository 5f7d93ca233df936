/*
 * Binds deleted quizzes into item_student rows and reuses AdminQuizAdapter's ViewHolder, since
 * both adapters inflate the same layout and read the same three views.
 */
package com.talnenia.connect.admin.views.quiz.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.talnenia.connect.admin.model.quiz.DeletedItem
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.utils.TextUtils

/**
 * One row per deleted quiz; its "Restore" button goes to mListener.
 */
class AdminDeletedQuizAdapter(
    val context: Context,
    val list: List<DeletedItem>,
    val type: String,
    val mListener: EventListeners
) : RecyclerView.Adapter<AdminQuizAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AdminQuizAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_student, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: AdminQuizAdapter.ViewHolder, position: Int) {
        holder.tvTitle.text = list[position].name
        holder.tvLetter.text = TextUtils.getSingleInitial(list[position].name ?: "")
        // A red circle, where AdminQuizAdapter uses blue, marks the row as deleted.
        holder.tvLetter.setBackgroundResource(R.drawable.admin_red_circle_bg)
        holder.btnView.setText(R.string.restore)
        // Only the button reports a tap; unlike in AdminQuizAdapter, the row itself does nothing.
        holder.btnView.setOnClickListener { mListener.click(position) }
    }
}
