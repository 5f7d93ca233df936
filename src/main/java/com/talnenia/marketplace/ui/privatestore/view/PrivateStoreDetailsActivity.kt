/*
 * Shows one marketplace product's details screen and lets the user buy it or add it to the cart.
 * onCreate themes the activity from a stored color, reads the product id, an optional content
 * summary and a purchase flag from the intent, and sets up the toolbar. It then asks
 * PublicStoreViewModel for the details and registers LiveData observers for the answers. When
 * details arrive, setUI fills the views, and the same observer requests similar products by the
 * publisher's org id; those fill a horizontal list. setUI stores the details in productDetails,
 * which the buy button's handler later reads to choose between address selection, payment or
 * login.
 */
package com.talnenia.marketplace.ui.privatestore.view

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.marketplace.DetailsData
import com.talnenia.connect.model.marketplace.ProductData
import com.talnenia.connect.model.marketplace.ReqAddToCart
import com.talnenia.connect.model.marketplace.RespPackageDetails
import com.talnenia.connect.model.marketplace.Summary
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.login.OtpLoginActivity
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.DetectHtml
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.views.homepage.marketplace.DashBoardCourseAdapter
import com.talnenia.marketplace.di.InitmarketplaceModule
import com.talnenia.marketplace.ui.address.AddressSelectorActivity
import com.talnenia.marketplace.ui.cart.CartActivity
import com.talnenia.marketplace.ui.cart.StorePaymentActivity
import com.talnenia.marketplace.ui.accesscourse.SectionsActivity
import com.talnenia.marketplace.ui.cart.viewmodel.CartViewModel
import com.talnenia.marketplace.ui.privatestore.adapter.PrivateSliderAdapter
import com.talnenia.marketplace.ui.privatestore.viewmodel.PublicStoreViewModel

import kotlin.random.Random

import kotlinx.android.synthetic.main.activity_public_store_details.*

import org.koin.android.ext.android.inject

class PrivateStoreDetailsActivity : AppCompatActivity() {
    /**
     * Read once from the intent and only used to hide the buy button for admission_fee products.
     */
    private var isCoursePurchased = false
    var packageId: String = ""
    private var publisherOrgId: String =""
    private var productDetails: DetailsData?=null
    private var summary: Summary? = null
    val userService: UserService = ApiUtils.getUserService()
    private val detectHtml by inject<DetectHtml>()
    private val utils by inject<Utils>()
    private val storeViewModel by inject<PublicStoreViewModel>()
    private val cartViewModel by inject<CartViewModel>()

