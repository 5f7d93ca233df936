/*
 * Shows store products in a RecyclerView, one row each with a price, a struck-through original
 * price and a coloured type tag, and opens a details screen on tap. Rows are drawn from
 * filterList, which starts as the same list object that was passed in. Either the type filter or
 * the title search filter replaces it with a new list. Both filters always start from the full
 * list, so they do not stack. After each filter, the listener hears whether the shown list is
 * empty.
 */
package com.talnenia.marketplace.ui.privatestore.adapter

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.talnenia.connect.model.marketplace.ProductData
import com.talnenia.connect.utils.TextUtils
import com.talnenia.marketplace.R
import com.talnenia.marketplace.ui.privatestore.view.PrivateStoreDetailsActivity
import com.talnenia.marketplace.ui.privatestore.view.WebinarDetailsActivity

import java.util.Locale

class PrivateStoreProductsAdapter(
    val context: Context,
    val list: ArrayList<ProductData>?,
    val listListener: ProductListListener
) : RecyclerView.Adapter<PrivateStoreProductsAdapter.VieHolder>() ,Filterable {

    /**
     * The filters assign a new list here rather than removing items from list.
     */
    var filterList: ArrayList<ProductData>? = null

    /**
     * Only applyTypeFilter and the title filter call this; clearTypeFilter and updateList do not.
     */
    interface ProductListListener{
        fun onEmptyList()
        fun onNonEmptyList()
    }

    init {
        filterList = list
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
        return VieHolder(LayoutInflater.from(context).inflate(R.layout.public_store_product_adapter,parent,false))
    }

    override fun onBindViewHolder(holder: VieHolder, position: Int) {
        // Position indexes filterList, matching getItemCount.
        val productData = filterList!![position]

        // A missing gallery or cover image clears the view, so a recycled row does not keep the
        // previous product's picture.
        if (!productData.image_gallery?.cover_image.isNullOrEmpty()){
            Glide.with(context)
                .setDefaultRequestOptions(
                    RequestOptions()
                        .format(DecodeFormat.PREFER_RGB_565)// make sure we're not decoding with alpha, which we don't need
                )
                .load(productData.image_gallery?.cover_image)
                .into(holder.imgProd)
        }else{
            Glide.with(context).clear(holder.imgProd)
        }

        // Only an exact 0.0 cost shows Free. A null cost fails this test and is shown through the
        // ?: fallback as 0.0 formatted by TextUtils.roundOffDecimal.
        if (productData.payable_cost == 0.0){
            holder.tvProdAmount.text = "Free"
        }else{
            holder.tvProdAmount.text = "₹ ${TextUtils.roundOffDecimal(productData.payable_cost ?: 0.0)}"
        }
        holder.tvProdName.text = productData.title
        // The when below hides the tag again for any type it does not list, so only the five
        // listed types show a tag.
        if (productData.type == null){
            holder.tvTag.visibility = View.GONE
        }else{
            holder.tvTag.visibility = View.VISIBLE
        }

        when(productData.type){
            "online_course"->{
                holder.tvTag.text = "Online Course"
                holder.tvTag.setTextColor(Color.parseColor("#1C3385"))
                holder.tvTag.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#ECF0FE"))
            }
            "test_series"->{
                holder.tvTag.text = "Test Series"
                holder.tvTag.setTextColor(Color.parseColor("#991938"))
                holder.tvTag.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#fbebef"))
            }
            "offline_product"->{
                holder.tvTag.text = "Books"
                holder.tvTag.setTextColor(Color.parseColor("#991938"))
                holder.tvTag.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FBEBEF"))
            }
            "admission_fee"->{
                holder.tvTag.text = "Admission Fee"
                holder.tvTag.setTextColor(Color.parseColor("#084307"))
                holder.tvTag.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#EDF3ED"))
            }
            "webinar"->{
                holder.tvTag.text = "Webinar"
                holder.tvTag.setTextColor(Color.parseColor("#1C3385"))
                holder.tvTag.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#ECF0FE"))
            }
            else -> holder.tvTag.visibility = View.GONE
        }

        // The original price shows only when there is a price and the cost is not exactly zero.
        // The strike flag is OR-ed into the existing flags, so other paint flags on the view are
        // kept.
        if (productData.price != null) {
            if (productData.payable_cost != 0.0) {
                holder.tvOriginalPice.visibility = View.VISIBLE
                holder.tvOriginalPice.paintFlags = holder.tvOriginalPice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.tvOriginalPice.text = "₹ ${TextUtils.roundOffDecimal(productData.price!!)}"
            }else{
                holder.tvOriginalPice.visibility = View.GONE
            }

        } else {
            holder.tvOriginalPice.visibility = View.GONE
        }


        // Kotlin's equals on a nullable String returns false for null, so a product with no type
        // opens PrivateStoreDetailsActivity. Webinars pass only the id; other types also pass the
        // summary.
        holder.cdProduct.setOnClickListener {
            if (productData.type.equals("webinar")){
                val intent = Intent(context, WebinarDetailsActivity::class.java)
                intent.putExtra("course id",productData._id)
                context.startActivity(intent)
            }else{
                val intent = Intent(context, PrivateStoreDetailsActivity::class.java)
                intent.putExtra("course id",productData._id)
                intent.putExtra("pacakge summary",productData.summary)
                context.startActivity(intent)
            }

        }

    }

    override fun getItemCount(): Int {
        return filterList!!.size
    }

    class VieHolder(itemView: View): RecyclerView.ViewHolder(itemView){

        val cdProduct = itemView.findViewById<RelativeLayout>(R.id.cdProduct)
        val imgProd = itemView.findViewById<ImageView>(R.id.imgProd)
        val tvProdName = itemView.findViewById<TextView>(R.id.tvProdName)
        val tvProdAmount = itemView.findViewById<TextView>(R.id.tvProdAmount)
        val tvTag = itemView.findViewById<TextView>(R.id.tvTag)
        val tvOriginalPice = itemView.findViewById<TextView>(R.id.tvOrinalPrice)

    }

    /**
     * Builds a new list of items whose type equals the argument exactly, taken from the full list,
     * so any earlier type or search filter is discarded. Example: with types webinar, test_series,
     * webinar and the argument webinar, two rows are shown and onNonEmptyList is called.
     */
    fun applyTypeFilter(type: String) {
        val filteredList = ArrayList<ProductData>()
        list!!.forEach { item ->
            if (item.type == type) filteredList.add(item)
        }
        filterList = filteredList
        if (filteredList.isNotEmpty()) {
            listListener.onNonEmptyList()
        }else{
            listListener.onEmptyList()
        }
        notifyDataSetChanged()
    }

    /**
     * Restores the full list without calling the listener, so any empty-state change is left to
     * the caller.
     */
    fun clearTypeFilter() {
        filterList = list
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        return object:Filter(){
            /**
             * Android's Filter runs this off the main thread. It reads list but writes only the
             * new local list, which publishResults then installs.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val tempList: ArrayList<ProductData> = ArrayList()
                // The pattern is lower-cased and trimmed, so a query of only spaces counts as
                // empty and brings back every product.
                val filterPattern: String =
                    constraint.toString().lowercase(Locale.getDefault()).trim()

                if (filterPattern.isEmpty()){
                    tempList.addAll(list!!)
                }else{

                    list!!.forEach {product->
                        if (product.title!!.lowercase(Locale.ROOT).contains(filterPattern)){
                            tempList.add(product)
                        }
                    }

                }

                val filterResults = FilterResults()
                filterResults.values = tempList
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // An empty result does replace the shown rows, as in applyTypeFilter, and each
                // result reports empty or non-empty to the listener.
                filterList = results!!.values as ArrayList<ProductData>

                if (filterList!!.isEmpty()){
                    listListener.onEmptyList()
                }else{
                    listListener.onNonEmptyList()
                }
                notifyDataSetChanged()
            }

        }
    }

    /**
     * Runs only once filterList is set. It refills the full list, then makes the shown list hold
     * the same new items, so any active filter result is replaced by every new item. When
     * filterList and list are still one object, the second clear empties that object, and it ends
     * with the new items once.
     */
    fun updateList(list: List<ProductData>) {
        if (filterList != null){
            this.list!!.clear()
            this.list.addAll(list)
            filterList!!.clear()
            filterList!!.addAll(list)
            notifyDataSetChanged()
        }

    }

}
