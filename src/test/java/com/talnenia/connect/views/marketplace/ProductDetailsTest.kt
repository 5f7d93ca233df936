/*
 * Tests the product details screen, which is opened by a position and a type, public or private,
 * into the product lists. The checks cover prices and charges, the image gallery, adding to the
 * cart, the cart screen, a product that is no longer offered, and prices in a comma-decimal
 * locale. product() starts the screen from an intent and waits for the expected title, so each
 * test begins with loaded data.
 */
package com.talnenia.connect.views.marketplace

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.connect.talnenia.R
import com.smarteist.autoimageslider.SliderView
import com.talnenia.connect.AppTest
import com.talnenia.connect.ui.parent.doubts.answerdoubt.BigImageActivity
import com.talnenia.connect.views.homepage.StudentHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

class ProductDetailsTest : AppTest() {

    /**
     * Each test runs as the same logged-in student.
     */
    @Before
    fun login() = loginAs("9000000002")

    private fun product(position: Int, type: String, title: String): ProductDetailsActivity {
        val product = start<ProductDetailsActivity>(Intent(app, ProductDetailsActivity::class.java).putExtra("position", position).putExtra("type", type))
        // The title is the sign that the product's data has loaded.
        waitUntil("product") { product.view<TextView>(R.id.tvTitle).text.toString() == title }
        return product
    }

    private fun texts(activity: ProductDetailsActivity, vararg ids: Int) = ids.map { activity.view<TextView>(it).text.toString() }

    @Test
    fun aRecommendedProductShowsItsPricesCategoryAndGallery() {
        val home = start<StudentHomeActivity>()
        home.view<Button>(R.id.btStudentProducts).performClick()
        // the dashboard may show its profile sheet too
        waitUntil("products") { ShadowDialog.getShownDialogs().any { it is AlertDialog } }
        val products = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last().listView
        assertEquals(listOf("Foundation Maths Course", "Physics Question Bank", "Olympiad Maths Workbook"),
            (0 until products.adapter.count).map { products.adapter.getItem(it).toString() })
        products.performItemClick(null, 0, 0)
        val opened = waitForStart(home, ProductDetailsActivity::class.java)
        // The first item opens as position 0 of the private list.
        assertEquals(listOf("0", "private"), listOf(opened.getIntExtra("position", -1).toString(), opened.getStringExtra("type")))
        val product = product(0, "private", "Foundation Maths Course")
        // the charges (2.95%) are part of the price a student pays
        assertEquals(listOf("Courses", "Rs 1499.0 /-", "Rs 1456.04/-", "Rs 42.96 /-"),
            texts(product, R.id.tvCategory, R.id.tvProdSellingPrice, R.id.tvProductActualPrice, R.id.tvInternetCharges))
        // The slider's first child is the ViewPager that holds the gallery images.
        val gallery = (product.view<SliderView>(R.id.imageSlider).getChildAt(0) as ViewPager)
        assertEquals(1, gallery.adapter!!.count)
        gallery.getChildAt(0).performClick()
        // The image URL is the server's base URL plus the file path.
        assertEquals(server.url + "/files/logo.png", waitForStart(product, BigImageActivity::class.java).getStringExtra("imgurl"))

        // Position 0 of the public list is a different product, so the position only has meaning
        // together with the type.
        val public = product(0, "public", "Olympiad Maths Workbook")
        assertEquals(listOf("Books", "Rs 349.0 /-"), texts(public, R.id.tvCategory, R.id.tvPrice))
    }

    @Test
    fun anAddedProductRaisesTheCartCountAndIsInTheCart() {
        val product = product(1, "private", "Physics Question Bank")
        assertEquals(View.GONE, product.view<View>(R.id.rvProductPrice).visibility)
        product.view<View>(R.id.llAddCart).performClick()
        waitForToast("Added to cart")
        waitUntil("count") { product.view<TextView>(R.id.tvCartCount).let { it.visibility == View.VISIBLE && it.text.toString() == "1" } }
        // The server's cart for user2 holds only product2.
        assertEquals("product2", server.find("storeCarts", "userId", "user2")!!.getAsJsonArray("products").single().asString)
        product.view<View>(R.id.rlCart).performClick()
        val cart = start<StoreCartActivity>(waitForStart(product, StoreCartActivity::class.java))
        // With a single product in the cart, the total equals its price of 299.
        waitUntil("cart") { cart.view<TextView>(R.id.tvStoreCartTotal).text.toString() == "Total: Rs 299.0 /-" }
        assertEquals("Physics Question Bank\nRs 299.0 /-", (cart.view<LinearLayout>(R.id.llStoreCart).getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun aProductNoLongerOfferedIsNotAdded() {
        val product = product(1, "private", "Physics Question Bank")
        // The offers are removed after the page has loaded, so only the add request sees them
        // missing.
        server.list("storeProducts").removeAll { true }
        product.view<View>(R.id.llAddCart).performClick()
        waitForToast("Failed to add to cart")
    }

    @Test
    @Config(qualifiers = "de-rDE")
    fun thePricesAreTheSameWhereACommaIsTheDecimalSeparator() {
        val product = product(0, "private", "Foundation Maths Course")
        assertEquals(listOf("Rs 1456.04/-", "Rs 42.96 /-"), texts(product, R.id.tvProductActualPrice, R.id.tvInternetCharges))
    }
}
