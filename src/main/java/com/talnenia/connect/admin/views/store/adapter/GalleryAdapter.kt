/*
 * Shows gallery image URLs through Picasso in item_admin_gallery rows and reports taps on the
 * remove icon by position; the adapter never changes the list itself.
 */
package com.talnenia.connect.admin.views.store.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.squareup.picasso.Picasso
import com.talnenia.connect.admin.utility.EventListeners

/**
 * A product's gallery images; a tap on an image's remove icon reports its position.
 */
class GalleryAdapter(val context: Context, val list: ArrayList<String>, val listener: EventListeners) :
    RecyclerView.Adapter<GalleryAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_admin_gallery, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Picasso loads asynchronously and replaces any earlier request on the same recycled
        // ImageView.
        Picasso.get().load(list[position]).into(holder.imgGallery)
        // adapterPosition is read at tap time, not captured at bind time, so after earlier images
        // are removed the reported index still matches the row's current place.
        holder.imgRemove.setOnClickListener { listener.click(holder.adapterPosition) }
    }

    override fun getItemCount(): Int = list.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgGallery: ImageView = itemView.findViewById(R.id.imgAdminGallery)
        val imgRemove: ImageView = itemView.findViewById(R.id.imgRemoveGallery)
    }
}
