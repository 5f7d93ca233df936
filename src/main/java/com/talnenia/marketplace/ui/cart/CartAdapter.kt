/*
 * Binds each cart item to a row showing its title, organisation id and cover image. Each row has a
 * remove button, and tapping the row itself opens the details screen. Removal is not handled here:
 * the click goes to the CartItemRemoveListener supplied by the activity, which asks the view model
 * to remove the item. The item list is fixed for an adapter instance, so the activity builds a new
 * adapter after each fetch.
 */
package com.talnenia.marketplace.ui.cart

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.marketplace.ItemCart
import com.talnenia.connect.model.marketplace.Summary
import com.talnenia.marketplace.R
import com.talnenia.marketplace.ui.privatestore.view.PrivateStoreDetailsActivity

class CartAdapter(
    val context: Context,
    val cartItemList: List<ItemCart>,
    val itemListener: CartItemRemoveListener
) : RecyclerView.Adapter<CartAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.adapter_item_cart,
            parent, false
        )

        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = cartItemList[position]
        holder.courseName.text = item.title
        holder.orgName.text = item.orgId
        // The lambda captures the item bound at this position, so the listener receives the item
        // shown in this row.
        holder.btRemove.setOnClickListener { itemListener.onItemRemoved(item) }
        // A null gallery or a null or blank cover_image falls back to a fixed image URL, so
        // Picasso never gets a null path.
        Picasso.get().load(
            if (item.image_gallery?.cover_image.isNullOrBlank()) {
                "https://static01.nyt.com/images/2019/11/21/books/best-books-2019/best-books-2019-articleLarge.jpg?quality=90&auto=webp"
            } else {
                item.image_gallery?.cover_image
            }
        ).into(holder.imgCover)

        holder.itemView.setOnClickListener {
            context.startActivity(Intent(context,PrivateStoreDetailsActivity::class.java).apply {
                // The details screen receives a Summary built from zeros together with the item's
                // id.
                this.putExtra("pacakge summary" ,Summary(0, 0, 0, 0, 0))
                this.putExtra("course id", item?.id)
            })

        }

    }

    override fun getItemCount(): Int {
        // The count comes from the list given at construction.
        return cartItemList.size
    }

    interface CartItemRemoveListener {
        fun onItemRemoved(item: ItemCart)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val courseName = view.findViewById<TextView>(R.id.tvCartCourseName)
        val orgName = view.findViewById<TextView>(R.id.tvCartOrgName)
        val btRemove = view.findViewById<TextView>(R.id.btCartRemove)
        val imgCover = view.findViewById<ImageView>(R.id.ivMyCourseImage)
    }
}
