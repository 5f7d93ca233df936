/*
 * Fills a rounded bottom sheet with one fee transaction's name, coloured initials badge, date and
 * amount, using the same position-modulo-4 colour scheme as the list rows. The transaction and
 * position arrive only as constructor arguments. onCreate first dismisses any instance rebuilt
 * from saved state. onCreateView then inflates the sheet layout, and onViewCreated fills it and
 * wires up the close button.
 */
package com.talnenia.connect.admin.views.feedashboard.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.connect.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.talnenia.connect.admin.model.feedashboard.RespFetchFeeTransactions
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.TimeUtility
import com.talnenia.connect.utils.ViewUtils

/**
 * Shows one transaction in a bottom sheet. The colour tables repeat the list adapter's; keep them
 * in step so a row and its sheet share colours for the same position. The transaction comes only
 * from the constructor, so a sheet re-created after a restore (with the defaults) closes.
 */
class FeeTransactionDetailsFragment(
    private val latestTransaction: RespFetchFeeTransactions.LatestTransaction = RespFetchFeeTransactions.LatestTransaction(),
    private val position: Int = 0) : RoundedBottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because every constructor parameter has a default, the framework can rebuild this sheet
        // with no arguments. It would then hold an empty transaction, so the sheet closes instead
        // of showing it.
        if (savedInstanceState != null) dismiss()
    }

    /**
     * These are indexed with position % 4; the default position 0 gives the red circle with
     * #991938 letters.
     */
    private val bgColors = listOf(
        R.drawable.admin_red_circle_bg,
        R.drawable.admin_blue_circle_bg,
        R.drawable.admin_green_circle_bg,
        R.drawable.admin_yellow_circle_bg,
    )

    private val letterColors = listOf("#991938", "#1C3385", "#084307", "#875100")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bottom_sheet_transaction, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageButton>(R.id.ibClose).setOnClickListener { dismiss() }

        // latestTransaction itself is never null, but its fields may be, which is why the lines
        // below use fallbacks.
        requireView().findViewById<TextView>(R.id.tvStudentName).text = latestTransaction.userName
        requireView().findViewById<TextView>(R.id.tvStudentInitials).text = TextUtils.getInitials(latestTransaction.userName?:"")
        requireView().findViewById<TextView>(R.id.tvStudentInitials).setTextColor(Color.parseColor(letterColors[position % 4]))
        requireView().findViewById<TextView>(R.id.tvStudentInitials).background = resources.getDrawable(bgColors[position % 4] )
        // This uses the same fixed fallback timestamp as the list row, so the row and the sheet
        // show the same date when created_at is missing.
        requireView().findViewById<TextView>(R.id.tvPaymentDate).text = TimeUtility.getDate(latestTransaction.created_at ?: "2020-10-21T11:07:21.937Z")
        // A missing amount shows as zero.
        requireView().findViewById<TextView>(R.id.tvTransactionAmount).text = TextUtils.getIndianCurrencyFormat(latestTransaction.amount ?: 0.0)
        // The product-name row is always hidden in this sheet.
        requireView().findViewById<LinearLayout>(R.id.llProductName).let {
            ViewUtils.hide(it)
        }
    }
}
