/*
 * Binds a list of live lectures to rows that show the lecture name with its author's name on a
 * second line. Taps on a row's stream view are reported to a ChapterSelectListner as the item's
 * position. The list is kept as given, so the item count and contents follow it directly.
 */
package com.talnenia.connect.views.liveclasses

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.connect.talnenia.R
import com.talnenia.connect.model.liveclasses.RespLiveClassesList
import com.talnenia.connect.utils.ChapterSelectListner

class LiveClassesAdapter(
    val context: Context, val list: List<RespLiveClassesList>,
    val mListener: ChapterSelectListner
) : RecyclerView.Adapter<LiveClassesAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvStream: TextView = itemView.findViewById(R.id.tvStream)
        val tvLName: TextView = itemView.findViewById(R.id.tvLName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.live_classes_adapter,
                parent,
                false
            )
        )

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvLName.text = list.get(position).name
        // Appended after the name so the row reads as two lines, such as "Algebra" then "by" and
        // the author's name, and userId must be non-null or the !! throws during binding.
        holder.tvLName.append("\nby " + list.get(position).userId!!.name)

        holder.tvStream.setOnClickListener {
            // Passes the position captured at bind time, not the holder's current adapter
            // position.
            mListener.click(position)
        }
    }
}
