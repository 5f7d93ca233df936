/*
 * Shows a product's gallery as a list of image tiles, one per GalleryItem. RecyclerView inflates
 * each tile in onCreateViewHolder, then onBindViewHolder has Glide load that item's image URL into
 * the tile's ImageView.
 */
package com.talnenia.marketplace.ui.publicstore.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.talnenia.connect.model.publicstore.GalleryItem
import com.talnenia.marketplace.R

class ProductStoreGalleryAdapter(val context: Context, val galleryList: List<GalleryItem>?) :
    RecyclerView.Adapter<ProductStoreGalleryAdapter.VieHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
        return VieHolder(
            LayoutInflater.from(context).inflate(
                R.layout.gallery_adapter_layout,
                parent!!, false
            )
        )
    }


    override fun onBindViewHolder(holder: VieHolder, position: Int) {

        // Each bind decodes the image as RGB_565, which uses half the memory of ARGB_8888 but
        // drops transparency; Glide ties the request to the context's lifecycle.
        Glide.with(context).setDefaultRequestOptions(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
            .load(galleryList?.get(position)?.getImageURL()).into(holder.imgGallery)
    }

    override fun getItemCount(): Int {
        // Requires a non-null list; the count is its size.
        return galleryList!!.size
    }

    class VieHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {

        val imgGallery: ImageView = itemView.findViewById(R.id.imgGallery)

    }
}
