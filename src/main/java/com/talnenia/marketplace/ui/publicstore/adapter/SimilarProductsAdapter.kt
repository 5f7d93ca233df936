/*
 * Shows similar products as image-only tiles from a non-null list. Each tile displays the
 * product's first gallery image and, when tapped, opens PublicStoreDetailsActivity with the whole
 * product under the "productdetail" extra.
 */
package com.talnenia.marketplace.ui.publicstore.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.talnenia.connect.model.publicstore.ProductsItem
import com.talnenia.marketplace.R
import com.talnenia.marketplace.ui.publicstore.view.PublicStoreDetailsActivity
import java.io.Serializable

class SimilarProductsAdapter(val context: Context, val list: List<ProductsItem>) : RecyclerView.Adapter<SimilarProductsAdapter.VieHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
        return VieHolder(
            LayoutInflater.from(context).inflate(
                R.layout.similar_products_adapter,
                parent!!, false
            )
        )
    }


    override fun onBindViewHolder(holder: VieHolder, position: Int) {

        // Only a non-empty gallery loads an image. Otherwise the tile's earlier image is cleared.
        if (list[position].gallery?.isNotEmpty() == true)
    {
        // Decoded as RGB_565 for lower memory; only index 0 of the gallery is used.
        Glide.with(context)
            .setDefaultRequestOptions(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
            .load(list[position].gallery?.get(0)?.getImageURL()).into(holder.imgProd)
    } else {
        Glide.with(context).clear(holder.imgProd)
    }

        // Only the image is clickable, and each bind replaces the previous listener of a reused
        // tile.
        holder.imgProd.setOnClickListener {
            val intent = Intent(context, PublicStoreDetailsActivity::class.java)
            // The cast requires the product to implement Serializable; otherwise the tap throws
            // ClassCastException.
            intent.putExtra("productdetail", list[position] as Serializable)
            context.startActivity(intent)
        }

    }

    override fun getItemCount(): Int {
        // The list is non-null here, so an empty list simply shows no tiles.
        return list.size
    }

    class VieHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {

        val imgProd : ImageView = itemView.findViewById(R.id.imgProd)
    }
}
