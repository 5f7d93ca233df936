/*
 * Adapter for the autoimageslider view. It inflates slider_adapter_layout per page, loads each
 * gallery url with Picasso, and on a tap starts BigImageActivity with that url under "imgurl". The
 * list is fixed for the adapter's life.
 */
package com.talnenia.connect.views.marketplace

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.connect.talnenia.R
import com.smarteist.autoimageslider.SliderViewAdapter
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.market.Gallery
import com.talnenia.connect.ui.parent.doubts.answerdoubt.BigImageActivity

/**
 * A product's gallery, one image a page; a tap shows the image full size.
 */
class SlideAdapter(val context: Context, val list: List<Gallery>) : SliderViewAdapter<SlideAdapter.SliderAdapterVH>() {

    override fun getCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup?): SliderAdapterVH =
        SliderAdapterVH(LayoutInflater.from(context).inflate(R.layout.slider_adapter_layout, parent, false))

    override fun onBindViewHolder(viewHolder: SliderAdapterVH?, position: Int) {
        val url = list[position].imageURL
        // The holder is asserted non-null because the library's signature allows null, while
        // onCreateViewHolder here always returns one.
        Picasso.get().load(url).into(viewHolder!!.imgAds)
        // The listener is set on every bind, so a reused page opens its current image.
        viewHolder.imgAds.setOnClickListener {
            context.startActivity(Intent(context, BigImageActivity::class.java).putExtra("imgurl", url))
        }
    }

    class SliderAdapterVH(itemView: View) : SliderViewAdapter.ViewHolder(itemView) {
        val imgAds: ImageView = itemView.findViewById(R.id.imgAds)
    }
}
