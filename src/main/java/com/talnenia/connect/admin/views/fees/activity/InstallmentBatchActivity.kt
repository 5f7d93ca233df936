/*
 * Lists the organisation's batches as inflated rows in a plain LinearLayout. Each row opens
 * CreateBatchInstallmentActivity for its batch. The batches observer and the error observer are
 * registered before fetchBatches, and the view model's requests are disposed when the screen is
 * destroyed.
 */
package com.talnenia.connect.admin.views.fees.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.connect.talnenia.R
import com.talnenia.connect.admin.views.fees.viewmodel.AdminFeesViewModel
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

/**
 * The institute's batches; choosing one opens the installment for the whole batch.
 */
class InstallmentBatchActivity : AppCompatActivity() {

    private val adminFeesViewModel: AdminFeesViewModel by inject()
    private val utils: Utils by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_installment_batch)
        findViewById<TextView>(R.id.tvAdminToolbarHeading).text = getString(R.string.fees_installments)
        findViewById<View>(R.id.btAdminToolbarBack).setOnClickListener { onBackPressed() }
        val list = findViewById<LinearLayout>(R.id.llInstallmentBatches)
        // Rows are added in the observer, one per batch in reply order. Each tap reads the batch
        // captured by that row's own click lambda.
        adminFeesViewModel.batches().observe(this) { batches ->
            for (batch in batches) {
                val row = layoutInflater.inflate(R.layout.item_fee_row, list, false)
                row.findViewById<TextView>(R.id.tvFeeRowTitle).text = batch.name
                // The extra's key, "batchID", must match the one CreateBatchInstallmentActivity
                // reads with getStringExtra. Otherwise that screen gets an empty id.
                row.setOnClickListener { startActivity(Intent(this, CreateBatchInstallmentActivity::class.java).putExtra("batchID", batch._id)) }
                list.addView(row)
            }
            // An empty reply adds no rows and shows tvNoBatches.
            findViewById<View>(R.id.tvNoBatches).visibility = if (batches.isEmpty()) View.VISIBLE else View.GONE
        }
        adminFeesViewModel.feesError().observe(this) { utils.showError(it) }
        adminFeesViewModel.fetchBatches()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, the shared CompositeDisposable immediately disposes any request added to it,
        // including ones from another screen that uses the same instance.
        adminFeesViewModel.disposeElements()
    }
}
