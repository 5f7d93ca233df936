/*
 * Binds a list of FilesItem entries to RecyclerView rows and decides per row whether to show a
 * view label, a download icon or both. Items with a non-blank parentFolderId are treated as
 * folders: the row shows a child count, and tapping it opens a nested MyContentFilesActivity for
 * that folder. Other items are split by the MIME type that FileDownloader reports for their url.
 * "pdf" files can be viewed and may also be downloaded, and any other type can only be downloaded.
 * Download and open requests go back to the host through ContentInterface, keyed by list position.
 */
package com.talnenia.connect.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.talnenia.connect.model.content.FilesItem
import com.talnenia.connect.utils.FileDownloader

class MyContentFilesAdapter(
    val context: Context,
    val list: List<FilesItem>,
    val mContentInterface: MyContentFilesActivity.ContentInterface
) :
    RecyclerView.Adapter<MyContentFilesAdapter.VieHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.mycontent_adapter, parent, false)
        return VieHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: VieHolder, position: Int) {
        holder.compDesc.visibility = View.GONE
        holder.contentName.text = list[position].name
        // A null parentFolderId means a plain file. A non-null but blank one matches neither
        // branch, so only the name is set.
        if (list[position].parentFolderId != null) {
            if (list[position].parentFolderId!!.isNotBlank()) {
                // Folders require a non-null files list. For example, a folder named "Reports"
                // with 3 files shows "Reports" and "(3)" on two lines.
                holder.contentName.text = list[position].name + "\n(" + list[position].files!!.size + ")"
                holder.contentDownload.visibility = View.GONE
                holder.viewLabel.visibility = View.VISIBLE
            }
        } else {
            // Non-folder items must have a non-null url, or the !! throws during binding.
            val uri = Uri.parse(list[position].url!!)
            if (FileDownloader.getMimeType(context, uri) == "pdf") {
                holder.viewLabel.visibility = View.VISIBLE
                // For PDFs, downloadable must be non-null. It only controls the download icon,
                // because viewing stays enabled.
                if (list[position].downloadable!!) holder.contentDownload.visibility =
                    View.VISIBLE else holder.contentDownload.visibility = View.GONE
            } else {
                holder.contentDownload.visibility = View.VISIBLE
                holder.viewLabel.visibility = View.GONE
            }
        }
        holder.contentDownload.setOnClickListener {
            // Passes the position captured at bind time. The host resolves it against its own copy
            // of the list.
            mContentInterface.download(position)
        }
        holder.viewLabel.setOnClickListener {
            // Repeats the folder test from binding, so the label opens a subfolder screen for
            // folders and hands files to the host.
            if (list[position].parentFolderId != null) {
                if (list[position].parentFolderId!!.isNotBlank()) {
                    val intent = Intent(context, MyContentFilesActivity::class.java)
                    intent.putExtra("folderid", list[position]._id)
                    intent.putExtra("subfolder", true)
                    context.startActivity(intent)
                }
            } else {
                mContentInterface.open(position)
            }
        }
    }

    /**
     * Looks up the row's child views once per holder, so binding does not repeat the findViewById
     * calls.
     */
    class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentImage = itemView.findViewById<ImageView>(R.id.imgContent)
        val contentName: TextView = itemView.findViewById(R.id.componentName)
        val contentDownload: ImageView = itemView.findViewById(R.id.tvDetails)
        val viewLabel: TextView = itemView.findViewById(R.id.viewLabel)
        val cdMainLay = itemView.findViewById<CardView>(R.id.cdMainLay)
        val compDesc = itemView.findViewById<TextView>(R.id.compDesc)
    }
}
