/*
 * Shows one store product handed over by the launching screen and lists the rest of the store's
 * catalog as similar items. onCreate applies a theme from the saved store color before inflating
 * the layout, reads the product from the intent, then starts the catalog request and fills the
 * product views through setUI. The request is asynchronous, so the similar-products list is
 * attached only when a 200 response arrives, usually after setUI has drawn the product. Buying
 * passes the product id to the login screen and closes this one.
 */
package com.talnenia.marketplace.ui.publicstore.view

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.publicstore.ProductsItem
import com.talnenia.connect.model.publicstore.ReqPublicStoreProducts
import com.talnenia.connect.model.publicstore.RespPublicStoreProducts
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.ui.login.LoginActivity
import com.talnenia.connect.utils.DetectHtml
import com.talnenia.connect.utils.Utils
import com.talnenia.marketplace.ui.publicstore.adapter.PublicSliderAdapter
import com.talnenia.marketplace.ui.publicstore.adapter.SimilarProductsAdapter

import kotlin.random.Random

import kotlinx.android.synthetic.main.activity_public_store_details.*

import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PublicStoreDetailsActivity : AppCompatActivity() {
    /**
     * Replaced in onCreate by the product from the intent; setUI reads it and the response
     * callback uses its id to leave it out of the similar list.
     */
    var productDetail  = ProductsItem()
    val userService = ApiUtils.getUserService()
    private val detectHtml: DetectHtml by inject()
    private val utils: Utils by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // The saved color selects one of five theme styles; any other value keeps the theme
        // declared for the activity. setTheme must run before setContentView so the inflated views
        // pick it up.
        var color: String? = Prefs.getString("publicstorethemecolor", "#0088FF")
        when (color) {
            "#BB4848" -> setTheme(R.style.ThemeOne)
            "#8F00FF" -> setTheme(R.style.ThemeTwo)
            "#C95594" -> setTheme(R.style.ThemeThree)
            "#0088FF" -> setTheme(R.style.ThemeFour)
            "#61A156" -> setTheme(R.style.ThemeFive)
        }
        setContentView(com.talnenia.marketplace.R.layout.activity_public_store_details)
        // The cast throws if the extra is absent, because null cannot be cast to the non-null
        // ProductsItem type.
        productDetail = intent.getSerializableExtra("productdetail") as ProductsItem

        tvMarketPlaceToolbarHeading.text = "Product Details"

        btMarketToolbarBack.setOnClickListener {
            super.onBackPressed()
        }
        fetchProducts()
        tvProdName.text = productDetail.title
        setUI()
        if (productDetail.gallery.isNullOrEmpty()){

        }else{

        }
    }

    fun setUI(){
        var hasTags = true
        // Only the first tag is shown, upper-cased; with a null or empty tag list the tag view is
        // hidden.
        if(productDetail.tags.isNullOrEmpty()){
            hasTags = false
        }else{
            hasTags = true
        }
        if(hasTags){
            tvTag.text = productDetail.tags!![0]!!.toUpperCase()

        }else{
            tvTag.visibility = View.GONE
        }

        // The upper bound is exclusive, so the shown count lies between 40 and 69.
        val randomNumber = Random.nextInt(40, 70)

        tvViews.text = "$randomNumber People are currently \nviewing this product!"
        imageSlider!!.setSliderAdapter(PublicSliderAdapter(this, productDetail.gallery))
        btBuyCourses.setOnClickListener {
            val intent = Intent(this, LoginActivity::class.java)
            intent.putExtra("productid",productDetail.id)
            startActivity(intent)
            // Finishing here removes this screen from the back stack, so going back from login
            // does not return to it.
            finish()
        }

        // HTML descriptions are loaded as they are; plain text is first wrapped through
        // utils.getHtmlString, with a null description treated as empty.
        if (detectHtml.isHtml(productDetail.description)){
            webProdDesc.loadDataWithBaseURL(null, productDetail.description!!, "text/html", null, null);
        }else{
            webProdDesc.loadDataWithBaseURL(null, utils.getHtmlString(productDetail.description ?: ""), "text/html", null, null);
        }
        if(productDetail.price != null) {
            // Converting to Double changes the display, so a price of 499 shows as "₹ 499.0/-".
            var price = productDetail.price?.toDouble()
            tvProdPrice.text = "\u20b9 " + price + "/-"
        }
    }
    override fun onResume() {
        super.onResume()
    }

    fun fetchProducts(){
        val token = Prefs.getString("token"," ")
        val bearertoken = "Bearer $token"
        var reqProducts = ReqPublicStoreProducts()
        reqProducts.orgId = "YOUR_ORG_ID"
        userService.fetchPublicStoreProducts(
            reqProducts,
            applicationContext.packageName
        ).enqueue(object : Callback<RespPublicStoreProducts?> {
            override fun onResponse(
                call: Call<RespPublicStoreProducts?>,
                response: Response<RespPublicStoreProducts?>
            ) {
                // Only a 200 response fills the list; any other code leaves the similar-products
                // view empty.
                if (response.code() == 200) {
                    val response: RespPublicStoreProducts? = response.body()

                    var list = ArrayList<ProductsItem>()
                    // Copies every product except the one on screen, so a catalog of 5 that
                    // contains it gives 4 similar items; a null products list or null entry
                    // throws.
                    for (i in 0..response!!.products!!.size -1){
                        if (response!!.products!!.get(i)?.id != productDetail.id){
                            list.add(response!!.products!!.get(i)!!)
                        }
                    }

                    rvSimilarProd.layoutManager = LinearLayoutManager(this@PublicStoreDetailsActivity, LinearLayoutManager.HORIZONTAL, false)
                    rvSimilarProd.adapter = SimilarProductsAdapter(this@PublicStoreDetailsActivity,list)

                }
            }

            override fun onFailure(call: Call<RespPublicStoreProducts?>, t: Throwable) {
                Log.i("hsx", "hbcs")

            }
        })
    }
}
