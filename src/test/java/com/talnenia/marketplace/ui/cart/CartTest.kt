/*
 * Tests the cart and payment screens against the fake server. Helpers seed a cart, read back its
 * items, the user's purchases and the order, and walk from the store to the payment screen.
 * Payment is driven by reading the options the screen passed to Razorpay's CheckoutActivity. The
 * test then calls onPaymentSuccess or onPaymentError on the activity directly, as the checkout
 * would. Assertions compare what the screens show with what landed in the server's carts,
 * purchases and orders lists.
 */
package com.talnenia.marketplace.ui.cart

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.google.gson.JsonObject
import com.razorpay.CheckoutActivity
import com.razorpay.PaymentData
import com.talnenia.marketplace.ui.StoreScreens
import com.talnenia.marketplace.ui.privatestore.view.PrivateStoreDetailsActivity
import com.talnenia.marketplace.ui.privatestore.view.WebinarDetailsActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The cart (from the store's cart icon) and the payment screen (from Buy, Enroll or the cart's Checkout). */
class CartTest : StoreScreens() {

    /**
     * Adds one open cart for the given user id. serverCart() and cartItems() then assume it is the
     * only cart, since single() throws otherwise.
     */
    private fun fillCart(user: String, vararg ids: String) =
        server.list("carts").add(server.obj("id" to "cart1", "userId" to user, "orgId" to "org1", "state" to "open", "items" to ids))

    private fun serverCart(): JsonObject = server.list("carts").single().asJsonObject

    private fun cartItems() = serverCart().getAsJsonArray("items").map { it.asString }

    /**
     * Keeps the order in which purchases were added, so assertions on it also check that a new
     * purchase is appended last.
     */
    private fun purchased(user: String) =
        server.list("purchases").map { it.asJsonObject }.filter { it["userId"].asString == user }.map { it["packageId"].asString }

    private fun cart(): CartActivity {
        val landing = landing()
        landing.view<View>(R.id.imgToolbarCart).performClick()
        return start(waitForStart(landing, CartActivity::class.java))
    }

