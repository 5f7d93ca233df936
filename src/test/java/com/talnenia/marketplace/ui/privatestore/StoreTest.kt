/*
 * Exercises the public store. It covers the landing page's pinned and trending lists, the
 * all-products list with its type filter and search, and product details with prices, content
 * counts and the same publisher's products. It also covers the Buy, Preview and Add to cart
 * buttons. Tests edit the fake server's packages and organisations before opening screens, and
 * either log in or stay logged out. Results are read from adapters, views, stored prefs, started
 * intents and server lists. One test swaps the default locale and listens on OkHttp's logger,
 * restoring both afterwards.
 */
package com.talnenia.marketplace.ui.privatestore

import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.ui.login.OtpLoginActivity
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.views.homepage.marketplace.DashBoardCourseAdapter
import com.talnenia.marketplace.ui.StoreScreens
import com.talnenia.marketplace.ui.privatestore.adapter.PrivateStoreProductsAdapter
import com.talnenia.marketplace.ui.privatestore.view.PrivateStoreAllProductsActivity
import com.talnenia.marketplace.ui.privatestore.view.PrivateStoreDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Locale
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import okhttp3.OkHttpClient

class StoreTest : StoreScreens() {

    /**
     * Reads titles from the adapter's list rather than from row views, so the whole list is
     * checked without laying anything out.
     */
    private fun RecyclerView.courses() = (adapter as DashBoardCourseAdapter).courseList.map { it.title }

    private fun details(title: String): PrivateStoreDetailsActivity {
        val all = allProducts()
        all.open(R.id.rvAllPublicProducts, title)
        val details = start<PrivateStoreDetailsActivity>(waitForStart(all, PrivateStoreDetailsActivity::class.java))
        // Details load asynchronously, and the title appearing shows the product has been bound.
        waitUntil("details") { details.view<TextView>(R.id.tvProdName).text == title }
        return details
    }

    @Test
    fun theStoreOpensBeforeLoginWithItsTrendingAndPinnedProducts() {
        val landing = landing()
        // The landing screen works without login. Both counts are awaited because the two lists
        // load separately.
        waitUntil("pinned and trending") {
            landing.view<RecyclerView>(R.id.rvPublicProductsForYou).adapter?.itemCount == 2 &&
                landing.view<RecyclerView>(R.id.rvPublicProductsTrending).adapter?.itemCount == 6
        }
        // Pinned products keep their own order, apart from the trending ranking below.
        assertEquals(listOf("Algebra Foundations", "English Grammar Workbook"), landing.view<RecyclerView>(R.id.rvPublicProductsForYou).courses())
        // most bought first
        assertEquals(listOf("Algebra Foundations", "Careers in Science", "Board Exam Strategy", "Physics Mock Tests",
            "English Grammar Workbook", "Admission Fee 2026"), landing.view<RecyclerView>(R.id.rvPublicProductsTrending).courses())
    }

    @Test
    fun theTypeFilterShowsOnlyThatType() {
        loginAs("9000000002")
        val all = allProducts()
        all.filter("Webinar")
        assertEquals(listOf("Careers in Science", "Board Exam Strategy"), all.titles(R.id.rvAllPublicProducts))
        // Clearing the filter restores all six products.
        all.filter(null)
        assertEquals(6, all.titles(R.id.rvAllPublicProducts).size)
    }

    @Test
    fun productsRefreshedDuringATypeFilterStayWhenItIsCleared() {
        loginAs("9000000002")
        val all = allProducts()
        val adapter = all.view<RecyclerView>(R.id.rvAllPublicProducts).adapter as PrivateStoreProductsAdapter
        all.filter("Webinar")
        // Replaces the list while a filter is applied. Clearing the filter must then show this
        // refreshed list, not the one kept from before filtering.
        adapter.updateList(adapter.list!!.take(1))
        all.filter(null)
        assertEquals(listOf("Algebra Foundations"), all.titles(R.id.rvAllPublicProducts))
    }

