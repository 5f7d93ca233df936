/*
 * Feeds an auto image slider with one page per image URL in list. Each page loads its URL with
 * Picasso into an ImageView, and a tap opens BigImageActivity with that URL under the "imgurl"
 * extra. The list must be non-null, since getCount asserts it.
 */
package com.talnenia.marketplace.ui.privatestore.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.smarteist.autoimageslider.SliderViewAdapter
import com.squareup.picasso.Picasso
import com.talnenia.connect.ui.parent.doubts.answerdoubt.BigImageActivity
import com.talnenia.marketplace.R

class PrivateSliderAdapter (var context: Context, var list: List<String>?): SliderViewAdapter<PrivateSliderAdapter.SliderAdapterVH>(){
    override fun getCount(): Int {
        return list!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup?): SliderAdapterVH {
        // The page is inflated with no parent, so the slider attaches it itself.
        val inflate = LayoutInflater.from(parent!!.context)
            .inflate(R.layout.slider_adapter_layout, null)
        return SliderAdapterVH(inflate)
    }

    override fun onBindViewHolder(viewHolder: SliderAdapterVH?, position: Int) {
        val url = list?.get(position)
        Picasso.get().load(url).into(viewHolder!!.imgAds)

        viewHolder.imgAds.setOnClickListener {
            val intent = Intent(context, BigImageActivity::class.java)
            intent.putExtra("imgurl",url)
            context.startActivity(intent)
        }
    }

    /**
     * Looks up the page's ImageView once when the page is created, so each bind can reuse it.
     */
    class SliderAdapterVH(itemView: View) : SliderViewAdapter.ViewHolder(itemView) {
        var imgAds = itemView.findViewById<ImageView>(R.id.imgAds)

    }


}
