/*
 * Asks the ContentViewModel for the root folders of every batch the user has at the current
 * institute, taken from the organisations in Hawk, and lists them as tappable rows. A tap passes
 * the folder's id and name to MyContentFilesActivity; errors go to Utils.showError, and the view
 * model's work is disposed on destroy.
 */
package com.talnenia.connect.views.content

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.connect.talnenia.R
import com.orhanobut.hawk.Hawk
import com.talnenia.connect.admin.views.content.viewmodel.ContentViewModel
import com.talnenia.connect.data.model.analysis.UserResponse
import com.talnenia.connect.model.content.RespBatchWiseContent
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.views.MyContentFilesActivity
import org.koin.android.ext.android.inject

/**
 * The student's content library: the root folders of their batches at the chosen institute. A folder
 * opens in MyContentFilesActivity.
 */
class ContentActivity : AppCompatActivity() {

    private val contentViewModel: ContentViewModel by inject()
    private val utils: Utils by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content)
        findViewById<TextView>(R.id.tvAdminToolbarHeading).text = getString(R.string.content_library)
        findViewById<View>(R.id.btAdminToolbarBack).setOnClickListener { onBackPressed() }
        val container = findViewById<LinearLayout>(R.id.llContentFolders)
        contentViewModel.contentFolders().observe(this, Observer<List<RespBatchWiseContent>> { folders ->
            container.removeAllViews()
            for (folder in folders) {
                val row = layoutInflater.inflate(R.layout.item_content_folder, container, false) as TextView
                row.text = folder.name
                row.setOnClickListener {
                    // No "subfolder" extra is sent, so the next screen uses the root folder fetch.
                    startActivity(Intent(this, MyContentFilesActivity::class.java).putExtra("folderid", folder.folderId).putExtra("folder_name", folder.name))
                }
                container.addView(row)
            }
            findViewById<View>(R.id.tvNoFolders).visibility = if (folders.isEmpty()) View.VISIBLE else View.GONE
        })
        contentViewModel.contentError().observe(this, Observer<String> { utils.showError(it) })
        val organisations = Hawk.get<List<UserResponse.Organisation>>(Constants.ORGANISATION, listOf())
        // Only the institute that matches utils.getOrgId contributes batches, so with no match the
        // list is empty. Example: A with batches [b1, b2] and B with [b3], current id A, sends
        // [b1, b2].
        contentViewModel.fetchBatchFolders(organisations.filter { it.id == utils.getOrgId() }.flatMap { it.batches })
    }

    override fun onDestroy() {
        super.onDestroy()
        contentViewModel.disposeElements()
    }
}
