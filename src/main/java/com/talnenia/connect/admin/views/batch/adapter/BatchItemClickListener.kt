package com.talnenia.connect.admin.views.batch.adapter

import android.view.View
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisation

/**
 * A tap on the batch's row does what its button does.
 */
class BatchItemClickListener(
    itemView: View,
    holder: BatchAdapter.BatchViewHolder,
    batch: RespBatchesInOrganisation.Batche,
    position: Int
) : BatchButtonClickListener(itemView, holder, batch, position)