    /**
     * The lazy block makes InitmarketplaceModule.init run at most once, on the first read;
     * injectFeature only triggers that read.
     */
    private val loadFeature by lazy {
        InitmarketplaceModule.init()
    }
    private fun injectFeature(){
        loadFeature
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be applied before setContentView so the inflated views pick it up; a
        // stored color that matches none of these keeps the activity's default theme.
        when (Prefs.getString("publicstorethemecolor", "#0088FF")) {
            "#BB4848" -> setTheme(R.style.ThemeOne)
            "#8F00FF" -> setTheme(R.style.ThemeTwo)
            "#C95594" -> setTheme(R.style.ThemeThree)
            "#0088FF" -> setTheme(R.style.ThemeFour)
            "#61A156" -> setTheme(R.style.ThemeFive)
        }
        setContentView(com.talnenia.marketplace.R.layout.activity_public_store_details)
        // The "course id" extra is required, and the !! throws if it is missing.
        packageId = intent.getStringExtra("course id")!!
        // If this extra is absent, summary stays null and setUI hides the course content section.
        val data = intent.getSerializableExtra("pacakge summary")
        if(data!=null) {
            summary = data as Summary
        }
        isCoursePurchased = intent.getBooleanExtra(Constants.IS_COURSE_PURCHASED,false)
        val textHeader = toolbar_private_details.findViewById<TextView>(com.talnenia.marketplace.R.id.tvMarketPlaceToolbarHeading)
        textHeader.text = "Details"
        val backButton =  toolbar_private_details.findViewById<ImageView>(com.talnenia.marketplace.R.id.button_back_toolbar)
        backButton.setOnClickListener{
            super.onBackPressed()
        }
        val layoutSearchBar =  toolbar_private_details.findViewById<LinearLayout>(com.talnenia.marketplace.R.id.llSearchBarToolbar)
        layoutSearchBar.visibility = View.VISIBLE
        val filterIcon =  toolbar_private_details.findViewById<ImageView>(com.talnenia.marketplace.R.id.imgToolbarFilter)
        filterIcon.visibility = View.INVISIBLE
        val searchIcon =  toolbar_private_details.findViewById<ImageView>(com.talnenia.marketplace.R.id.imgToolbarSearch)
        searchIcon.visibility = View.INVISIBLE

        val shoppingCartIcon =  toolbar_private_details.findViewById<ImageView>(com.talnenia.marketplace.R.id.imgToolbarCart)
        shoppingCartIcon.setOnClickListener {
            val i = Intent(this, CartActivity::class.java)
            startActivity(i)
        }

        // Koin's inject is a lazy delegate, so storeViewModel is first resolved on the next line,
        // after the module has been initialised here.
        injectFeature()
        storeViewModel.getProductDetails(packageId)
        val productDetailsObserver = storeViewModel.productsDetailsLiveData
        // A null response or null data is ignored. The similar-products request is chained here,
        // so it only starts once details have loaded, and the !! on orgId throws if the details
        // carry no org id.
        productDetailsObserver.observe(this, Observer<RespPackageDetails?> {
            val prodDetailsData = it?.data
            if(prodDetailsData!=null){
                setUI(prodDetailsData)
                this.publisherOrgId = prodDetailsData.orgId!!
                storeViewModel.getAllSimilarProducts(publisherOrgId,"")
            }
        })
        val productDetailsErrorObserver = storeViewModel.productDetailsErrorLiveData
        productDetailsErrorObserver.observe(this, Observer<String?> {
            Toast.makeText(this,it,Toast.LENGTH_SHORT).show()
        })
        val similarProductListObserver = storeViewModel.similarProductsLiveData
        similarProductListObserver.observe(this, Observer<List<ProductData>?> {
            if(!it.isNullOrEmpty()) {
                tvProductdetailsSimilarProd.visibility =  View.VISIBLE
                val mLayoutManager =
                    LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
                rvSimilarProd.layoutManager = mLayoutManager
                rvSimilarProd.adapter =
                    DashBoardCourseAdapter(this, ArrayList(it))
            }
        })
        val similarProductErrorObserver = storeViewModel.similarFetchErrorLiveData
        // Any error message from the view model is replaced by a fixed toast text, and the
        // similar-products heading is hidden.
        similarProductErrorObserver.observe(this, Observer<String?> {
            tvProductdetailsSimilarProd.visibility =  View.GONE
            Toast.makeText(this,"Unable to get similar products",Toast.LENGTH_SHORT).show()

        })
        // Add-to-cart results from the bt_add_to_cart click come back through these two observers
        // as toasts.
        cartViewModel.addToCartLiveData.observe(this, { Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show() })
        cartViewModel.addToCartError.observe(this, { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() })
        tvProductdetailsSimilarProd.visibility =  View.GONE
        // Runs after setContentView because it tints views that already exist.
        setTheme()
    }
    /**
     * Switches from the progress indicator to the content, then fills each section from the data.
     * It is called each time the details LiveData delivers non-null data, and it rebinds every
     * click listener each time.
     */
    fun setUI(data: DetailsData) {
        progressProductDetails.visibility = View.GONE
        layoutProductDetails.visibility = View.VISIBLE
        productDetails = data
        tvProdName.text = data.title
        //Set slider: cover image first, then the other gallery images
            val images: ArrayList<String>? = data.image_gallery?.cover_image?.let {
                arrayListOf(
                    it
                )
            }
            if (images != null) {
                // An empty cover string leaves the slider without an adapter, so the other gallery
                // images are not shown either.
                if(images[0].length > 0) {
                    data.image_gallery?.others?.let { images.addAll(it) }
                    val adapter = PrivateSliderAdapter(this, images)
                    imageSlider.setSliderAdapter(adapter)
                }
            }
        //Set Tag
        if (!data.tags.isNullOrEmpty()) {
            // Only the first tag is shown, upper-cased with the default locale.
            tvTag.text = data.tags!![0].toUpperCase()
        } else {
            tvTag.visibility = View.GONE
        }
        //Set Views
        val randViews = Random.nextInt(40, 70)
        tvViews.text = "$randViews People are currently viewing this product!"

        // For admission_fee products the course content block is hidden and the button reads
        // "Enroll Now". The button is shown only when the intent did not mark the item as
        // purchased.
        if (data.type=="admission_fee") {
            tvCourseContentHeading.visibility = View.GONE
            llCourseContent.visibility = View.GONE
            viewLineOne.visibility = View.GONE
            viewLineTwo.visibility = View.GONE
            llViewCourxeContent.visibility = View.GONE
            if(isCoursePurchased) btDetailsBuyCourse.visibility = View.GONE
            else btDetailsBuyCourse.visibility = View.VISIBLE
            btDetailsBuyCourse.text = "Enroll Now"
        }
        if (data.type=="test_series") {
            tvCourseContentHeading.text = "Test Series Content"
            tvDetailsViewCourse.text = "Preview Test Series"
        }

        //View Course
        tvDetailsViewCourse.setOnClickListener {
            val intent = Intent(this, SectionsActivity::class.java)
            intent.putExtra("course id", packageId)
            startActivity(intent)
        }
        //Buy Course
        btDetailsBuyCourse.setOnClickListener {
            if(checkLoginStatus()){
                if(productDetails!!.type=="offline_product"){
                    val i = Intent(this, AddressSelectorActivity::class.java)
                    i.putExtra("ProductName",productDetails!!.title)
                    i.putStringArrayListExtra("productid", arrayListOf(productDetails!!.id!!))
                    startActivity(i)
                }else {
                    val i = Intent(this, StorePaymentActivity::class.java)
                    i.putStringArrayListExtra("productid", arrayListOf(productDetails!!.id!!))
                    i.putExtra("ProductName", productDetails!!.title)
                    startActivity(i)
                    finish()
                }

            }else{
                Prefs.putBoolean(Constants.IS_DIRECT_CECKOUT,true)
                Prefs.putString(Constants.DIRECT_CHECKOUT_PRODUCT_ID,productDetails!!.id)
                val i = Intent(this, OtpLoginActivity::class.java)
                Prefs.putString(Constants.MARKETPLACE_PRODUCT_NAME, productDetails!!.title)
                startActivity(i)
                finish()
            }
        }

        //Description
            val html = data.description
        // Content that DetectHtml recognises as HTML is loaded as it is. Anything else is first
        // passed through utils.getHtmlString, and a null description leaves the WebView empty.
        if (html != null) {
            if(detectHtml.isHtml(html)) {
                webProdDesc.loadDataWithBaseURL(null, html, "text/html", null, null)
            }
            else  {
                webProdDesc.loadDataWithBaseURL(
                    null,
                    utils.getHtmlString(html),
                    "text/html",
                    null,
                    null
                )
            }
        }
        //CourseContent
        if(summary != null){
            llCourseContent.visibility = View.VISIBLE
            val videos = summary!!.videos
            val pdfs = summary!!.files
            val live = summary!!.liveClasses
            val quiz = summary!!.quizzes

            if(videos > 0){
                llContentVideos.visibility = View.VISIBLE
                tvVideoContentCount.text = "$videos Videos"
            } else llContentVideos.visibility = View.GONE

            if(pdfs > 0){
                llContentPdfs.visibility = View.VISIBLE
                tvPdfContentCount.text = "$pdfs Files"
            } else llContentPdfs.visibility = View.GONE

            if(live > 0){
                llContentLive.visibility = View.VISIBLE
                tvLiveContentCount.text = "$live Live classes"
            } else llContentLive.visibility = View.GONE

            if(quiz > 0){
                llContentQuiz.visibility = View.VISIBLE
                tvQuizContentCount.text = "$quiz Quizzes"
            } else llContentQuiz.visibility = View.GONE
        } else llCourseContent.visibility = View.GONE

        //Price
        val finalPrice = data.payable_cost
        // The price is compared exactly with 0.0: a payable cost of 0.0 shows "Free" and hides the
        // struck-through original price. Otherwise both amounts are formatted by
        // TextUtils.roundOffDecimal.
        if (data.payable_cost==0.toDouble()) tvProdPrice.text = "Free"
        else tvProdPrice.text = "₹ "+TextUtils.roundOffDecimal(finalPrice)
        // OR-ing the strike-through flag into the existing flags keeps the TextView's other paint
        // flags.
        tvProdOriginalPrice.paintFlags = tvProdOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        val originalPrice = data.price
        if (data.payable_cost==0.toDouble()) tvProdOriginalPrice.visibility = View.GONE
        else {
            tvProdOriginalPrice.visibility = View.VISIBLE
            tvProdOriginalPrice.text = "₹ "+TextUtils.roundOffDecimal(originalPrice)
        }

        //Add to cart
        bt_add_to_cart.setOnClickListener {
            // Sends a one-item list holding this product's id. The outcome arrives through the
            // cartViewModel observers registered in onCreate.
            cartViewModel.addTOCart(ReqAddToCart(arrayListOf(data.id)))
        }


    }



    override fun onResume() {
        super.onResume()
    }

    /**
     * The "loggedIn" preference counts as false when it has never been stored.
     */
    private fun checkLoginStatus():Boolean = if(Prefs.getBoolean("loggedIn",false)) true else false

    /**
     * Tints the toolbar back arrow and the buy button with the stored theme color.
     * Color.parseColor accepts either letter case, but it throws IllegalArgumentException if the
     * stored string is not a valid color.
     */
    private fun setTheme() {
        val themeColor =
            Color.parseColor(Prefs.getString("publicstorethemecolor", "#0088ff"))
        toolbar_private_details.findViewById<ImageView>(com.talnenia.marketplace.R.id.button_back_toolbar)
            .setColorFilter(themeColor)
        btDetailsBuyCourse.setBackgroundColor(themeColor)
    }
}
