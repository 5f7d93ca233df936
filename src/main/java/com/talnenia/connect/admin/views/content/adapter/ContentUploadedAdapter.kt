/*
 * Shows uploaded content items in a RecyclerView, one row per FilesItem with its name, an options
 * icon and a row icon. A non-blank parentFolderId marks a row as a folder: tapping the row opens
 * AdminContentListActivity for it, the options icon reports the row's position to mListener with
 * code 1, and the row icon changes to the content-library drawable. When parentFolderId is null,
 * the options icon instead sends the item's _id and url to the adminContentListInterface held on
 * AdminContentListActivity's companion, read at tap time.
 */
package com.talnenia.connect.admin.views.content.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.talnenia.connect.admin.utility.DualEventListeners
import com.talnenia.connect.admin.views.content.activity.AdminContentListActivity
import com.talnenia.connect.model.content.FilesItem

class ContentUploadedAdapter(
    private val filesList: List<FilesItem>,
    private val context: Context,
    val mListener: DualEventListeners
) : RecyclerView.Adapter<ContentUploadedAdapter.FileVH>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileVH {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_uploaded_content, parent, false)
        return FileVH(view)
    }

    override fun onBindViewHolder(holder: FileVH, position: Int) {
        // The adapter position is passed on so the options callback can tell mListener which row
        // was tapped.
        holder.bindData(filesList[position], position)
    }

    override fun getItemCount() = filesList.size

    inner class FileVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(fileContent: FilesItem, pos: Int) {
            with(itemView) {
                findViewById<TextView>(R.id.tvContentName).text = fileContent.name
                findViewById<ImageView>(R.id.ivOptions).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View?) {
                        // A non-null but blank parentFolderId matches neither branch, so a tap on
                        // the options icon does nothing; for example, "" or "  " fires no
                        // callback.
                        if (fileContent.parentFolderId != null) {
                            if (fileContent.parentFolderId?.isNotBlank() == true) {
                                mListener.click(pos, 1)
                            }
                        } else {
                            // Both values are forced non-null with !!, so a file item without an
                            // _id or url throws a NullPointerException here.
                            AdminContentListActivity.Companion.adminContentListInterface.onOptions(
                                fileContent._id!!,
                                fileContent.url!!
                            )
                        }
                    }
                })
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The same non-blank test as the options icon, so only folder rows open a
                        // new list; other rows ignore taps.
                        if (fileContent.parentFolderId != null && fileContent.parentFolderId?.isNotBlank() == true) {
                            val intent = Intent(context, AdminContentListActivity::class.java)
                            intent.putExtra("folder_name", fileContent.name)
                            intent.putExtra("folder_id", fileContent._id)
                            // subfolder is false here, while FolderClickListener passes true for
                            // the same activity.
                            intent.putExtra("subfolder", false)
                            context.startActivity(intent)
                        }
                    }
                })
                // There is no else branch, so only folder rows have their icon set here.
                if (fileContent.parentFolderId != null && fileContent.parentFolderId?.isNotBlank() == true) {
                    findViewById<ImageView>(R.id.imageView6).setImageResource(R.drawable.ic_contentlib)
                }
            }
        }
    }
}
