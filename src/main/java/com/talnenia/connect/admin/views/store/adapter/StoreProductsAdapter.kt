/*
 * Binds store products into item_store_product rows and reports both Edit and Delete taps through
 * one DualEventListeners call, told apart by the EDIT and DELETE flags; the listener decides what
 * each one does.
 */
package com.talnenia.connect.admin.views.store.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.talnenia.connect.admin.model.store.JsonMemberPrivateItem
import com.talnenia.connect.admin.utility.DualEventListeners

/**
 * The institute's store products; a row's Edit reports (position, EDIT), its Delete (position, DELETE).
 */
class StoreProductsAdapter(val list: List<JsonMemberPrivateItem>, val listener: DualEventListeners) :
    RecyclerView.Adapter<StoreProductsAdapter.ViewHolder>() {

    /**
     * The flag values that callers compare against; RecommendedProductsActivity checks only EDIT.
     */
    companion object {
        const val EDIT = 0
        const val DELETE = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_store_product, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = list[position]
        holder.tvTitle.text = product.title
        // Price and category name share one line: price 499.0 with category Books reads ₹499.0 ·
        // Books, and a missing category leaves nothing after the dot.
        holder.tvDetails.text = "₹${product.price} · ${product.productCategory?.name ?: ""}"
        // The bound position is captured, so a click reports the index this row had when it was
        // last bound.
        holder.tvEdit.setOnClickListener { listener.click(position, EDIT) }
        holder.tvDelete.setOnClickListener { listener.click(position, DELETE) }
    }

    override fun getItemCount(): Int = list.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvStoreProductTitle)
        val tvDetails: TextView = itemView.findViewById(R.id.tvStoreProductDetails)
        val tvEdit: TextView = itemView.findViewById(R.id.tvEditStoreProduct)
        val tvDelete: TextView = itemView.findViewById(R.id.tvDeleteStoreProduct)
    }
}
