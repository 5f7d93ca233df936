/*
 * Shows the public store's products in a list, with a toolbar search box and a category filter
 * sheet. onCreate applies a theme from the saved store colour, then starts three independent
 * network loads and wires the toolbar. Both product loads (all products, or one tag) replace the
 * shared productsList and redraw the list. Typing in search then filters that in-memory
 * productsList rather than calling the server again. Category names land in list and are handed to
 * the filter sheet, whose choice comes back through applyFilter and picks which product load runs
 * next.
 */
package com.talnenia.marketplace.ui.publicstore.view

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.connect.talnenia.R
import com.google.android.play.core.splitcompat.SplitCompat
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.views.store.fragment.StoreFilterBottomSheetFilter
import com.talnenia.connect.model.publicstore.ProductsItem
import com.talnenia.connect.model.publicstore.ReqPublicStoreProducts
import com.talnenia.connect.model.publicstore.RespCategories
import com.talnenia.connect.model.publicstore.RespPublicStoreProducts
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.marketplace.ui.publicstore.adapter.PublicStoreProductsAdapter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PublicStoreAllProductsActivity : AppCompatActivity() {
    /**
     * True while the search box is open; only the search icon's click handler flips it, and each
     * click swaps the back button, the search box and the icon.
     */
    private var isSearchEnabled = false
    val userService: UserService = ApiUtils.getUserService()
    /**
     * Holds the products from the last successful load, filtered or not; text search reads from
     * here, not from the adapter, so it searches only what the last response returned.
     */
    var productsList = ArrayList<ProductsItem>()
    /**
     * Category names filled by fetchCategories and passed to the filter sheet as "tag list"; it is
     * never cleared, so each successful category response appends to it.
     */
    var list = ArrayList<String>()
    var filterSheet: StoreFilterBottomSheetFilter? = null
    /**
     * Starts at -1 before any filter is applied; it is stored on every applyFilter call and sent
     * to each new sheet as "Selected tag position".
     */
    private var savedSelectedPositions = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme follows the store colour saved in preferences
        var orgColor= Prefs.getString("publicstorethemecolor","#0088FF")
        if(orgColor!=null){
            when(orgColor){
                "#BB4848"-> this.setTheme(R.style.ThemeOne)
                "#8F00FF"-> this.setTheme(R.style.ThemeTwo)
                "#C95594"-> this.setTheme(R.style.ThemeThree)
                "#0088FF"-> this.setTheme(R.style.ThemeFour)
                "#61A156"-> this.setTheme(R.style.ThemeFive)
            }
        }
        setContentView(com.talnenia.marketplace.R.layout.activity_public_store_all_products)

        // All three fetches are asynchronous, so setupToolbar runs before any response; searching
        // before the first load filters an empty productsList and shows an empty list.
        fetchProducts()
        fetchCategories()
        setupToolbar()
    }

    /**
     * Creates a fresh sheet on each open and attaches the listener just after show, so each sheet
     * reports back to this activity.
     */
    fun openFilter() {
        val bundle = Bundle()
        bundle.putStringArrayList("tag list", list)
        bundle.putInt("Selected tag position", savedSelectedPositions)

        filterSheet = StoreFilterBottomSheetFilter.Companion.newInstance(bundle)
        filterSheet?.show(supportFragmentManager, "Filter")
        filterSheet?.setFilterListener(object : StoreFilterBottomSheetFilter.StoreFilterListener {
            override fun applyFilter(tag: String, positionList: Int) {
                // A blank tag means no category, so the full list is reloaded; the position is
                // saved in both branches.
                if (tag.isNotBlank()) {
                    savedSelectedPositions = positionList
                    fetchFilteredProducts(tag)
                } else {
                    savedSelectedPositions = positionList
                    fetchProducts()
                }
            }
        })
    }

    /**
     * Every view here is looked up inside the included toolbar_store layout, since the IDs are
     * resolved from that view and not from the activity root.
     */
    private fun setupToolbar() {
        val tvToolbarHeading =
            findViewById<View>(com.talnenia.marketplace.R.id.toolbar_store).findViewById<TextView>(com.talnenia.marketplace.R.id.tvMarketPlaceToolbarHeading)
        tvToolbarHeading.setText("Store")
        val searchBarDetails =
            findViewById<View>(com.talnenia.marketplace.R.id.toolbar_store).findViewById<LinearLayout>(com.talnenia.marketplace.R.id.llSearchBarToolbar)
        searchBarDetails.visibility = View.VISIBLE
        findViewById<View>(com.talnenia.marketplace.R.id.toolbar_store).findViewById<ImageView>(com.talnenia.marketplace.R.id.imgToolbarSearch)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Closing search also clears the text, which fires onTextChanged with an empty
                    // string; every title contains "", so the list is rebuilt with all of
                    // productsList.
                    if (!isSearchEnabled) {
                        findViewById<View>(com.talnenia.marketplace.R.id.toolbar_store).findViewById<LinearLayout>(com.talnenia.marketplace.R.id.btMarketToolbarBack).visibility =
                            View.GONE
                        findViewById<View>(com.talnenia.marketplace.R.id.toolbar_store).findViewById<EditText>(com.talnenia.marketplace.R.id.etAdminToolBarSearch).visibility =
                            View.VISIBLE
                        findViewById<View>(com.talnenia.marketplace.R.id.toolbar_store).findViewById<ImageView>(com.talnenia.marketplace.R.id.imgToolbarSearch).setImageDrawable(ContextCompat.getDrawable(this@PublicStoreAllProductsActivity, R.drawable.ic_close))
                        isSearchEnabled = true
                    } else {
                        findViewById<View>(com.talnenia.marketplace.R.id.toolbar_store).findViewById<LinearLayout>(com.talnenia.marketplace.R.id.btMarketToolbarBack).visibility =
                            View.VISIBLE
                        findViewById<View>(com.talnenia.marketplace.R.id.toolbar_store).findViewById<EditText>(com.talnenia.marketplace.R.id.etAdminToolBarSearch).visibility =
                            View.INVISIBLE
                        findViewById<View>(com.talnenia.marketplace.R.id.toolbar_store).findViewById<ImageView>(com.talnenia.marketplace.R.id.imgToolbarSearch).setImageDrawable(
                            ContextCompat.getDrawable(
                                this@PublicStoreAllProductsActivity,
                                R.drawable.ic_search
                            )
                        )
                        findViewById<View>(com.talnenia.marketplace.R.id.toolbar_store).findViewById<EditText>(com.talnenia.marketplace.R.id.etAdminToolBarSearch).setText("")
                        isSearchEnabled = false
                    }
                }
            })
        findViewById<View>(com.talnenia.marketplace.R.id.toolbar_store).findViewById<ImageView>(com.talnenia.marketplace.R.id.imgToolbarFilter)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    openFilter()
                }
            })
        findViewById<View>(com.talnenia.marketplace.R.id.toolbar_store).findViewById<EditText>(com.talnenia.marketplace.R.id.etAdminToolBarSearch)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {

                }

                // Rebuilds the list on every keystroke with a case-insensitive substring test on
                // each title; for example "sho" keeps "Running Shoes" and drops "Boots". A product
                // with a null title throws at title!!.
                override fun onTextChanged(charSeq: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    val filtered =
                        ArrayList<ProductsItem>()

                    for (i in productsList.indices) {
                        val matches =
                            charSeq?.let { productsList[i].title!!.contains(it, true) }
                        // matches is null only when charSeq is null, and that case throws instead
                        // of showing any list.
                        if (matches == null) {
                            throw NullPointerException()
                        } else if (matches == true) {
                            filtered.add(productsList[i])
                        }
                    }
                    setProductsRv(filtered)
                }

                override fun afterTextChanged(p0: Editable?) {

                }
            })
        findViewById<View>(com.talnenia.marketplace.R.id.toolbar_store).findViewById<ImageView>(com.talnenia.marketplace.R.id.button_back_toolbar)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    onBackPressed()
                }
            })
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * Builds a new adapter over productList on every call. The layout manager and divider are set
     * again each time.
     */
    fun setProductsRv(productList: List<ProductsItem>?){
        // Any list is accepted, including null or the filtered copy from search; the adapter
        // receives it as given.
        findViewById<RecyclerView>(com.talnenia.marketplace.R.id.rvAllPublicProducts)!!.layoutManager =
            LinearLayoutManager(this)
        val dividerItemDecoration =
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        findViewById<RecyclerView>(com.talnenia.marketplace.R.id.rvAllPublicProducts)!!.addItemDecoration(
            dividerItemDecoration
        )
        var productsAdapter= PublicStoreProductsAdapter(this,productList )
        findViewById<RecyclerView>(com.talnenia.marketplace.R.id.rvAllPublicProducts)!!.adapter = productsAdapter
    }

    /**
     * Loads the unfiltered catalogue for the org and package name. Only HTTP 200 is handled; any
     * other code leaves productsList and the screen unchanged, and a 200 with no body or no
     * products list throws at the !! checks.
     */
    fun fetchProducts() {
        val token = "Bearer "+Prefs.getString("token", " ")
        var publicStoreProducts = ReqPublicStoreProducts()
        publicStoreProducts.orgId= "YOUR_ORG_ID"
        userService.fetchPublicStoreProducts(
            publicStoreProducts,
            applicationContext.packageName
        )
            .enqueue(object :
                Callback<RespPublicStoreProducts> {
                override fun onResponse(
                    call: Call<RespPublicStoreProducts>,
                    response: Response<RespPublicStoreProducts>
                ) {
                    if (response.code() == 200) {
                        var result = response.body()!!

                        productsList.clear()
                        if (!result.products!!.isEmpty()) {
                            // Replaces the earlier load, so search covers the products that this
                            // response shows.
                            productsList.addAll(result.products as ArrayList<ProductsItem>)
                        }
                        // The adapter gets the response's own list, while search works on the copy
                        // held in productsList.
                        setProductsRv(result.products)
                    }
                }

                // A network failure is only logged, so the previous list stays on screen.
                override fun onFailure(call: Call<RespPublicStoreProducts>, t: Throwable) {
                    Log.i("hsx", "hbcs")
                }
            })
    }

    /**
     * Same flow as fetchProducts, but the chosen tag goes to the filtered endpoint, and the result
     * replaces productsList in the same way.
     */
    fun fetchFilteredProducts(tag: String) {
        val token = "Bearer "+Prefs.getString("token", " ")
        var publicStoreProducts = ReqPublicStoreProducts()
        publicStoreProducts.orgId= "YOUR_ORG_ID"
        userService.fetchPublicStoreProductsWithFilters(
            publicStoreProducts,
            applicationContext.packageName, tag
        )
            .enqueue(object :
                Callback<RespPublicStoreProducts> {
                override fun onResponse(
                    call: Call<RespPublicStoreProducts>,
                    response: Response<RespPublicStoreProducts>
                ) {
                    if (response.code() == 200) {
                        var result = response.body()!!

                        productsList.clear()
                        if (!result.products!!.isEmpty()) {
                            // Filtered results also replace productsList, so later searches
                            // cover only the products shown.
                            productsList.addAll(result.products as ArrayList<ProductsItem>)
                        }
                        setProductsRv(result.products)
                    }
                }

                override fun onFailure(call: Call<RespPublicStoreProducts>, t: Throwable) {
                    Log.i("hsx", "hbcs")
                }
            })
    }

    /**
     * Loads the category names offered by the filter sheet. If the sheet is opened before this
     * response arrives, it is given whatever list holds at that moment, possibly nothing.
     */
    fun fetchCategories() {
        userService.fetchFilterCategories()
            .enqueue(object :
                Callback<List<RespCategories?>> {
                override fun onResponse(
                    call: Call<List<RespCategories?>>,
                    response: Response<List<RespCategories?>>
                ) {
                    if (response.code() == 200) {
                        var result = response.body()!!

                        if (!result.isEmpty()) {
                            for (i in result.indices) {
                                // Each entry and its name are forced non-null, so a null category
                                // or name throws and stops the names that follow it from being
                                // added.
                                list.add(result[i]?.name!!)
                            }
                        }

                    }
                }

                // A failure is ignored, so list stays as it was and the filter sheet shows no new
                // tags.
                override fun onFailure(call: Call<List<RespCategories?>>, t: Throwable) {

                }
            })
    }


    /**
     * SplitCompat.install runs after super so this activity can load code and resources from
     * feature modules that Play installs on demand.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        SplitCompat.install(this)
    }
}
