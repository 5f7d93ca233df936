/*
 * Shows a themed store landing screen: a banner, a horizontal trending row and a horizontal pinned
 * row of products, with toolbar links to the cart and the full product list. onCreate picks a
 * theme from a stored color before inflating the layout, then wires the toolbar and subscribes to
 * the view model's product LiveData. Each onResume starts the shimmer placeholder, fills the
 * banner and requests the organization for this app's package name. A 200 response saves
 * organization settings to Prefs and asks the view model for all products and for the
 * organization's pinned products, which the observers then place in the two rows. Settings saved
 * here, such as the theme color, take effect on a later onCreate.
 */
package com.talnenia.marketplace.ui.privatestore.view

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talnenia.marketplace.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.play.core.splitcompat.SplitCompat
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.marketplace.ProductData
import com.talnenia.connect.model.publicstore.ProductsItem
import com.talnenia.connect.model.selfonboarding.ReqOrgId
import com.talnenia.connect.model.selfonboarding.RespOrgId
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.views.homepage.marketplace.DashBoardCourseAdapter
import com.talnenia.marketplace.di.InitmarketplaceModule
import com.talnenia.marketplace.ui.cart.CartActivity
import com.talnenia.marketplace.ui.privatestore.viewmodel.PublicStoreViewModel

