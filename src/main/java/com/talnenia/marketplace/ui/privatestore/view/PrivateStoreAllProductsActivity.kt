/*
 * Lists the store's products and narrows them by title search and by product type. The view model
 * is asked once for all products, and each reply rebuilds the adapter and picks between the list
 * and the empty view. As the text changes, the toolbar search feeds the adapter's filter. The
 * filter sheet reports a position back through applyFilter(), which the activity keeps so the
 * sheet reopens on it. The adapter is given this activity as its listener, and onEmptyList() and
 * onNonEmptyList() switch the two containers.
 */
package com.talnenia.marketplace.ui.privatestore.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.views.store.fragment.StoreFilterBottomSheetFilter
import com.talnenia.marketplace.R
import com.talnenia.marketplace.di.InitmarketplaceModule
import com.talnenia.marketplace.ui.privatestore.adapter.PrivateStoreProductsAdapter
import com.talnenia.marketplace.ui.privatestore.viewmodel.PublicStoreViewModel

import org.koin.android.ext.android.inject

/**
 * Every product of the store (mkt/v1 packages), with a type filter (the filter sheet lists the types)
 * and a title search. A product opens its details, a webinar the webinar screen (the adapter).
 */
class PrivateStoreAllProductsActivity : AppCompatActivity(), PrivateStoreProductsAdapter.ProductListListener,
    StoreFilterBottomSheetFilter.StoreFilterListener {

    /**
     * Reading this in onCreate runs InitmarketplaceModule.init() once. It comes before the first
     * use of storeViewModel, whose Koin injection is resolved lazily on first access.
     */
    private val loadFeature by lazy { InitmarketplaceModule.init() }
    private val storeViewModel: PublicStoreViewModel by inject()
    /**
     * Null until the first product reply arrives; before then, search and filter do nothing.
     */
    private var productsAdapter: PrivateStoreProductsAdapter? = null
    private var isSearchEnabled = false
    /**
     * Index of the type last picked in the sheet, or -1 while none is picked; it is handed back to
     * the sheet when the sheet reopens.
     */
    private var savedSelectedPositions = -1
    /** The names the filter sheet lists, and the product types they stand for. */
    private val typeNames = arrayListOf("Online Course", "Test Series", "Books", "Admission Fee", "Webinar")
    /**
     * Matches typeNames by index: position 2 (Books) filters on offline_product, and position 4
     * (Webinar) filters on webinar.
     */
    private val types = listOf("online_course", "test_series", "offline_product", "admission_fee", "webinar")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be set before setContentView to take effect. The saved colour picks one
        // of five themes, and any other value keeps the manifest's theme. With nothing saved, the
        // default #0088FF gives ThemeFour.
        when (Prefs.getString("publicstorethemecolor", "#0088FF")) {
            "#BB4848" -> setTheme(com.connect.talnenia.R.style.ThemeOne)
            "#8F00FF" -> setTheme(com.connect.talnenia.R.style.ThemeTwo)
            "#C95594" -> setTheme(com.connect.talnenia.R.style.ThemeThree)
            "#0088FF" -> setTheme(com.connect.talnenia.R.style.ThemeFour)
            "#61A156" -> setTheme(com.connect.talnenia.R.style.ThemeFive)
        }
        setContentView(R.layout.activity_public_store_all_products)
        loadFeature
        setupToolbar()
        val list = findViewById<RecyclerView>(R.id.rvAllPublicProducts)
        list.layoutManager = LinearLayoutManager(this)
        // Each reply builds a new adapter over a copy of the list, so the adapter's own filtering
        // never changes the view model's data.
        storeViewModel.allProductsLiveData.observe(this, {
            productsAdapter = PrivateStoreProductsAdapter(this, ArrayList(it.data ?: listOf()), this)
            list.adapter = productsAdapter
            // A null list counts as empty, the same as a list with no items.
            if (it.data.isNullOrEmpty()) onEmptyList() else onNonEmptyList()
        })
        storeViewModel.productFetchErrorLiveData.observe(this, {
            // A fetch error only shows a toast; the list keeps whatever it showed before.
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        })
        storeViewModel.getAllProducts("")
    }

    /**
     * Looked up anew through findViewById on every call; nothing is cached.
     */
    private fun toolbar(): View = findViewById(R.id.toolbar_store)

    private fun setupToolbar() {
        toolbar().findViewById<TextView>(R.id.tvMarketPlaceToolbarHeading).text = "Store"
        toolbar().findViewById<LinearLayout>(R.id.llSearchBarToolbar).visibility = View.VISIBLE
        toolbar().findViewById<ImageView>(R.id.imgToolbarCart).visibility = View.GONE
        toolbar().findViewById<ImageView>(R.id.button_back_toolbar).setOnClickListener { onBackPressed() }
        val search = toolbar().findViewById<EditText>(R.id.etAdminToolBarSearch)
        val searchIcon = toolbar().findViewById<ImageView>(R.id.imgToolbarSearch)
        searchIcon.setOnClickListener {
            // The search field takes the title's place while it is open; closing it clears the search.
            isSearchEnabled = !isSearchEnabled
            toolbar().findViewById<LinearLayout>(R.id.btMarketToolbarBack).visibility = if (isSearchEnabled) View.GONE else View.VISIBLE
            search.visibility = if (isSearchEnabled) View.VISIBLE else View.INVISIBLE
            searchIcon.setImageDrawable(ContextCompat.getDrawable(this,
                if (isSearchEnabled) com.connect.talnenia.R.drawable.ic_close else com.connect.talnenia.R.drawable.ic_search))
            // Clearing the field fires onTextChanged with no text, so the adapter's filter runs
            // again over the full list.
            if (!isSearchEnabled) search.setText("")
        }
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Android's Filter works asynchronously, so matching rows appear only after the
                // adapter publishes its results.
                productsAdapter?.filter?.filter(s)
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        toolbar().findViewById<ImageView>(R.id.imgToolbarFilter).setOnClickListener { openFilter() }
    }

    private fun openFilter() {
        val bundle = Bundle()
        bundle.putStringArrayList("tag list", typeNames)
        // -1 is passed when no type has been picked yet.
        bundle.putInt("Selected tag position", savedSelectedPositions)
        val filterSheet = StoreFilterBottomSheetFilter.newInstance(bundle)
        filterSheet.show(supportFragmentManager, "Filter")
        filterSheet.setFilterListener(this)
    }

    /**
     * A picked type shows only the products of that type; none shows them all again.
     */
    override fun applyFilter(list: String, positionList: Int) {
        // Stored even when there is no adapter yet, so the sheet still shows the choice the next
        // time it opens.
        savedSelectedPositions = positionList
        val adapter = productsAdapter ?: return
        // Any position outside types, such as -1, clears the type filter.
        if (positionList in types.indices) {
            adapter.applyTypeFilter(types[positionList])
        } else {
            adapter.clearTypeFilter()
            // After clearing, the adapter's item count decides which view shows; a store with no
            // products stays on the empty state.
            if (adapter.itemCount == 0) onEmptyList() else onNonEmptyList()
        }
    }

    /**
     * After this or onNonEmptyList(), exactly one of the empty view and the list container is
     * visible.
     */
    override fun onEmptyList() {
        findViewById<TextView>(R.id.tvNoCourseFoundMsgAllProduct).text = "No product found!"
        findViewById<View>(R.id.llEmptyAllProduct).visibility = View.VISIBLE
        findViewById<View>(R.id.ll_all_product_view).visibility = View.GONE
    }

    override fun onNonEmptyList() {
        findViewById<View>(R.id.llEmptyAllProduct).visibility = View.GONE
        findViewById<View>(R.id.ll_all_product_view).visibility = View.VISIBLE
    }
}
