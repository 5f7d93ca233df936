/*
 * A row click listener that reports the position fixed at construction to the mListener of the
 * adapter the holder is bound to.
 */
package com.talnenia.connect.admin.views.feedashboard.adapter

import android.view.View
import com.talnenia.connect.admin.model.feedashboard.RespFetchFeeTransactions

/**
 * A tap on a transaction row: tells the row's adapter's listener its position.
 */
class TransactionClickListener(
    private val holder: LatestTransactionsAdapter.FeeVH,
    private val transaction: RespFetchFeeTransactions.LatestTransaction?,
    private val position: Int
) : View.OnClickListener {

    /**
     * Does nothing if the holder is not bound to a LatestTransactionsAdapter or if mListener is
     * null. bindingAdapter is read at click time, not at construction.
     */
    override fun onClick(v: View?) {
        (holder.bindingAdapter as? LatestTransactionsAdapter)?.mListener?.click(position)
    }
}
