/*
 * Opens ActiveDevicesActivity for the batch, passing its id as the batchID extra and starting from
 * the row view's context. Being open, it lets subclasses such as BatchItemClickListener reuse this
 * behaviour.
 */
package com.talnenia.connect.admin.views.batch.adapter

import android.content.Intent
import android.view.View
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisation
import com.talnenia.connect.admin.views.batch.activity.ActiveDevicesActivity

/**
 * Opens the batch's active devices; a deleted batch has none to show.
 */
open class BatchButtonClickListener(
    private val itemView: View,
    private val holder: BatchAdapter.BatchViewHolder,
    private val batch: RespBatchesInOrganisation.Batche,
    position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // isDeleted is read from the holder at click time, not when the listener is made.
        if (holder.isDeleted) return
        itemView.context.startActivity(Intent(itemView.context, ActiveDevicesActivity::class.java).putExtra("batchID", batch._id))
    }
}
