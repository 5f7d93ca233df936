/*
 * Binds a nullable list of recent fee transactions to RecyclerView rows. Each row shows the
 * student's name, a coloured initials badge, the payment date and the amount. Badge colours come
 * from two parallel four-entry tables indexed by position modulo 4, so a badge's background and
 * letter colour always come from the same slot. Tapping a row passes the holder, the bound
 * transaction and its position to a TransactionClickListener.
 */
package com.talnenia.connect.admin.views.feedashboard.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.connect.talnenia.R
import com.talnenia.connect.admin.model.feedashboard.RespFetchFeeTransactions
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.TimeUtility

class LatestTransactionsAdapter(
    private val mContext: Context,
    private val list: List<RespFetchFeeTransactions.LatestTransaction>?,
    val mListener: EventListeners
) : RecyclerView.Adapter<LatestTransactionsAdapter.FeeVH>() {

    /**
     * Slot i here pairs with slot i of letterColors. Both lists must keep four entries in the same
     * order, because bindData indexes them with position % 4.
     */
    private val bgColors = listOf(
        R.drawable.admin_red_circle_bg,
        R.drawable.admin_blue_circle_bg,
        R.drawable.admin_green_circle_bg,
        R.drawable.admin_yellow_circle_bg,
    )

    private val letterColors = listOf("#991938", "#1C3385", "#084307", "#875100")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeeVH {
        val view = LayoutInflater.from(mContext).inflate(
            R.layout.item_recent_transactions,
            parent, false
        )
        return FeeVH(view)
    }

    override fun onBindViewHolder(holder: FeeVH, position: Int) {
        // A null list gives a count of zero, so this is not reached in that case.
        holder.bindData(list?.get(position), position)
    }

    /**
     * A null list shows as an empty list and does not throw.
     */
    override fun getItemCount() = list?.size ?: 0

    inner class FeeVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData(
            transaction: RespFetchFeeTransactions.LatestTransaction?,
            position: Int
        ) {
            itemView.findViewById<TextView>(R.id.tvStudentName).text = transaction?.userName
            // A null name is passed on as an empty string.
            itemView.findViewById<TextView>(R.id.tvStudentInitials).text =
                TextUtils.getInitials(transaction?.userName ?: "")
            // Position 5 gives 5 % 4 = 1, which is blue letters #1C3385 on the blue circle; the
            // pattern repeats every four rows.
            itemView.findViewById<TextView>(R.id.tvStudentInitials).setTextColor(Color.parseColor(letterColors[position % 4]))
            itemView.findViewById<TextView>(R.id.tvStudentInitials).background = mContext.resources.getDrawable(bgColors[position % 4])
            // A missing created_at falls back to a fixed timestamp, so the row shows that date and
            // is never blank.
            itemView.findViewById<TextView>(R.id.tvPaymentDate).text = TimeUtility.getDate(transaction?.created_at ?: "2020-10-21T11:07:21.937Z")
            // A missing amount shows as zero in the Indian currency format.
            itemView.findViewById<TextView>(R.id.tvAmount).text = TextUtils.getIndianCurrencyFormat(transaction?.amount ?: 0.0)

            // The listener is rebuilt on each bind, so a recycled holder reports its current
            // transaction and position.
            itemView.findViewById<ConstraintLayout>(R.id.clTransaction).setOnClickListener(
                TransactionClickListener(this, transaction, position))
        }
    }
}
