/*
 * Screen that requests the carts for the organisation stored in Prefs and lists the first cart's
 * products as text rows, followed by their summed price. Only the first returned cart is shown,
 * whereas FetchCartCallback counts products over all carts.
 */
package com.talnenia.connect.views.marketplace

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.market.ReqFetchCart
import com.talnenia.connect.model.market.RespFetchCart
import com.talnenia.connect.retrofit.ApiUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The student's cart at the institute's store (ProductDetailsActivity adds to it): its products and
 * their total.
 */
class StoreCartActivity : AppCompatActivity() {

    val userService = ApiUtils.getUserService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_cart)
        findViewById<TextView>(R.id.tvAdminToolbarHeading).text = getString(R.string.store_cart)
        findViewById<View>(R.id.btAdminToolbarBack).setOnClickListener { onBackPressed() }
        val reqFetchCart = ReqFetchCart(Prefs.getString("my_organization", ""))
        userService.fetchCart("Bearer ${Prefs.getString("token", " ")}", reqFetchCart).enqueue(object : Callback<List<RespFetchCart>> {
            // On failure a toast is shown and the list stays empty.
            override fun onFailure(call: Call<List<RespFetchCart>>, t: Throwable) {
                Toast.makeText(this@StoreCartActivity, "Failed to fetch cart", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<List<RespFetchCart>>, response: Response<List<RespFetchCart>>) {
                // No body, no cart or no products all give an empty list, so the screen shows no
                // rows and a total of 0.0.
                val products = response.body()?.firstOrNull()?.products.orEmpty()
                val container = findViewById<LinearLayout>(R.id.llStoreCart)
                for (product in products) {
                    // The cast requires item_store_cart to have a TextView as its root.
                    val row = layoutInflater.inflate(R.layout.item_store_cart, container, false) as TextView
                    row.text = getString(R.string.store_cart_item, product.title, product.price)
                    container.addView(row)
                }
                // Missing prices count as 0.0: items priced 100.0, null and 50.0 total 150.0.
                findViewById<TextView>(R.id.tvStoreCartTotal).text = getString(R.string.store_cart_total, products.sumOf { it.price ?: 0.0 })
            }
        })
    }
}
