/*
 * Robolectric tests of the public store screens, all reached from the student home screen after
 * logging in as one account. A helper opens the all-products list and waits until it holds all six
 * products and four list entries, so filter and search run against loaded data. Some tests first
 * edit the fake server's packages JSON in place, so that one product loads with an empty cover
 * image, and then rebind a recycled row or tile to that product. Other tests open the details
 * screen from the list or from a hand-built intent, and check price, tag, similar products and the
 * login screen that buying leads to.
 */
package com.talnenia.marketplace.ui.publicstore

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.talnenia.connect.model.publicstore.ProductsItem
import com.talnenia.connect.ui.login.LoginActivity
import com.talnenia.connect.views.homepage.StudentHomeActivity
import com.talnenia.marketplace.ui.StoreScreens
import com.talnenia.marketplace.ui.publicstore.adapter.PublicStoreProductsAdapter
import com.talnenia.marketplace.ui.publicstore.adapter.SimilarProductsAdapter
import com.talnenia.marketplace.ui.publicstore.view.PublicStoreAllProductsActivity
import com.talnenia.marketplace.ui.publicstore.view.PublicStoreDetailsActivity
import com.talnenia.marketplace.ui.publicstore.view.PublicStoreLandingActivity
import com.talnenia.marketplace.ui.publicstore.view.PublicStoreLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class PublicStoreTest : StoreScreens() {

    private lateinit var home: StudentHomeActivity

    @Before
    fun openHome() {
        loginAs("9000000002")
        home = start()
    }

    private fun products(): PublicStoreAllProductsActivity {
        home.view<Button>(R.id.btStudentPublicProducts).performClick()
        val products = start<PublicStoreAllProductsActivity>(waitForStart(home, PublicStoreAllProductsActivity::class.java))
        waitUntil("products and categories") { products.titles(R.id.rvAllPublicProducts).size == 6 && products.list.size == 4 }
        return products
    }

    @Test
    fun thePublicStoreLandingOpens() {
        home.view<Button>(R.id.btStudentPublicStore).performClick()
        val landing = start<PublicStoreLandingActivity>(waitForStart(home, PublicStoreLandingActivity::class.java))
        assertEquals("Store", landing.view<TextView>(R.id.tvMarketPlaceToolbarHeading).text)
    }

    @Test
    fun theCategoryFilterShowsOnlyThatCategorysProducts() {
        val products = products()
        // Filtering by Science leaves exactly two titles, in this order, and a null filter
        // restores all six.
        products.filter("Science")
        waitUntil("filtered") { products.titles(R.id.rvAllPublicProducts) == listOf("Board Exam Strategy", "Physics Mock Tests") }
        products.filter(null)
        waitUntil("all again") { products.titles(R.id.rvAllPublicProducts).size == 6 }
    }

    @Test
    fun aSearchAfterAFilterListsEachProductOnce() {
        val products = products()
        products.filter("Science")
        waitUntil("filtered") { products.titles(R.id.rvAllPublicProducts).size == 2 }
        products.filter(null)
        waitUntil("all again") { products.titles(R.id.rvAllPublicProducts).size == 6 }
        products.view<View>(R.id.imgToolbarSearch).performClick()
        products.view<EditText>(R.id.etAdminToolBarSearch).setText("Algebra")
        // No wait here: the titles are read right after setText, so the search must filter
        // synchronously on the text change. A single-element list also proves that the earlier
        // filter left no duplicate rows behind.
        assertEquals(listOf("Algebra Foundations"), products.titles(R.id.rvAllPublicProducts))
    }

    @Test
    fun aRowShowsItsTagAndDropsTheLastPictureForAProductWithNone() {
        // This edits the server's stored package before products() loads it, so Admission Fee 2026
        // comes back with an empty cover_image.
        server.list("packages").map { it.asJsonObject }.first { it["title"].asString == "Admission Fee 2026" }
            .getAsJsonObject("image_gallery").addProperty("cover_image", "")
        val products = products()
        val rv = products.view<RecyclerView>(R.id.rvAllPublicProducts)
        val row = rv.findViewHolderForAdapterPosition(0) as PublicStoreProductsAdapter.VieHolder
        assertEquals(View.VISIBLE, row.tvTag.visibility)
        // The tag is shown in upper case.
        assertEquals("MATHEMATICS", row.tvTag.text)
        // A picture must load into row 0 first, so the null checked below proves that rebinding
        // cleared an old drawable, not that none ever loaded.
        waitUntil("picture") { row.imgProd.drawable != null }
        // The same holder is rebound directly through the adapter to the product without a cover,
        // as recycling would do, and it must drop the picture it had.
        rv.adapter!!.onBindViewHolder(row, (rv.adapter as PublicStoreProductsAdapter).list!!.indexOfFirst { it.title == "Admission Fee 2026" })
        assertEquals(null, row.imgProd.drawable)
    }

    @Test
    fun detailsShowTheProductAndBuyingGoesToLogin() {
        val products = products()
        products.open(R.id.rvAllPublicProducts, "Algebra Foundations")
        val details = start<PublicStoreDetailsActivity>(waitForStart(products, PublicStoreDetailsActivity::class.java))
        assertEquals("Algebra Foundations", details.view<TextView>(R.id.tvProdName).text)
        // The price double is shown with one decimal place between the rupee sign and the /-
        // suffix.
        assertEquals("₹ 1499.0/-", details.view<TextView>(R.id.tvProdPrice).text)
        assertEquals("MATHEMATICS", details.view<TextView>(R.id.tvTag).text)
        waitUntil("similar") { details.view<RecyclerView>(R.id.rvSimilarProd).adapter != null }
        val similar = (details.view<RecyclerView>(R.id.rvSimilarProd).adapter as SimilarProductsAdapter).list.map(ProductsItem::title)
        // Five similar products means the six loaded ones minus the one on screen, which must not
        // be among them.
        assertEquals(5, similar.size)
        assertEquals(false, "Algebra Foundations" in similar)
        details.view<View>(R.id.btBuyCourses).performClick()
        // Buying from the details screen opens login, carrying the product's id as the productid
        // extra.
        assertEquals("pkg-algebra", waitForStart(details, LoginActivity::class.java).getStringExtra("productid"))
    }

    @Test
    fun detailsOfAProductWithNoPicturesTagsOrDescriptionOpen() {
        // The screen is started without the list, from a ProductsItem holding only id, title and
        // price, and it must still open and hide the tag.
        val details = start<PublicStoreDetailsActivity>(Intent(app, PublicStoreDetailsActivity::class.java)
            .putExtra("productdetail", ProductsItem(id = "pkg-new", title = "Past Papers", price = 99.0)))
        assertEquals("Past Papers", details.view<TextView>(R.id.tvProdName).text)
        assertEquals(View.GONE, details.view<View>(R.id.tvTag).visibility)
    }

    @Test
    fun aSimilarTileDropsTheLastPictureForAProductWithNone() {
        server.list("packages").map { it.asJsonObject }.first { it["title"].asString == "Admission Fee 2026" }
            .getAsJsonObject("image_gallery").addProperty("cover_image", "")
        val products = products()
        products.open(R.id.rvAllPublicProducts, "Algebra Foundations")
        val details = start<PublicStoreDetailsActivity>(waitForStart(products, PublicStoreDetailsActivity::class.java))
        val rv = details.view<RecyclerView>(R.id.rvSimilarProd)
        // Both the adapter and a bound holder at position 0 are needed before the tile can be
        // read.
        waitUntil("similar") { rv.adapter != null && rv.findViewHolderForAdapterPosition(0) != null }
        val tile = rv.findViewHolderForAdapterPosition(0) as SimilarProductsAdapter.VieHolder
        waitUntil("picture") { tile.imgProd.drawable != null }
        rv.adapter!!.onBindViewHolder(tile, (rv.adapter as SimilarProductsAdapter).list.indexOfFirst { it.title == "Admission Fee 2026" })
        assertEquals(null, tile.imgProd.drawable)
    }

    @Test
    fun theStoreLoginScreenOpens() {
        home.view<Button>(R.id.btStudentStoreLogin).performClick()
        val login = start<PublicStoreLoginActivity>(waitForStart(home, PublicStoreLoginActivity::class.java))
        assertEquals(View.VISIBLE, login.view<Button>(R.id.makeLogin).visibility)
    }
}
