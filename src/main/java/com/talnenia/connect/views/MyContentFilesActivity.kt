/*
 * Loads one folder through the injected ContentViewModel, choosing the sub-folder or folder fetch
 * by the "subfolder" extra, and lists the first response's files followed by its sub-folders. Row
 * actions come back through ContentInterface as positions in that same list: download hands the
 * url to FileDownloader and open starts ViewPdfActivity. The view model's work is disposed on
 * destroy.
 */
package com.talnenia.connect.views

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.talnenia.connect.admin.views.content.viewmodel.ContentViewModel
import com.talnenia.connect.model.content.FilesItem
import com.talnenia.connect.model.content.ReqFolderWiseContent
import com.talnenia.connect.model.content.RespFolderWiseContent
import com.talnenia.connect.utils.FileDownloader
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

/**
 * One folder of the student's content library ("folderid"; "subfolder" for a sub-folder): its files, then
 * its sub-folders. A PDF opens in ViewPdfActivity; a file is downloaded where its row offers it.
 */
class MyContentFilesActivity : AppCompatActivity() {

    /**
     * Implemented inline in show; pos indexes the list the adapter was given.
     */
    interface ContentInterface {
        fun download(pos: Int)
        fun open(pos: Int)
    }

    private val contentViewModel: ContentViewModel by inject()
    private val utils: Utils by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_content_files)
        // Without a "folder_name" extra the heading falls back to the library title.
        findViewById<TextView>(R.id.tvAdminToolbarHeading).text = intent.getStringExtra("folder_name") ?: getString(R.string.content_library)
        findViewById<View>(R.id.btAdminToolbarBack).setOnClickListener { onBackPressed() }
        val request = ReqFolderWiseContent(intent.getStringExtra("folderid"))
        // The fetch starts before the observers are attached; LiveData still delivers the latest
        // value once they are.
        if (intent.getBooleanExtra("subfolder", false))
            contentViewModel.fetchSubFolderWiseContent(request)
        else
            contentViewModel.fetchFolderWiseContent(request)
        contentViewModel.folderWiseContentResponse().observe(this, Observer<List<RespFolderWiseContent>> { folders ->
            val items = folders.firstOrNull()?.let { it.files.orEmpty() + it.subFolder.orEmpty() }.orEmpty()
            // Only the first response element is used, with files first. Example: 2 files and 1
            // sub-folder give positions 0 to 2, where 2 is the sub-folder.
            show(items)
        })
        contentViewModel.contentError().observe(this, Observer<String> { utils.showError(it) })
    }

    private fun show(items: List<FilesItem>) {
        // The empty label shows when neither files nor sub-folders came back.
        findViewById<View>(R.id.tvNoContent).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.rvMyContent).apply {
            // The layout manager and adapter are replaced on every new response rather than
            // updated.
            layoutManager = LinearLayoutManager(this@MyContentFilesActivity)
            adapter = MyContentFilesAdapter(this@MyContentFilesActivity, items, object : ContentInterface {
                override fun download(pos: Int) {
                    FileDownloader.downloadAll(listOf(items[pos].url!!), this@MyContentFilesActivity)
                    Toast.makeText(this@MyContentFilesActivity, "Downloading", Toast.LENGTH_SHORT).show()
                }

                override fun open(pos: Int) {
                    startActivity(Intent(this@MyContentFilesActivity, ViewPdfActivity::class.java)
                        .putExtra("url", items[pos].url).putExtra("fileName", items[pos].name))
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        contentViewModel.disposeElements()
    }
}
