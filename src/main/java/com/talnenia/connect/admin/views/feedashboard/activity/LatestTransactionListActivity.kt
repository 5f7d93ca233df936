/*
 * Shows the fee transactions for a date range passed in the intent, fetched through the injected
 * FeeDashboardViewModel. onCreate starts the request and then observes three LiveData streams:
 * errors go to Utils, the loader flag shows or hides the progress bar, and each response rebuilds
 * the list or the empty state. Tapping a row opens a details dialog for that transaction, and
 * onDestroy tells the view model to release its resources.
 */
package com.talnenia.connect.admin.views.feedashboard.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.talnenia.connect.admin.model.feedashboard.RespFetchFeeTransactions
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.feedashboard.adapter.LatestTransactionsAdapter
import com.talnenia.connect.admin.views.feedashboard.fragment.FeeTransactionDetailsFragment
import com.talnenia.connect.admin.views.feedashboard.viewmodel.FeeDashboardViewModel
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.ViewUtils
import org.koin.android.ext.android.inject

class LatestTransactionListActivity : AppCompatActivity() {

    private val feeDashboardViewModel: FeeDashboardViewModel by inject()
    private val utils: Utils by inject()

    private var dateRange: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_latest_transaction_list)
        // With no "date_range" extra, dateRange stays empty and is passed to the request
        // unchanged.
        dateRange = intent.getStringExtra("date_range") ?: ""
        setupUI()

        // The request starts before any observers are registered. LiveData still delivers its
        // latest value once this activity is started, so the result is not lost.
        feeDashboardViewModel.getFeeTransactions(dateRange, 0)

        feeDashboardViewModel.feeError.observe(this) {
            utils.showError(it)
        }
        feeDashboardViewModel.feeLoader.observe(this) {
            // Comparing to true means a null value hides the progress bar, just as false does.
            if (it == true) {
                ViewUtils.show(findViewById<ProgressBar>(R.id.pbTransactions))
            } else {
                ViewUtils.hide(findViewById<ProgressBar>(R.id.pbTransactions))
            }
        }
        feeDashboardViewModel.fetchFeeTransactionsResponse().observe(this) {
            // A null latestTransactions is treated as an empty list, so the no-items view is
            // shown.
            setupRV(it.latestTransactions ?: listOf())
        }
    }

    private fun setupUI() {
        this.findViewById<View>(R.id.admin_toolbar)
            .findViewById<TextView>(R.id.tvAdminToolbarHeading).text =
            getString(R.string.transaction_history)

        findViewById<View>(R.id.admin_toolbar).setOnClickListener {
            super.onBackPressed()
        }
    }

    private fun setupRV(list: List<RespFetchFeeTransactions.LatestTransaction>) {
        // The empty-state layout and the RecyclerView are toggled as a pair, so only one of them
        // is visible at a time.
        if (list.isEmpty()) {
            ViewUtils.show(findViewById<LinearLayout>(R.id.llNoItemError))
            ViewUtils.hide(findViewById<RecyclerView>(R.id.rvTransactions))
        } else {
            ViewUtils.hide(findViewById<LinearLayout>(R.id.llNoItemError))
            ViewUtils.show(findViewById<RecyclerView>(R.id.rvTransactions))

            // The layout manager and adapter are replaced on every response instead of updating
            // the existing adapter.
            findViewById<RecyclerView>(R.id.rvTransactions).layoutManager =
                LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rvTransactions).adapter =
                LatestTransactionsAdapter(this, list, object : EventListeners {
                    // pos indexes the same list that built the adapter, so the tapped row maps to
                    // its transaction.
                    override fun click(pos: Int) {
                        val item: RespFetchFeeTransactions.LatestTransaction =
                            list[pos] ?: RespFetchFeeTransactions.LatestTransaction()
                        // The item and its position go to a dialog fragment, which is shown with
                        // this tag.
                        FeeTransactionDetailsFragment(item, pos).show(
                            supportFragmentManager,
                            "Transaction Details"
                        )
                    }
                })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy, so the view model's disposal runs each time this activity
        // is destroyed.
        feeDashboardViewModel.disposeElements()
    }
}
