/*
 * Shows an organisation's batches in a RecyclerView, one row per batch, with a coloured initial, a
 * status label and click handlers on the row and its view button. onCreateViewHolder inflates
 * item_batch, and onBindViewHolder hands each list element and its position to
 * BatchViewHolder.bindData, which fills the row. The list and the BatchType are fixed at
 * construction, so every row gets the same status styling.
 */
package com.talnenia.connect.admin.views.batch.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisation
import com.talnenia.connect.admin.views.batch.BatchType
import com.talnenia.connect.utils.TextUtils

class BatchAdapter(
    private val batchList: List<RespBatchesInOrganisation.Batche>,
    private val type: BatchType ) : RecyclerView.Adapter<BatchAdapter.BatchViewHolder>() {

    // Backgrounds and letter colors for the batch initial, picked by position
    private val bgColors = listOf(
        R.drawable.bg_batch_red,
        R.drawable.bg_batch_blue,
        R.drawable.bg_batch_green,
        R.drawable.bg_batch_yellow
    )

    /**
     * Index-matched with bgColors: both lists have four entries, so position modulo 4 picks a
     * matching background and text colour (position 5 gives index 1 in each).
     */
    private val letterColors = listOf(
        "#991938",
        "#1C3385",
        "#084307",
        "#875100"
    )


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_batch, parent, false)
        return BatchViewHolder(view)
    }

    override fun onBindViewHolder(holder: BatchViewHolder, position: Int) {
        val batch = batchList[position]
        holder.bindData(batch, position) // Pass the position to bindData
    }

    override fun getItemCount(): Int = batchList.size

    inner class BatchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Set by bindData from the adapter's type; both click listeners receive this holder.
         */
        var isDeleted: Boolean = false

        fun bindData(batch: RespBatchesInOrganisation.Batche, position: Int) {
            // Batch Name
            itemView.findViewById<TextView>(R.id.tvBatchTitle).text = batch.name
            // A null name becomes an empty string before getSingleInitial is called.
            itemView.findViewById<TextView>(R.id.tvBatchLetter).text = TextUtils.getSingleInitial(batch.name?:"")
           // Colours cycle with the adapter position, so the same batch can change colour if its
           // position changes.
           itemView.findViewById<TextView>(R.id.tvBatchLetter).setTextColor(Color.parseColor( letterColors[position % letterColors.size]))
            itemView.findViewById<TextView>(R.id.tvBatchLetter).background = itemView.resources.getDrawable(bgColors[position % bgColors.size])


            // Only REGISTERED and DELETED write the status view; any other type leaves the status
            // text, its colour and isDeleted as this recycled holder last had them.
            when(type){

                BatchType.REGISTERED->{
                    itemView.findViewById<TextView>(R.id.tvBatchStatus).setTextColor(Color.parseColor("#27B171"))
                    itemView.findViewById<TextView>(R.id.tvBatchStatus).text = itemView.resources.getString(R.string.active)
                    isDeleted = false
                }
                BatchType.DELETED->{
                    itemView.findViewById<TextView>(R.id.tvBatchStatus).setTextColor(Color.parseColor("#DC644A"))
                    itemView.findViewById<TextView>(R.id.tvBatchStatus).text = itemView.resources.getString(R.string.deleted)
                    isDeleted = true
                }
                else->{}
            }

            // The student count is hidden on every row.
            itemView.findViewById<TextView>(R.id.tvBatchStudentCount).visibility = View.GONE

            // Listeners are recreated on each bind, so a recycled holder reports its current batch
            // and position rather than those of an earlier bind.
            itemView.setOnClickListener(BatchItemClickListener(itemView,this,batch,position))
            itemView.findViewById<MaterialButton>(R.id.btnViewBatch).setOnClickListener(BatchButtonClickListener(itemView,this,batch,position))




        }

    }
}
