/*
 * Shows the user's cart, lets them remove items and check out, then opens a payment screen. On
 * every resume the view model is asked for the cart, and the observer rebuilds the list. When the
 * response carries data, the observer also stores it in cart and cartId. Removing an item goes
 * through the adapter's listener to removeFromCart, and each successful removal triggers another
 * getCart so the list refreshes. Checkout sends the stored cart's address, and only a successful
 * checkout lets initPayment read that stored cart to fill the payment intent.
 */
package com.talnenia.marketplace.ui.cart

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.model.marketplace.ItemCart
import com.talnenia.connect.model.marketplace.ReqAddToCart
import com.talnenia.connect.model.marketplace.ReqCheckoutCart
import com.talnenia.connect.model.marketplace.RespCart
import com.talnenia.marketplace.R
import com.talnenia.marketplace.di.InitmarketplaceModule
import com.talnenia.marketplace.ui.cart.viewmodel.CartViewModel
import org.koin.android.ext.android.inject

class CartActivity : AppCompatActivity() {
    /**
     * Evaluated once, on first access. onCreate triggers it through injectFeature before
     * setupViews first reads cartViewModel.
     */
    private val loadFeature by lazy {
        InitmarketplaceModule.init()
    }
    /**
     * Id of the last cart response that had data. It stays empty until such a response arrives and
     * is passed to the payment screen.
     */
    private var cartId  = ""
    private  var cart :RespCart? = null
    private fun injectFeature() = loadFeature

    private val cartViewModel by inject<CartViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart)
        injectFeature()
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // Refetching on each resume means coming back from the payment or details screen shows a
        // freshly fetched cart.
        cartViewModel.getCart()
    }
    private fun setupViews() {
        findViewById<View>(R.id.toolbar_cart)
            .findViewById<TextView>(R.id.tvMarketPlaceToolbarHeading).text = "Cart"
        findViewById<View>(R.id.toolbar_cart).findViewById<LinearLayout>(R.id.btMarketToolbarBack)
            .setOnClickListener { super.onBackPressed() }
        // Passes whatever cart the observer last stored, so a click before any response with data
        // does nothing.
        findViewById<MaterialButton>(R.id.btCheckoutCart).setOnClickListener { checkoutcart(cart) }
        cartViewModel.cartListLiveData.observe(this) { cart ->

            setupCartRv(cart)
            // Responses without data still reach setupCartRv, but they leave the previously stored
            // cart and cartId in place.
            if(cart.data !=null) {
                cartId = cart.data.id
                this.cart = cart
            }
           }

        cartViewModel.cartListError.observe(this) {
            Toast.makeText(this, "Unable to fetch cart", Toast.LENGTH_SHORT).show()
        }

        cartViewModel.removeFromCartLiveData.observe(this) {
            // The list is rebuilt from a fresh fetch instead of removing the row from the
            // adapter's list in place.
            cartViewModel.getCart()
            Toast.makeText(this, "Item removed from cart", Toast.LENGTH_SHORT).show()
        }

        cartViewModel.removeFromCartError.observe(this) {
            Toast.makeText(this, "Unable to remove item from cart", Toast.LENGTH_SHORT).show()
        }

        cartViewModel.checkoutCartLiveData.observe(this) {
            // The checkout response value is not read; every payment extra comes from the stored
            // cart and cartId.
            initPayment()
        }

        cartViewModel.checkoutCartError.observe(this) {
            Toast.makeText(this, "Error checking out cart!", Toast.LENGTH_SHORT).show()
        }

    }

    private fun initPayment() {
        if(cart != null){
            val intent = Intent(this, StorePaymentActivity::class.java).apply {
                this.putExtra("Cost", cart!!.data.payable)
                this.putExtra("cartid",cartId)
               this.putExtra("razorpayOrderId", cart!!.data.orderId)
                // Item ids go as a string list and titles as one string; joinToString's default
                // separator is ", ", so titles A and B become "A, B".
                this.putStringArrayListExtra("productid", ArrayList(cart!!.data.items.map { it.id }))
                this.putExtra("ProductName", cart!!.data.items.joinToString { it.title })
            }
            startActivity(intent)
        }

    }

    /**
     * A null cart leaves the screen unchanged. A cart whose data or items are null hides the list
     * and checkout button and shows the empty-cart layout. Every fetch with items creates a new
     * layout manager and adapter.
     */
    private fun setupCartRv(cart: RespCart?) {
        if(cart != null) {
            if (cart.data?.items != null) {
                findViewById<RecyclerView>(R.id.rv_marketplace_cart).apply {
                    this.layoutManager = LinearLayoutManager(this@CartActivity)
                    this.adapter = CartAdapter(
                        this@CartActivity, cart.data!!.items!!,
                        object : CartAdapter.CartItemRemoveListener {
                            override fun onItemRemoved(item: ItemCart) {
                                removeCartItem(item)
                            }
                        })
                }
            }
            else {
                findViewById<LinearLayout>(R.id.llRvCart).visibility = View.GONE
                findViewById<MaterialButton>(R.id.btCheckoutCart).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llEmptyCart).visibility = View.VISIBLE
            }
        }
    }

    private fun removeCartItem(item: ItemCart) {
        // Removal reuses the add-to-cart request type, wrapping a one-element list holding this
        // item's id.
        val cart = ReqAddToCart(arrayListOf(item.id))
        cartViewModel.removeFromCart(cart)
    }

    private fun checkoutcart(cart: RespCart?) {
        // Only the address of the stored cart is sent with the checkout request.
        if (cart != null) cartViewModel.checkoutCart(ReqCheckoutCart(cart.data.address))
    }

}
