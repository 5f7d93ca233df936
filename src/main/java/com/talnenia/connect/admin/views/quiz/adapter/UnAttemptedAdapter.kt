/*
 * Lists quiz entries that were not attempted, one row per item with its name and phone number. It
 * is display-only: rows have no click handling.
 */
package com.talnenia.connect.admin.views.quiz.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.connect.talnenia.R
import com.talnenia.connect.admin.model.quiz.RespUnattemptedQuizItem

class UnAttemptedAdapter(
    val context: Context,
    val resultList: List<RespUnattemptedQuizItem>
) : RecyclerView.Adapter<UnAttemptedAdapter.Viewholder>() {


    /**
     * Looks up both text views once per inflated row so binding does not repeat findViewById.
     */
    class Viewholder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvUnattemtedName)
        val phone: TextView = view.findViewById(R.id.tvUnattemptedPhone)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Viewholder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_unattempted_result_item, parent, false)


        return Viewholder(view)
    }

    override fun getItemCount() = resultList.size

    override fun onBindViewHolder(holder: Viewholder, position: Int) {
        // Name and phone are copied straight from the item at this position; no formatting or null
        // fallback is applied.
        holder.name.text = resultList[position].name
        holder.phone.text = resultList[position].phone


    }
}
