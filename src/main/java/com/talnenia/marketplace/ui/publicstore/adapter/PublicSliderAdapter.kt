/*
 * Feeds an image slider from gallery items: getCount sizes the slider, onCreateViewHolder inflates
 * a page, and onBindViewHolder loads that page's image with Picasso and wires its tap.
 */
package com.talnenia.marketplace.ui.publicstore.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.smarteist.autoimageslider.SliderViewAdapter
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.publicstore.GalleryItem
import com.talnenia.connect.ui.parent.doubts.answerdoubt.BigImageActivity
import com.talnenia.marketplace.R

/**
 * Slider with one page per gallery item. Tapping a page opens BigImageActivity with that page's
 * image URL. A null list has no pages.
 */
class PublicSliderAdapter(var context: Context, var list: List<GalleryItem>?) : SliderViewAdapter<PublicSliderAdapter.SliderAdapterVH?>(){



    override fun getCount(): Int {
        return list?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup?): SliderAdapterVH {
        val view: View = LayoutInflater.from(parent!!.context).inflate(R.layout.slider_adapter_layout, null)
        return SliderAdapterVH(view)

    }

    override fun onBindViewHolder(viewHolder: SliderAdapterVH?, position: Int) {

        val imageUrl = list?.get(position)?.getImageURL()
        // Picasso.get() returns the shared instance, so all pages go through the same loader and
        // cache.
        val creator = Picasso.get().load(imageUrl)
        creator.into(viewHolder!!.imgAds)

        // Each bind replaces the page's earlier listener, so a reused page opens only its current
        // item's image.
        viewHolder!!.imgAds.setOnClickListener {

            val intent = Intent(context, BigImageActivity::class.java)
            // The URL is read from list when the page is tapped, not at bind time, since list is a
            // var.
            intent.putExtra("imgurl", list?.get(position)?.getImageURL())
            context.startActivity(intent)



        }




    }

    class SliderAdapterVH(itemView: View) : SliderViewAdapter.ViewHolder(itemView) {

        /**
         * Looked up once per page when the holder is built, not on every bind.
         */
        var imgAds = itemView.findViewById<ImageView>(R.id.imgAds)

    }


}
