/*
 * Lists a public store's products as cards showing the first gallery image, price, title and first
 * tag. onBindViewHolder fills a recycled card fully, resetting both the image and the tag so
 * nothing from the card's previous product remains. Tapping a card starts
 * PublicStoreDetailsActivity with the product passed as a Serializable extra.
 */
package com.talnenia.marketplace.ui.publicstore.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.talnenia.connect.model.publicstore.ProductsItem
import com.talnenia.marketplace.R
import com.talnenia.marketplace.ui.publicstore.view.PublicStoreDetailsActivity
import java.io.Serializable
import java.util.Locale

class PublicStoreProductsAdapter(val context: Context, val list: List<ProductsItem>?) : RecyclerView.Adapter<PublicStoreProductsAdapter.VieHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
        return VieHolder(
            LayoutInflater.from(context).inflate(
                R.layout.public_store_product_adapter,
                parent!!, false
            )
        )
    }


    override fun onBindViewHolder(holder: VieHolder, position: Int) {
        // A null gallery or tags list counts as empty.
        var isProductImage = list?.get(position)?.gallery?.isNotEmpty()
        if (isProductImage == true) {
            // Shows only the first gallery image, decoded as RGB_565 to halve its memory.
            Glide.with(context)
                .setDefaultRequestOptions(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                .load(list?.get(position)?.gallery?.get(0)?.getImageURL()).into(holder.imgProd)
        } else {
            // Clearing cancels any pending load and empties the view, so a recycled card never
            // keeps another product's image.
            Glide.with(context).clear(holder.imgProd)
        }
        val prodPrice = list!![position]?.price
        // For a price of 499 this reads "₹ 499/-".
        holder.tvProdAmount.text = "\u20B9 $prodPrice/-"


        val prodName = list!![position]?.title
        holder.tvProdName.text = prodName
        // Reset first because a recycled card may have been hidden for a product without tags.
        holder.tvTag.visibility = View.VISIBLE
        if (list!![position]?.tags?.isNotEmpty() == true) {
            val tag = list?.get(position)?.tags?.get(0)
            // Only the first tag shows, uppercased in the device locale: "new" becomes "NEW".
            holder.tvTag.text = tag?.uppercase(Locale.getDefault())

        } else {
            holder.tvTag.visibility = View.GONE
        }



        holder.cdProduct.setOnClickListener {
            val intent = Intent(context, PublicStoreDetailsActivity::class.java)
            // The item must implement Serializable, or this cast throws when the card is tapped.
            intent.putExtra("productdetail", list!![position] as Serializable)
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        // Requires a non-null list.
        return list!!.size
    }

    class VieHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {

        val cdProduct : RelativeLayout = itemView.findViewById(R.id.cdProduct)
        val imgProd : ImageView = itemView.findViewById(R.id.imgProd)
        val tvProdAmount : TextView = itemView.findViewById(R.id.tvProdAmount)
        val tvProdName : TextView = itemView.findViewById(R.id.tvProdName)
        val tvTag: TextView = itemView.findViewById(R.id.tvTag)
    }
}
