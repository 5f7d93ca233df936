/*
 * Supplies a RecyclerView with one row per entry in the response's latestTransactions list,
 * inflating item_recent_transactions for each row. VieHolder finds the row's initials, name, date
 * and amount text views and its transaction container once, when the row is created.
 */
package com.talnenia.connect.admin.views.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.connect.talnenia.R
import com.talnenia.connect.admin.model.revenue.RespStudentFeesTransaction
import com.talnenia.connect.admin.utility.EventListeners

class FeeTransactionAdapter(
    var context: Context,
    var respStudentFeesTransaction : RespStudentFeesTransaction,
    val mListener: EventListeners,
) : RecyclerView.Adapter<FeeTransactionAdapter.VieHolder>() {



    class VieHolder : RecyclerView.ViewHolder {

        val tvStudentInitials: TextView
        val tvStudentName: TextView
        val tvPaymentDate: TextView
        val tvAmount: TextView
        val clTransaction: ConstraintLayout

        constructor(itemView: View) : super(itemView) {

            tvStudentInitials = itemView.findViewById(R.id.tvStudentInitials)
            tvStudentName = itemView.findViewById(R.id.tvStudentName)
            tvPaymentDate = itemView.findViewById(R.id.tvPaymentDate)
            tvAmount = itemView.findViewById(R.id.tvAmount)
            clTransaction = itemView.findViewById(R.id.clTransaction)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {

        // attachToRoot is false, so the row takes its layout params from the parent while
        // RecyclerView attaches it itself.
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.item_recent_transactions, parent, false)
        return VieHolder(view)
    }

    override fun getItemCount(): Int {

        // Throws if latestTransactions is null, so the response must hold that list before the
        // adapter is attached. An empty list shows no rows.
        return respStudentFeesTransaction.latestTransactions!!.size

    }

    override fun onBindViewHolder(holder: VieHolder, position: Int) {
    }


}