import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PrivateStoreLandingActivity : AppCompatActivity() {
    /**
     * Lazily runs InitmarketplaceModule.init() at most once per activity instance; the returned
     * value is not otherwise used.
     */
    private val loadFeature by lazy {
        InitmarketplaceModule.init()
    }
    /**
     * Koin's inject() resolves on first access, so injectFeature() must run before setupViews
     * reads this property.
     */
    private val storeViewModel: PublicStoreViewModel by inject()

    private fun injectFeature() = loadFeature

    /**
     * Created when the activity object is constructed, before onCreate runs.
     */
    val userService: UserService = ApiUtils.getUserService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede setupViews, the first reader of storeViewModel.
        injectFeature()

        // setTheme only affects views inflated afterwards, so this choice has to come before
        // setContentView. A color outside the five cases leaves the manifest theme in place; for
        // example "#8F00FF" saved by an earlier fetchOrgFromPkg selects ThemeTwo here.
        var theme = Prefs.getString("publicstorethemecolor", "#0088FF")
        when (theme) {
            "#BB4848" -> {
                this.setTheme(com.connect.talnenia.R.style.ThemeOne)
            }
            "#8F00FF" -> {
                this.setTheme(com.connect.talnenia.R.style.ThemeTwo)
            }
            "#C95594" -> {
                this.setTheme(com.connect.talnenia.R.style.ThemeThree)
            }
            "#0088FF" -> {
                this.setTheme(com.connect.talnenia.R.style.ThemeFour)
            }
            "#61A156" -> {
                this.setTheme(com.connect.talnenia.R.style.ThemeFive)
            }
        }
        setContentView(R.layout.activity_public_store_landing)
        val toolbar = findViewById<View>(R.id.toolbar_public_store_landing)
        val tvMarketPlaceToolbarHeading =
            toolbar.findViewById<TextView>(R.id.tvMarketPlaceToolbarHeading)
        tvMarketPlaceToolbarHeading.text = "Online Store"
        val buttonBackToolbar = toolbar.findViewById<ImageView>(R.id.button_back_toolbar)
        buttonBackToolbar.setOnClickListener {
            super.onBackPressed()
        }
        val llSearchBarToolbar = toolbar.findViewById<LinearLayout>(R.id.llSearchBarToolbar)
        // The search bar is shown while the filter and search icons are INVISIBLE, which keeps
        // their space in the toolbar layout.
        llSearchBarToolbar.visibility = View.VISIBLE
        val imgToolbarFilter = toolbar.findViewById<ImageView>(R.id.imgToolbarFilter)
        imgToolbarFilter.visibility = View.INVISIBLE
        val imgToolbarSearch = toolbar.findViewById<ImageView>(R.id.imgToolbarSearch)
        imgToolbarSearch.visibility = View.INVISIBLE
        val imgToolbarCart = toolbar.findViewById<ImageView>(R.id.imgToolbarCart)
        imgToolbarCart.setOnClickListener {
            val intent = Intent(this@PrivateStoreLandingActivity, CartActivity::class.java)
            startActivity(intent)
        }

        // Both "show all" links open the same activity with no extras, so it cannot tell which row
        // was tapped.
        findViewById<TextView>(R.id.tvShowAllForYou).setOnClickListener {
            val intent =
                Intent(this@PrivateStoreLandingActivity, PrivateStoreAllProductsActivity::class.java)
            startActivity(intent)
        }

        findViewById<TextView>(R.id.tvShowAllTrending).setOnClickListener {
            val intent =
                Intent(this@PrivateStoreLandingActivity, PrivateStoreAllProductsActivity::class.java)
            startActivity(intent)
        }
        // Calls the no-argument private overload below, not Activity.setTheme(int); it has to run
        // after setContentView because it tints an inflated view.
        setTheme()
        setupViews()
    }

    private fun setupViews() {
        // A full product list fills both the trending and the pinned rows, the pinned row only
        // until pinned products arrive.
        storeViewModel.allProductsLiveData.observe(this, {
            // Whichever emission arrives first, a non-empty pinned list ends up in the pinned row,
            // because the full list only fills it while pinned data is null or empty.
            setProductsRv(it.data!!)
            if (storeViewModel.pinnedProductsLiveData.value?.data.isNullOrEmpty()) setPinnedProducts(it.data!!)
        })
        storeViewModel.productFetchErrorLiveData.observe(this, {
        })
        storeViewModel.pinnedProductsLiveData.observe(this, {
            // Empty pinned results are ignored, leaving the full-list fallback in place.
            if (!it.data.isNullOrEmpty()) setPinnedProducts(it.data!!)
        })
        storeViewModel.pinnedProductErrorLiveData.observe(this, {
        })
    }

    override fun onResume() {
        super.onResume()
        // The shimmer keeps running until setProductsRv stops and hides it on the first
        // all-products result.
        findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).startShimmer()
        // Runs on every resume, so returning to this screen refetches the organization and reloads
        // both product rows.
        fetchProducts()

        fetchOrgFromPkg()
    }

    /**
     * Each call replaces the layout manager and adapter with fresh ones built from a copy of the
     * list, so the row always shows the latest emission.
     */
    fun setProductsRv(productList: List<ProductData>) {
        findViewById<LinearLayout>(R.id.llEmptyCourses).visibility = View.GONE
        findViewById<NestedScrollView>(R.id.layoutPublicStore).visibility = View.VISIBLE
        findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rvPublicProductsTrending).layoutManager =
            LinearLayoutManager(this@PrivateStoreLandingActivity, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvPublicProductsTrending).adapter =
            DashBoardCourseAdapter(this@PrivateStoreLandingActivity, ArrayList(productList))
        findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).stopShimmer()
    }

    /**
     * Rebuilds the pinned row the same way setProductsRv rebuilds the trending row, but leaves the
     * shimmer and the other views' visibility untouched.
     */
    private fun setPinnedProducts(productList: List<ProductData>) {
        findViewById<RecyclerView>(R.id.rvPublicProductsForYou).layoutManager =
            LinearLayoutManager(this@PrivateStoreLandingActivity, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvPublicProductsForYou).adapter =
            DashBoardCourseAdapter(this@PrivateStoreLandingActivity, ArrayList(productList))
    }

    /**
     * Despite its name, this fills only the banner image and the banner texts; products come from
     * the view model after fetchOrgFromPkg succeeds.
     */
    fun fetchProducts() {
        Picasso.get()
            .load("https://images.unsplash.com/photo-1434030216411-0b793f4b4173?ixlib=rb-1.2.1&ixid=MXwxMjA3fDB8MHxwaG90by1yZWxhdGVkfDF8fHxlbnwwfHx8&w=1000&q=80")
            .into(findViewById<ImageView>(R.id.imgBanner))
        findViewById<TextView>(R.id.tvBannerTextOne).text = "Our Online Courses & Products"
        findViewById<TextView>(R.id.tvBannerTextTwo).text = "High Potential."
        findViewById<TextView>(R.id.tvBannerTextDesription).text = "Browse online courses and products from our catalogue and buy now at exciting prices."
    }

    private fun checkWhatsAppInstalled(): Boolean {
        val pm = packageManager
        return try {
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun shareWithWhatsApp() {
        val packageName: String = getPackageName()
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                "I am inviting you to download my app from https://play.google.com/store/apps/details?id=$packageName"
        )
        shareIntent.type = "text/plain"
        shareIntent.setPackage("com.whatsapp")
        startActivity(shareIntent)
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        // SplitCompat.install lets this activity use code and resources from installed dynamic
        // feature splits, and it must run here, before onCreate.
        SplitCompat.install(this)
    }

    fun fetchOrgFromPkg() {
        // The request identifies the organization by this app's package name, with size sent as an
        // empty string.
        val body: ReqOrgId = ReqOrgId()
        body.size = ""
        userService.fetchOrgFromPkg(applicationContext.packageName, body).enqueue(
                object : Callback<RespOrgId?> {
                    override fun onResponse(
                            call: Call<RespOrgId?>,
                            response: Response<RespOrgId?>
                    ) {
                        // Only a 200 response is handled; any other code leaves Prefs and both
                        // product rows unchanged.
                        if (response.code() == 200) {
                            var resp = response.body()

                            if (resp!!.config?.productPrice != null){
                                // Saved under "charges" only when the config carries a price, so
                                // an earlier value survives a response without one.
                                resp!!.config?.productPrice?.let { Prefs.putDouble("charges", it) };
                            }

                            if (resp != null) {
                                // A blank or missing logo keeps whatever "applogo" was stored
                                // before.
                                if (resp.appLogo != null && resp.appLogo!!.isNotBlank()) {
                                    Prefs.putString("applogo", resp.appLogo);
                                }
                                Prefs.putString("my_organization", resp._id);
                                // Product requests wait for this response because the pinned query
                                // needs the organization id; their results arrive through the
                                // observers set up in setupViews.
                                storeViewModel.getAllProducts("")
                                storeViewModel.getPinnedProducts(resp._id!!)
                            }

                            if (resp.store != null) {
                                // Visibility and theme are each updated only when present in the
                                // response; the new theme color is read by onCreate and setTheme
                                // on a later launch of this screen, not applied to the current
                                // one.
                                if (resp.store?.isPublic != null)
                                    Prefs.putBoolean(
                                            "publicstorevisible",
                                            resp.store?.isPublic!!
                                    )

                                if (resp.store?.theme != null)
                                    Prefs.putString(
                                            "publicstorethemecolor",
                                            resp.store?.theme
                                    )

                            }
                        }
                    }

                    override fun onFailure(
                            call: Call<RespOrgId?>,
                            t: Throwable
                    ) {
                    }
                }
        )
    }

    private fun setTheme() {
        // The default is written in lowercase; Color.parseColor accepts either case, so it matches
        // the "#0088FF" default used in onCreate.
        val primaryColor =
            Color.parseColor(Prefs.getString("publicstorethemecolor", "#0088ff"))
        val toolbar = findViewById<View>(R.id.toolbar_public_store_landing)
        val buttonBackToolbar = toolbar.findViewById<ImageView>(R.id.button_back_toolbar)
        // Only the back icon is tinted with the stored color; the other toolbar icons are not
        // tinted here.
        buttonBackToolbar.setColorFilter(primaryColor)
    }

    fun setTrendingProduct(prod: MutableList<ProductsItem>?) {
    }
}
