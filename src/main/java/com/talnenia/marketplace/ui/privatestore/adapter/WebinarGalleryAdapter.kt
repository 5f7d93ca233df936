/*
 * Shows one gallery row per image URL string, loading each image into the row's ImageView with
 * Glide. Rows are inflated from item_gallery and bound by position.
 */
package com.talnenia.marketplace.ui.privatestore.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talnenia.marketplace.R

class WebinarGalleryAdapter(
    private val list: List<String>,
    private val mContext: Context
) : RecyclerView.Adapter<WebinarGalleryAdapter.GalleryVH>() {
    override fun onBindViewHolder(holder: GalleryVH, position: Int) {
        holder.bindData(list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryVH {
        return GalleryVH(
            LayoutInflater.from(mContext).inflate(R.layout.item_gallery, parent, false)
        )
    }

    override fun getItemCount(): Int = list.size

    /**
     * Declared inner so bindData can pass the adapter's mContext to Glide. The ImageView is looked
     * up on every bind rather than being kept in a field.
     */
    inner class GalleryVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(imageUrl: String) {
            Glide.with(mContext).load(imageUrl).into(itemView.findViewById<ImageView>(R.id.ivGallery))
        }
    }
}