    @Test
    fun aRowBoundAgainShowsTheNewProductsTagAndNoEarlierPicture() {
        loginAs("9000000002")
        val packages = server.list("packages").map { it.asJsonObject }
        // Without a type, the first row shows no tag. With an empty cover image, the second
        // product has no picture.
        packages.first { it["title"].asString == "Algebra Foundations" }.remove("type")
        packages.first { it["title"].asString == "Careers in Science" }.getAsJsonObject("image_gallery").addProperty("cover_image", "")
        val all = allProducts()
        val rv = all.view<RecyclerView>(R.id.rvAllPublicProducts)
        // The returned titles are ignored; the call only has to come before row 0 is looked up.
        all.titles(R.id.rvAllPublicProducts)
        val row = rv.findViewHolderForAdapterPosition(0) as PrivateStoreProductsAdapter.VieHolder
        assertEquals(View.GONE, row.tvTag.visibility)
        waitUntil("picture") { row.imgProd.drawable != null }
        // Rebinding the same holder to position 1 must show that product's tag. It must also clear
        // the picture loaded for position 0, since the new product has none.
        rv.adapter!!.onBindViewHolder(row, 1)
        assertEquals("Careers in Science", row.tvProdName.text)
        assertEquals(View.VISIBLE, row.tvTag.visibility)
        assertEquals(null, row.imgProd.drawable)
    }

    @Test
    fun aTypeWithNoProductSaysSoAndTheNextTypeShowsItsProducts() {
        loginAs("9000000002")
        // With every offline_product package removed, the Books filter matches nothing.
        server.list("packages").removeAll { it.asJsonObject["type"].asString == "offline_product" }
        val all = allProducts()
        all.filter("Books")
        assertEquals(View.VISIBLE, all.view<View>(R.id.llEmptyAllProduct).visibility)
        assertEquals("No product found!", all.view<TextView>(R.id.tvNoCourseFoundMsgAllProduct).text)
        // The empty state replaces the list, and choosing another type brings the list back.
        assertEquals(View.GONE, all.view<View>(R.id.ll_all_product_view).visibility)
        all.filter("Test Series")
        assertEquals(View.VISIBLE, all.view<View>(R.id.ll_all_product_view).visibility)
        assertEquals(listOf("Physics Mock Tests"), all.titles(R.id.rvAllPublicProducts))
    }

    @Test
    fun aSearchKeepsTheMatchingTitlesAndSaysWhenNothingMatches() {
        loginAs("9000000002")
        val all = allProducts()
        all.view<View>(R.id.imgToolbarSearch).performClick()
        // Search ignores case, as on the purchased-courses list.
        all.view<EditText>(R.id.etAdminToolBarSearch).setText("ALG")
        waitUntil("match") { all.titles(R.id.rvAllPublicProducts) == listOf("Algebra Foundations") }
        all.view<EditText>(R.id.etAdminToolBarSearch).setText("zoology")
        waitUntil("no match") { all.view<View>(R.id.llEmptyAllProduct).visibility == View.VISIBLE }
        assertEquals("No product found!", all.view<TextView>(R.id.tvNoCourseFoundMsgAllProduct).text)
    }

    @Test
    fun detailsShowThePriceTheContentCountsAndTheSamePublishersProducts() {
        loginAs("9000000002")
        val details = details("Algebra Foundations")
        // Prices show one decimal place after the rupee sign, with the original price beside them.
        assertEquals("₹ 1499.0", details.view<TextView>(R.id.tvProdPrice).text)
        assertEquals("₹ 1999.0", details.view<TextView>(R.id.tvProdOriginalPrice).text)
        assertEquals("MATHEMATICS", details.view<TextView>(R.id.tvTag).text)
        // Each count is printed with its content type, as in "3 Videos".
        assertEquals(listOf("3 Videos", "2 Files", "1 Live classes", "1 Quizzes"), listOf(R.id.tvVideoContentCount,
            R.id.tvPdfContentCount, R.id.tvLiveContentCount, R.id.tvQuizContentCount).map { details.view<TextView>(it).text })
        waitUntil("similar") { details.view<RecyclerView>(R.id.rvSimilarProd).adapter != null }
        // the workbook is another publisher's
        assertEquals(listOf("Algebra Foundations", "Careers in Science", "Board Exam Strategy", "Physics Mock Tests",
            "Admission Fee 2026"), details.view<RecyclerView>(R.id.rvSimilarProd).courses())
    }

