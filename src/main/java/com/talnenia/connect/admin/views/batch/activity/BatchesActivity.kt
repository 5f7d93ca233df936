/*
 * Lists the organisation's batches: it asks BatchViewModel for them with the id stored under
 * my_organization and, each time the LiveData delivers, sets a fresh REGISTERED BatchAdapter;
 * errors go to Utils.showError. onDestroy disposes the request still in flight.
 */
package com.talnenia.connect.admin.views.batch.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.batch.ReqBatchesInOrganisation
import com.talnenia.connect.admin.views.batch.BatchType
import com.talnenia.connect.admin.views.batch.adapter.BatchAdapter
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

/**
 * The institute's batches; each opens its active devices.
 */
class BatchesActivity : AppCompatActivity() {
    private val batchViewModel: BatchViewModel by inject()
    private val utils: Utils by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batches)
        findViewById<TextView>(R.id.tvAdminToolbarHeading).text = "Batches"
        findViewById<LinearLayout>(R.id.btAdminToolbarBack).setOnClickListener { onBackPressed() }
        val rvBatches = findViewById<RecyclerView>(R.id.rvBatches)
        rvBatches.layoutManager = LinearLayoutManager(this)
        batchViewModel.batchesInOrganisation.observe(this, Observer {
            // A null batches list becomes empty, so the adapter never receives null.
            rvBatches.adapter = BatchAdapter(it.batches.orEmpty(), BatchType.REGISTERED)
        })
        batchViewModel.batchError().observe(this, Observer { utils.showError(it) })
        // Prefs falls back to its default when my_organization was never stored, and that value is
        // sent as the id.
        batchViewModel.fetchBatchesInOrganisation(ReqBatchesInOrganisation(Prefs.getString("my_organization", "")))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a fetch still in flight from reaching this screen once it is gone.
        batchViewModel.disposeElements()
    }
}
