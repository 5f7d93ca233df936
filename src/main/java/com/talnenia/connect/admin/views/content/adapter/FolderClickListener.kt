/*
 * Opens AdminContentListActivity for a batch-wise content folder on click, passing its name,
 * folderId and subfolder true, and starts it from the stored itemView's context rather than the
 * clicked view's.
 */
package com.talnenia.connect.admin.views.content.adapter

import android.content.Intent
import android.view.View
import com.talnenia.connect.admin.views.content.activity.AdminContentListActivity
import com.talnenia.connect.model.content.RespBatchWiseContent

class FolderClickListener (private val itemView: View, private val folder: RespBatchWiseContent): View.OnClickListener {

    override fun onClick(v: View?) {
        val intent = Intent(itemView.context, AdminContentListActivity::class.java)
        intent.putExtra("folder_name", folder.name)
        intent.putExtra("folder_id", folder.folderId)
        intent.putExtra("subfolder", true)
        itemView.context.startActivity(intent)
    }

}
