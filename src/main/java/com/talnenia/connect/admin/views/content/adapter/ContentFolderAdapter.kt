/*
 * A RecyclerView adapter over a fixed list of root folders. Each row's item view is itself the
 * TextView that shows the folder's name.
 */
package com.talnenia.connect.admin.views.content.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.talnenia.connect.model.content.RespBatchWiseContent

/**
 * Root folder rows; a tap opens the folder (FolderClickListener).
 */
class ContentFolderAdapter(private val folders: List<RespBatchWiseContent>) : RecyclerView.Adapter<ContentFolderAdapter.FolderVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderVH =
        FolderVH(LayoutInflater.from(parent.context).inflate(R.layout.item_content_folder, parent, false))

    override fun onBindViewHolder(holder: FolderVH, position: Int) {
        (holder.itemView as TextView).text = folders[position].name
        // A new listener is attached on every bind, so a recycled row opens the folder now at its
        // position, not the one it showed before.
        holder.itemView.setOnClickListener(FolderClickListener(holder.itemView, folders[position]))
    }

    /**
     * The list is never changed in place. New data needs a new adapter, which is what
     * ContentFoldersActivity creates on each reply.
     */
    override fun getItemCount() = folders.size

    class FolderVH(itemView: View) : RecyclerView.ViewHolder(itemView)
}
