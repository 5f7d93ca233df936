/*
 * Shows one marketplace product, picked by list position and a "public" or "private" audience type
 * passed in the launching intent, and lets the user add it to the cart. On creation the activity
 * fetches the organization's recommended products and fills the price, title, category, gallery
 * slider and WebView description from the item at that position. The product id kept from that
 * response is what the add-to-cart request later sends, and a successful add refreshes the cart
 * badge. The badge is also refreshed on every resume. All three requests send the stored token as
 * a Bearer header and the stored organization id.
 */
package com.talnenia.connect.views.marketplace

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.market.Gallery
import com.talnenia.connect.model.market.ReqFetchCart
import com.talnenia.connect.model.market.ReqRecomendedProd
import com.talnenia.connect.model.market.ReqStoreCart
import com.talnenia.connect.model.market.RespFetchCart
import com.talnenia.connect.model.market.RespRecomendedProd
import com.talnenia.connect.model.market.RespStoreCart
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.DetectHtml
import com.talnenia.connect.utils.Utils

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlinx.android.synthetic.main.activity_product_details.*

import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Binds the UI through synthetic view references, so every view access assumes the
 * activity_product_details layout is set.
 */
class ProductDetailsActivity : AppCompatActivity() {

    /**
     * Index into the public or private product list of the recommended-products response; defaults
     * to 0 when the intent has no extra.
     */
    var position: Int = 0
    val userService: UserService = ApiUtils.getUserService()
    /**
     * Chooses which list the response is read from; a value other than "public" or "private"
     * leaves the product fields unfilled.
     */
    var type: String = ""
    /**
     * Empty until callRecomendedProd's response is handled, so an add-to-cart tap before then
     * sends an empty id.
     */
    var pId: String = ""
    private val detectHtml:DetectHtml by inject()
    private val utils:Utils by inject()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_details)

        position = intent.getIntExtra("position", 0)
        type = intent.getStringExtra("type")

        tvToolbarHeading.text = "Product Details"
        // Calls the superclass back handling directly, so any onBackPressed override in this class
        // is skipped.
        rlToolbarBack.setOnClickListener {
            super.onBackPressed()
        }

        // The screen content depends entirely on this asynchronous call; the views stay at their
        // layout defaults until it returns 200.
        callRecomendedProd()
        llAddCart.setOnClickListener {
            storeCart()
        }

        rlCart.setOnClickListener {
            val intent = Intent(this, StoreCartActivity::class.java)
            startActivity(intent)
        }

        // Descriptions are loaded as HTML strings, so scripts inside them can run in this WebView.
        wbDesc.settings.javaScriptEnabled = true
        // An empty WebViewClient keeps link navigation inside the WebView instead of handing it to
        // an external browser.
        wbDesc.webViewClient = object : WebViewClient() {}

    }

    /**
     * Adds only the currently shown product, as a one-element list, to the organization's cart.
     */
    fun storeCart(){
        // A missing token falls back to a single space, giving a header with "Bearer" and two
        // spaces.
        val token = "Bearer ${Prefs.getString("token", " ")}"
        val storeCart = ReqStoreCart()
        storeCart.orgId = Prefs.getString("my_organization", "")
        val products: MutableList<String> = ArrayList()
        products.add(pId)
        storeCart.products = products
        userService.storeCart(
            token,
            storeCart
        ).enqueue(object : Callback<RespStoreCart>{
            override fun onFailure(call: Call<RespStoreCart>, t: Throwable) {
                Toast.makeText(this@ProductDetailsActivity, "Failed to add to cart", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(
                call: Call<RespStoreCart>,
                response: Response<RespStoreCart>
            ) {
                val storeCart = response.body()
                // Only status 200 counts as success; any other code shows the server's message
                // when the body parsed, or a generic text.
                if (response.code() == 200){
                    Toast.makeText(this@ProductDetailsActivity, storeCart!!.message, Toast.LENGTH_SHORT).show()
                    // Refreshes the badge count after a successful add, since the server holds the
                    // cart contents.
                    callFetchCart()
                }else{
                    Toast.makeText(this@ProductDetailsActivity, storeCart?.message ?: "Failed to add to cart", Toast.LENGTH_SHORT).show()
                }
            }

        })
    }

    fun callRecomendedProd() {
        val token = "Bearer ${Prefs.getString("token", " ")}"
        val reqRecommendedProd = ReqRecomendedProd()
        reqRecommendedProd.orgId = Prefs.getString("my_organization", "")
        userService.fetchRecomendedProducts(
            token,
            reqRecommendedProd
        ).enqueue(object : Callback<RespRecomendedProd> {
            override fun onFailure(call: Call<RespRecomendedProd>, t: Throwable) {
                Toast.makeText(
                    this@ProductDetailsActivity,
                    "Failed to fetch products",
                    Toast.LENGTH_SHORT
                ).show()
            }

            override fun onResponse(
                call: Call<RespRecomendedProd>,
                response: Response<RespRecomendedProd>
            ) {
                if (response.code() == 200) {
                    val respProducts = response.body()

                    // Both branches read the same fields, but from jsonMemberPublic or
                    // jsonMemberPrivate of the response.
                    when (type) {
                        "public" -> {
                            tvPrice.text =
                                "Rs " + respProducts!!.product!!.jsonMemberPublic!!.get(position)!!.price.toString() + " /-"
                            val descr = respProducts.product!!.jsonMemberPublic!!.get(position)!!.description
                            // Descriptions that are already HTML load unchanged; plain text is
                            // first wrapped by utils.getHtmlString so the WebView renders it.
                            if (detectHtml.isHtml(descr)){
                                wbDesc.loadDataWithBaseURL(null,respProducts.product!!.jsonMemberPublic!!.get(position)!!.description,
                                    "text/html", null, null)
                            }else{
                                wbDesc.loadDataWithBaseURL(null,utils.getHtmlString(respProducts.product!!.jsonMemberPublic!!.get(position)!!.description!!),
                                    "text/html", null, null)
                            }

                            tvTitle.text = respProducts.product!!.jsonMemberPublic!!.get(position)!!.title
                            // Saves the id that storeCart will send.
                            pId = respProducts.product!!.jsonMemberPublic!!.get(position)!!._id!!

                            tvCategory.text = respProducts.product!!.jsonMemberPublic!!.get(position)!!.productCategory!!.name

                            imageSlider.setSliderAdapter(
                                SlideAdapter(
                                    this@ProductDetailsActivity,
                                    respProducts.product!!.jsonMemberPublic!!.get(position)!!.gallery as List<Gallery>
                                )
                            )

                        }
                        "private" -> {
                            // The private price is treated as already including the charges
                            // percentage.
                            val discountedPrice = respProducts!!.product!!.jsonMemberPrivate!!.get(position)!!.price
                            val gstAmount = roundOffDecimal(getGSTAmount(respProducts.product!!.jsonMemberPrivate!!.get(position)!!.price!!))
                            // For student-payable items the price is split into a base part and a
                            // charges part; otherwise only the total is shown and both breakdown
                            // rows are hidden.
                            if (respProducts.product!!.jsonMemberPrivate!!.get(position)!!.isStudentPayable) {

                                tvProdSellingPrice.text =
                                    "Rs " + respProducts.product!!.jsonMemberPrivate!!.get(position)!!.price.toString() + " /-"

                                // Base price equals price minus rounded charge; for example, with
                                // a price of 100 and charges of 18, the charge rounds up to 15.26
                                // and the base is about 84.74, so the two parts add back to the
                                // price.
                                tvProductActualPrice.text = "Rs " + (discountedPrice!! - roundOffDecimal(getGSTAmount(respProducts.product!!.jsonMemberPrivate!!.get(position)!!.price!!))!!) + "/-"
                                tvInternetCharges.text = "Rs " + gstAmount + " /-"
                            } else {
                                tvProdSellingPrice.text =
                                    "Rs " + discountedPrice!! + " /-"
                                rvProductPrice.visibility = View.GONE
                                rvInternetCharges.visibility = View.GONE
                            }

                            val descr = respProducts.product!!.jsonMemberPrivate!!.get(position)!!.description
                            if (detectHtml.isHtml(descr)){
                                wbDesc.loadDataWithBaseURL(null,respProducts.product!!.jsonMemberPrivate!!.get(position)!!.description,
                                    "text/html", null, null)
                            }else{
                                wbDesc.loadDataWithBaseURL(null,utils.getHtmlString(respProducts.product!!.jsonMemberPrivate!!.get(position)!!.description!!),
                                    "text/html", null, null)
                            }

                            tvTitle.text = respProducts.product!!.jsonMemberPrivate!!.get(position)!!.title
                            pId = respProducts.product!!.jsonMemberPrivate!!.get(position)!!._id!!

                            tvCategory.text = respProducts.product!!.jsonMemberPrivate!!.get(position)!!.productCategory!!.name

                            imageSlider.setSliderAdapter(
                                SlideAdapter(
                                    this@ProductDetailsActivity,
                                    respProducts.product!!.jsonMemberPrivate!!.get(position)!!.gallery as List<Gallery>
                                )
                            )
                        }
                    }
                }
            }

        })
    }

    // Share of the charges percentage already included in the given amount
    private fun getGSTAmount(amount: Double): Double {
        // The percentage comes from preferences when stored, else Constants.GST.
        val percentage = Prefs.getDouble( "charges", Constants.GST)
        // Dividing the Int 100 by a Double gives floating-point division. With 18 percent and an
        // amount of 118, netAmount is 100/118*118 = 100, so the method returns 18.
        val netAmount = 100 / (percentage + 100) * amount
        return amount - netAmount
    }

    /**
     * Rounds up to at most two decimals: 15.2542 becomes 15.26, and 2.5 stays 2.5 because "#.##"
     * drops trailing zeros.
     */
    private fun roundOffDecimal(number: Double): Double? {
        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
        df.roundingMode = RoundingMode.CEILING
        return df.format(number).toDouble()
    }

    /**
     * Updates the cart badge from the first cart returned for the organization; failures and
     * non-200 replies leave the badge as it was.
     */
    fun callFetchCart() {
        val token = "Bearer ${Prefs.getString("token", " ")}"
        val reqFetchCart = ReqFetchCart()
        reqFetchCart.orgId = Prefs.getString("my_organization", "")

        userService.fetchCart(
            token,
            reqFetchCart
        ).enqueue(object : Callback<List<RespFetchCart>> {

            override fun onResponse(
                call: Call<List<RespFetchCart>>,
                response: Response<List<RespFetchCart>>
            ) {
                if (response.code() == 200) {
                    val respFetchCart = response.body()
                    // An empty list, or a first cart with no products, hides the badge and resets
                    // its text to "0".
                    if (respFetchCart!!.isNotEmpty()) {
                        if (respFetchCart[0].products!!.isNotEmpty()) {
                            tvCartCount.visibility = View.VISIBLE
                            // The badge shows how many product entries the first cart holds, not a
                            // summed quantity.
                            tvCartCount.text = respFetchCart[0].products!!.size.toString()
                        } else {
                            tvCartCount.visibility = View.GONE
                            tvCartCount.text = "0"
                        }
                    } else {
                        tvCartCount.visibility = View.GONE
                        tvCartCount.text = "0"
                    }
                }
            }

            override fun onFailure(call: Call<List<RespFetchCart>>, t: Throwable) {
            }

        })
    }

    /**
     * Runs after onCreate and on each return to this screen, such as coming back from
     * StoreCartActivity, so the badge reflects cart changes made elsewhere.
     */
    override fun onResume() {
        super.onResume()
        callFetchCart()
    }
}
