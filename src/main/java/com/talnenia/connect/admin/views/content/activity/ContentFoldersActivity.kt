/*
 * Shows the root content folders as a list. onCreate sets up the toolbar, observes the view
 * model's folder and error streams, and then starts the fetch. Every folder reply builds a new
 * adapter and shows or hides the empty label. Errors go to Utils.showError. onDestroy disposes the
 * view model's pending requests, so a reply that arrives after the screen has closed is never
 * delivered.
 */
package com.talnenia.connect.admin.views.content.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.talnenia.connect.admin.views.content.adapter.ContentFolderAdapter
import com.talnenia.connect.admin.views.content.viewmodel.ContentViewModel
import com.talnenia.connect.model.content.RespBatchWiseContent
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

/**
 * The content library's root folders, those of all the institute's batches.
 */
class ContentFoldersActivity : AppCompatActivity() {

    private val contentViewModel: ContentViewModel by inject()
    private val utils: Utils by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content_folders)
        findViewById<TextView>(R.id.tvAdminToolbarHeading).text = getString(R.string.content_library)
        findViewById<View>(R.id.btAdminToolbarBack).setOnClickListener { onBackPressed() }
        val list = findViewById<RecyclerView>(R.id.rvContentFolders)
        list.layoutManager = LinearLayoutManager(this)
        // Each emitted list gets a fresh ContentFolderAdapter instead of updating the old one, so
        // the rows always match the latest reply exactly.
        contentViewModel.contentFolders().observe(this, Observer<List<RespBatchWiseContent>> {
            list.adapter = ContentFolderAdapter(it)
            // An empty reply, for example an institute with no batches, shows tvNoFolders in place
            // of the list.
            findViewById<View>(R.id.tvNoFolders).visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        })
        contentViewModel.contentError().observe(this, Observer<String> { utils.showError(it) })
        contentViewModel.fetchContentFolders()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the view model's CompositeDisposable. RxJava disposes anything added to a
        // disposed container immediately, so requests made later on the same instance never
        // complete.
        contentViewModel.disposeElements()
    }
}
