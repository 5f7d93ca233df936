/*
 * Turns a list of student search results into RecyclerView rows, one per entry, each showing the
 * student's name, an active or inactive status and a batch name. onCreateViewHolder inflates the
 * row and VieHolder looks up its four text views once. onBindViewHolder fills them and wires the
 * view link to open the student's profile screen.
 */
package com.talnenia.connect.admin.views.main.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.connect.talnenia.R
import com.talnenia.connect.admin.model.search.RespStudentDetailByPh
import com.talnenia.connect.admin.views.batch.activity.BatchStudentProfileActivity

class AdminSearchAdapter(
    val context: Context,
    val list: List<RespStudentDetailByPh>,
) : RecyclerView.Adapter<AdminSearchAdapter.VieHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {

        val view: View =
            LayoutInflater.from(context).inflate(R.layout.admin_search_adapter_layout, parent, false)
        return VieHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: VieHolder, position: Int) {

        // Every entry must carry a non-null user and batch, since the !! calls here and below
        // throw otherwise.
        holder.tvName.text=list[position].user!!.name
        // A null deletedAt reads as ACTIVE, and any set value gives INACTIVE. The status text goes
        // into tvBatch and the batch name into tvStatus.
        if(list[position].user!!.deletedAt==null)
        holder.tvBatch.text="Status : ACTIVE"
        else
            holder.tvBatch.text="Status : INACTIVE"

        holder.tvStatus.text=list[position].batch!!.name
        holder.tvView.setOnClickListener(View.OnClickListener {
            // Passes the user's id, name and phone and the batch id to the profile screen as
            // intent extras.
            val intent = Intent(context, BatchStudentProfileActivity::class.java)
            intent.putExtra("student_id", list[position].user!!._id)
            intent.putExtra("student_name", list[position].user!!.name)
            intent.putExtra("student_phone", list[position].user!!.phone)
            intent.putExtra("batchID",list[position].batch!!._id)
            context.startActivity(intent)

        })

    }


    class VieHolder : RecyclerView.ViewHolder {

        val tvName: TextView
        val tvBatch: TextView
        val tvStatus: TextView
        val tvView: TextView
        constructor(itemView: View) : super(itemView) {

            tvName = itemView.findViewById(R.id.tvName)
            tvBatch= itemView.findViewById(R.id.tvBatch)
            tvStatus= itemView.findViewById(R.id.tvStatus)
            tvView= itemView.findViewById(R.id.tvView)
        }
    }
}