    @Test
    fun aPriceWithPaiseShowsUnderACommaLocaleAndNoTokenIsLogged() {
        // A price with paise under the German locale, whose decimal separator is a comma, must
        // still print with a point, as "1499.5".
        server.pkg("pkg-algebra").addProperty("payable_cost", 1499.5)
        val logged = ArrayList<String>()
        // Collects every message published on OkHttp's logger while the screens run. The last
        // assertion then checks that none contains the login's token text.
        val log = object : Handler() {
            override fun publish(record: LogRecord) { logged.add(record.message) }
            override fun flush() {}
            override fun close() {}
        }
        Logger.getLogger(OkHttpClient::class.java.name).addHandler(log)
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            loginAs("9000000002")
            assertEquals("₹ 1499.5", details("Algebra Foundations").view<TextView>(R.id.tvProdPrice).text)
        } finally {
            Locale.setDefault(locale)
            Logger.getLogger(OkHttpClient::class.java.name).removeHandler(log)
        }
        assertEquals(listOf<String>(), logged.filter { it.contains("token-9000000002") })
    }

    @Test
    fun buyingGoesToPaymentOrForABookToTheAddress() {
        loginAs("9000000002")
        val course = details("Algebra Foundations")
        course.view<View>(R.id.btDetailsBuyCourse).performClick()
        // A course goes straight to payment with its id and name, while a book goes to the address
        // screen first.
        val payment = started(course, "com.talnenia.marketplace.ui.cart.StorePaymentActivity")
        assertEquals(arrayListOf("pkg-algebra"), payment.getStringArrayListExtra("productid"))
        assertEquals("Algebra Foundations", payment.getStringExtra("ProductName"))
        val book = details("English Grammar Workbook")
        book.view<View>(R.id.btDetailsBuyCourse).performClick()
        val address = started(book, "com.talnenia.marketplace.ui.address.AddressSelectorActivity")
        assertEquals(arrayListOf("pkg-grammar-book"), address.getStringArrayListExtra("productid"))
    }

    @Test
    fun aLoggedOutBuyerIsSentToLoginWithTheCheckoutKept() {
        val details = details("Physics Mock Tests")
        details.view<View>(R.id.btDetailsBuyCourse).performClick()
        // Without login, Buy opens the OTP login and stores the product in prefs for the direct
        // checkout after login. It also closes the details screen.
        waitForStart(details, OtpLoginActivity::class.java)
        assertTrue(Prefs.getBoolean(Constants.IS_DIRECT_CECKOUT, false))
        assertEquals("pkg-physics-tests", Prefs.getString(Constants.DIRECT_CHECKOUT_PRODUCT_ID, ""))
        assertEquals("Physics Mock Tests", Prefs.getString(Constants.MARKETPLACE_PRODUCT_NAME, ""))
        assertTrue(details.isFinishing)
    }

    @Test
    fun previewOpensTheCoursesSections() {
        loginAs("9000000002")
        val details = details("Physics Mock Tests")
        // The preview label follows the product's type; this product is the one the Test Series
        // filter shows.
        assertEquals("Preview Test Series", details.view<TextView>(R.id.tvDetailsViewCourse).text)
        details.view<View>(R.id.tvDetailsViewCourse).performClick()
        val sections = started(details, "com.talnenia.marketplace.ui.accesscourse.SectionsActivity")
        assertEquals("pkg-physics-tests", sections.getStringExtra("course id"))
    }

    @Test
    fun addToCartPutsTheProductInTheCart() {
        loginAs("9000000002")
        val details = details("Algebra Foundations")
        details.view<View>(R.id.bt_add_to_cart).performClick()
        waitForToast("Added to cart")
        // Adding to cart creates a server cart for the logged-in user that holds just that id.
        val cart = server.list("carts").single().asJsonObject
        assertEquals("user2", cart["userId"].asString)
        assertEquals("pkg-algebra", cart.getAsJsonArray("items").single().asString)
    }

    @Test
    fun theStoreTakesItsInstitutesThemeColour() {
        // The theme colour comes from the institute's store record. Opening the store saves it in
        // prefs and applies it as colorPrimary.
        server.find("organisations", "_id", "org1")!!.getAsJsonObject("store").addProperty("theme", "#8F00FF")
        loginAs("9000000002")
        val all: PrivateStoreAllProductsActivity = allProducts()
        assertEquals("#8F00FF", Prefs.getString("publicstorethemecolor", ""))
        val color = TypedValue().also { all.theme.resolveAttribute(R.attr.colorPrimary, it, true) }
        // The hex literal is a Long, so toInt() wraps it. 0xFF8F00FF becomes the negative Int of
        // an opaque ARGB colour #8F00FF.
        assertEquals(0xFF8F00FF.toInt(), color.data)
    }
}
