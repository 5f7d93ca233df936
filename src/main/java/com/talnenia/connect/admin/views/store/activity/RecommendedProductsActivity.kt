/*
 * Manages the institute's store products over Retrofit: fetchProducts loads the organisation's
 * list and rebuilds the adapter, and a row's Edit or Delete comes back through DualEventListeners
 * to edit or delete. Adding and editing both start EditAdminProductActivity with a product under
 * "productdetails"; the fetch in onResume then lists what was saved. Errors from either request go
 * to utils.showError.
 */
package com.talnenia.connect.admin.views.store.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.store.JsonMemberPrivateItem
import com.talnenia.connect.admin.model.store.ProductCategory
import com.talnenia.connect.admin.model.store.ReqDeleteProduct
import com.talnenia.connect.admin.model.store.ReqRecommendedProducts
import com.talnenia.connect.admin.model.store.RespDeleteProduct
import com.talnenia.connect.admin.utility.DualEventListeners
import com.talnenia.connect.admin.views.store.adapter.StoreProductsAdapter
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * The institute's store products: each can be edited (EditAdminProductActivity) or deleted, and a
 * new one is added through the same form.
 */
class RecommendedProductsActivity : AppCompatActivity() {
    /**
     * Built when the activity is constructed and shared by both requests.
     */
    val userService: UserService = ApiUtils.getUserService()
    private val utils: Utils by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recommended_products)
        findViewById<TextView>(R.id.tvAdminToolbarHeading).text = "Store Products"
        findViewById<LinearLayout>(R.id.btAdminToolbarBack).setOnClickListener { onBackPressed() }
        findViewById<RecyclerView>(R.id.rvStoreProducts).layoutManager = LinearLayoutManager(this)
        findViewById<View>(R.id.btAddProduct).setOnClickListener {
            // Adding passes a blank product, with empty course and gallery lists, an empty
            // category and price 0.0, down the same path as editing.
            edit(JsonMemberPrivateItem(courses = listOf(), productCategory = ProductCategory(), price = 0.0, gallery = listOf()))
        }
    }

    /** The list is fetched again each time the screen shows, so a saved edit is listed. */
    override fun onResume() {
        super.onResume()
        fetchProducts()
    }

    /**
     * The token is read from Prefs each time a request is built, so a changed token applies to the
     * next request.
     */
    private fun bearer() = "Bearer " + Prefs.getString("token", " ")

    private fun edit(product: JsonMemberPrivateItem) {
        startActivity(Intent(this, EditAdminProductActivity::class.java).putExtra("productdetails", product))
    }

    private fun fetchProducts() {
        // orgId is set from the saved organisation after construction; the other constructor
        // values are sent as given.
        val request = ReqRecommendedProducts(null, 1, null).apply { orgId = Prefs.getString("my_organization", "") }
        userService.fetchRecommendedProducts(bearer(), request).enqueue(object : Callback<List<JsonMemberPrivateItem>> {
            override fun onResponse(call: Call<List<JsonMemberPrivateItem>>, response: Response<List<JsonMemberPrivateItem>>) {
                // A non-2xx reply shows the error and returns before the body is read, so the list
                // on screen stays as it was.
                if (!response.isSuccessful) return utils.showError(Constants.getErrorMessage(HttpException(response)))
                val products = response.body()!!
                findViewById<View>(R.id.tvNoProducts).visibility = if (products.isEmpty()) View.VISIBLE else View.GONE
                // The listener captures products, so a click position indexes the same list the
                // adapter shows until the next fetch replaces both.
                findViewById<RecyclerView>(R.id.rvStoreProducts).adapter = StoreProductsAdapter(products, object : DualEventListeners {
                    override fun click(pos: Int, flag: Int) {
                        // Any flag other than EDIT is treated as a delete; StoreProductsAdapter
                        // sends only EDIT or DELETE.
                        if (flag == StoreProductsAdapter.EDIT) edit(products[pos]) else delete(products[pos])
                    }
                })
            }

            override fun onFailure(call: Call<List<JsonMemberPrivateItem>>, t: Throwable) {
                utils.showError(Constants.getErrorMessage(t))
            }
        })
    }

    private fun delete(product: JsonMemberPrivateItem) {
        // The product is named by its id together with the saved organisation.
        val request = ReqDeleteProduct(product.id, Prefs.getString("my_organization", ""))
        userService.deleteStoreProduct(bearer(), request).enqueue(object : Callback<RespDeleteProduct> {
            override fun onResponse(call: Call<RespDeleteProduct>, response: Response<RespDeleteProduct>) {
                if (!response.isSuccessful) return utils.showError(Constants.getErrorMessage(HttpException(response)))
                utils.showMessage(response.body()?.message ?: "")
                // A successful delete drops the row by fetching again, because the list is rebuilt
                // from the server rather than edited locally.
                fetchProducts()
            }

            override fun onFailure(call: Call<RespDeleteProduct>, t: Throwable) {
                utils.showError(Constants.getErrorMessage(t))
            }
        })
    }
}