    private fun Activity.rows(): List<View> {
        val rv = view<RecyclerView>(R.id.rv_marketplace_cart)
        rv.measure(0, 0); rv.layout(0, 0, 1000, 5000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** Buy on a product's details (Enroll on a webinar's): the payment screen that opens. */
    private fun buy(title: String): StorePaymentActivity {
        val all = allProducts()
        all.open(R.id.rvAllPublicProducts, title)
        // Peeking leaves the started intent queued, so waitForStart below can still take it. A
        // webinar row opens WebinarDetailsActivity, and any other product opens the private-store
        // details.
        val webinar = shadowOf(all).peekNextStartedActivity().component!!.className == WebinarDetailsActivity::class.java.name
        val details: Activity = if (webinar) start<WebinarDetailsActivity>(waitForStart(all, WebinarDetailsActivity::class.java))
            else start<PrivateStoreDetailsActivity>(waitForStart(all, PrivateStoreDetailsActivity::class.java))
        // The details text loads asynchronously, so the title is awaited before Buy or Enroll is
        // tapped.
        waitUntil("details") { details.view<TextView>(R.id.tvProdName).text == title }
        details.view<View>(if (webinar) R.id.btnEnroll else R.id.btDetailsBuyCourse).performClick()
        return start(waitForStart(details, StorePaymentActivity::class.java))
    }

    /** The options the payment screen opened Razorpay's checkout with. */
    private fun checkoutOptions(payment: Activity) = JSONObject(waitForStart(payment, CheckoutActivity::class.java).getStringExtra("OPTIONS")!!)

    /** What Razorpay's checkout hands back for a payment of this order. */
    private fun paymentData(orderId: String) = PaymentData().apply {
        for ((field, value) in listOf("paymentId" to "pay_test1", "orderId" to orderId, "signature" to "sig_test1")) {
            // Each private field is written by reflection with access forced on, so the object
            // carries this order's id as a checkout response would.
            PaymentData::class.java.getDeclaredField(field).apply { isAccessible = true }.set(this, value)
        }
    }

    /**
     * The success and failure panels appear only after server calls finish, so callers wait for
     * visibility rather than checking once.
     */
    private fun panel(payment: Activity, id: Int) = waitUntil("panel") { payment.view<View>(id).visibility == View.VISIBLE }

    @Test
    fun theCartListsItsProductsAndRemovesThem() {
        loginAs("9000000002")
        fillCart("user2", "pkg-physics-tests", "pkg-grammar-book")
        val cart = cart()
        // Rows come from the server cart, so the list fills only after the fetch, and the row
        // order follows the order of ids in the cart.
        waitUntil("rows") { cart.rows().size == 2 }
        assertEquals(listOf("Physics Mock Tests", "English Grammar Workbook"), cart.rows().map { it.findViewById<TextView>(R.id.tvCartCourseName).text.toString() })
        cart.rows()[0].findViewById<View>(R.id.btCartRemove).performClick()
        waitForToast("Item removed from cart")
        waitUntil("one row") { cart.rows().size == 1 }
        // Removing the first row deletes that id on the server and leaves the other.
        assertEquals(listOf("pkg-grammar-book"), cartItems())
        cart.rows()[0].findViewById<View>(R.id.btCartRemove).performClick()
        waitUntil("empty") { cart.view<View>(R.id.llEmptyCart).visibility == View.VISIBLE }
        // With no items left, the Checkout button is hidden as well as the empty state being
        // shown.
        assertEquals(View.GONE, cart.view<View>(R.id.btCheckoutCart).visibility)
    }

    @Test
    fun checkingOutTheCartOpensThePaymentForItsWholeTotal() {
        loginAs("9000000002")
        fillCart("user2", "pkg-physics-tests", "pkg-grammar-book")
        val cart = cart()
        waitUntil("rows") { cart.rows().size == 2 }
        cart.view<View>(R.id.btCheckoutCart).performClick()
        val intent = waitForStart(cart, StorePaymentActivity::class.java)
        // Checkout hands every cart id to the payment screen, in cart order.
        assertEquals(arrayListOf("pkg-physics-tests", "pkg-grammar-book"), intent.getStringArrayListExtra("productid"))
        val options = checkoutOptions(start<StorePaymentActivity>(intent))
        assertEquals("Physics Mock Tests, English Grammar Workbook", options["description"])
        // 999 + 399 rupees, in paise
        assertEquals(139800.0, options.getDouble("amount"), 0.0)
        // The checkout reuses the order stored on the server cart, so the two ids match.
        assertEquals(serverCart().getAsJsonObject("order")["orderId"].asString, options["order_id"])
    }

    @Test
    fun aPaymentCountsOnlyWhenTheCheckoutReportsSuccess() {
        loginAs("9000000002")
        val payment = buy("Algebra Foundations")
        val orderId = checkoutOptions(payment).getString("order_id")
        // Before the callback the user owns only the webinar they already had, so opening the
        // checkout alone buys nothing.
        assertEquals(listOf("pkg-webinar-careers"), purchased("user2"))
        payment.onPaymentSuccess("pay_test1", paymentData(orderId))
        panel(payment, R.id.ll_paymentSuccess)
        assertEquals(listOf("pkg-webinar-careers", "pkg-algebra"), purchased("user2"))
        val order = server.list("orders").single().asJsonObject
        // The order row records the checkout's order id and payment id, with the price 1499.
        assertEquals(listOf(orderId, "pay_test1", "1499"), listOf("orderId", "razorpay_payment_id", "amount").map { order[it].asString })
        // A successful payment also empties the cart.
        assertEquals(emptyList<String>(), cartItems())
        payment.view<View>(R.id.btStartLearning).performClick()
        started(payment, "com.talnenia.marketplace.ui.mycourses.MyPurchasedCoursesActivity")
    }

    @Test
    fun aFreeWebinarIsEnrolledWithoutPayment() {
        loginAs("9000000003")
        val payment = buy("Careers in Science")
        panel(payment, R.id.ll_paymentSuccess)
        // A free webinar never opens the checkout. Nothing is started, the success panel shows
        // directly, and the order is recorded with the fixed id free_order.
        assertNull(shadowOf(payment).nextStartedActivity)
        assertEquals("free_order", server.list("orders").single().asJsonObject["orderId"].asString)
        assertEquals(listOf("pkg-webinar-exams", "pkg-algebra", "pkg-webinar-careers"), purchased("user3"))
    }

    @Test
    fun aFailedAddToCartShowsTheFailurePanel() {
        // as the login hands a direct checkout over, for a course the student already has
        loginAs("9000000003")
        // Started by hand with the two extras a direct checkout hands over after login.
        val payment = start<StorePaymentActivity>(Intent(app, StorePaymentActivity::class.java)
            .putStringArrayListExtra("productid", arrayListOf("pkg-algebra")).putExtra("ProductName", "Algebra Foundations"))
        panel(payment, R.id.ll_paymentFailed)
        // The spinner is hidden once the failure panel shows.
        assertEquals(View.GONE, payment.view<View>(R.id.progress_payment).visibility)
    }

    @Test
    fun aFailedPaymentTakesItsProductsOutOfTheCartAndTryAgainStartsOver() {
        loginAs("9000000002")
        val payment = buy("Physics Mock Tests")
        val first = checkoutOptions(payment).getString("order_id")
        // The error callback shows the failure panel at once, whatever the code passed.
        payment.onPaymentError(2, "cancelled", null)
        assertEquals(View.VISIBLE, payment.view<View>(R.id.ll_paymentFailed).visibility)
        // The failure takes the product out of the server cart asynchronously, so the test waits
        // for it.
        waitUntil("cart cleared") { cartItems().isEmpty() }
        payment.view<View>(R.id.btTryAgain).performClick()
        // Try again builds a new order, so its id differs, and puts the product back in the cart
        // without buying it.
        val again = checkoutOptions(payment).getString("order_id")
        assertNotEquals(first, again)
        assertEquals(listOf("pkg-physics-tests"), cartItems())
        assertEquals(listOf("pkg-webinar-careers"), purchased("user2"))
    }
}
