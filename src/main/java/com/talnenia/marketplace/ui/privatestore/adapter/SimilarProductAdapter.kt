/*
 * Shows one row per product in the given list, loading each cover image with Picasso and opening
 * PrivateStoreDetailsActivity when a row is tapped. onCreateViewHolder inflates the row layout.
 * onBindViewHolder fills the row and sets its click handler. getItemCount limits positions to the
 * list size.
 */
package com.talnenia.marketplace.ui.privatestore.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.marketplace.ProductData
import com.talnenia.marketplace.R
import com.talnenia.marketplace.ui.privatestore.view.PrivateStoreDetailsActivity
import java.io.Serializable

class SimilarProductAdapter(
    val context: Context,
    val productList: List<ProductData>
) :
    RecyclerView.Adapter<SimilarProductAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val productImage = view.findViewById<ImageView>(R.id.ivSimilarProduct)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_similar_product,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = productList[position]

        // Products with no image gallery or no cover image skip the load, which leaves the
        // ImageView as it was.
        product.image_gallery?.cover_image?.let { coverImage ->
            Picasso.get()
                .load(coverImage)
                .into(holder.productImage)
        }
        // The listener captures this row's product, so the extras describe the tapped item. The id
        // and summary are sent under the keys "course id" and "pacakge summary", exactly as
        // written. The summary must be Serializable for the cast to succeed.
        holder.itemView.setOnClickListener() {
            val intent = Intent(context, PrivateStoreDetailsActivity::class.java)
            intent.putExtra("course id", product._id)
            intent.putExtra("pacakge summary", product.summary as Serializable)

            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int = productList.size


}
