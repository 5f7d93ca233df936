/*
 * Runs a course purchase from the cart through to a payment result, and ends by showing either a
 * success panel or a failure panel. onCreate reads the product ids, the product name and the
 * address from the intent, sets up observers on CartViewModel, and then adds the products to the
 * cart. Each observer sends the next request. Add-to-cart leads to checkout, and checkout either
 * commits a free order at once or opens Razorpay. The Razorpay callbacks then either commit the
 * cart or remove the products from it. The checkout response is kept in a field because
 * onPaymentSuccess needs its cart id.
 */
package com.talnenia.marketplace.ui.cart

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.pixplicity.easyprefs.library.Prefs
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import com.talnenia.connect.model.marketplace.ReqAddToCart
import com.talnenia.connect.model.marketplace.ReqCheckoutCart
import com.talnenia.connect.model.marketplace.ReqCommitCart
import com.talnenia.connect.model.marketplace.RespAddToCart
import com.talnenia.connect.model.marketplace.RespCart
import com.talnenia.connect.model.marketplace.RespCommitCart
import com.talnenia.connect.persistance.Address
import com.talnenia.marketplace.R
import com.talnenia.marketplace.di.InitmarketplaceModule
import com.talnenia.marketplace.ui.cart.viewmodel.CartViewModel
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.core.Koin

class StorePaymentActivity : AppCompatActivity(), PaymentResultWithDataListener {
    /**
     * Controls the toolbar back arrow, which does nothing until a success or failure panel has
     * been shown.
     */
    private var isBackEnabled = false
    private var selectedAddress: Address? = null
    /**
     * These product ids come from the intent, and the same list is sent on add-to-cart, on
     * try-again and on removeFromCart after a payment error.
     */
    private val productIdList = ArrayList<String>()
    /**
     * Set by the checkout observer before payment opens, and read in onPaymentSuccess for the cart
     * id.
     */
    private var cart: RespCart? = null
    private val loadFeature by lazy { InitmarketplaceModule.init() }
    private val cartViewModel: CartViewModel by inject()
    private var productName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_payment)
        // Forces the lazy loadFeature to evaluate before cartViewModel, which inject() also
        // resolves lazily, is first used further down in onCreate.
        injectFeature()

        findViewById<View>(R.id.toolbar_payment).findViewById<TextView>(R.id.tvMarketPlaceToolbarHeading).text =
            "Payment status"

        findViewById<View>(R.id.toolbar_payment).findViewById<ImageView>(R.id.button_back_toolbar)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (isBackEnabled)
                        onBackPressed()
                }
            })

        // getStringArrayListExtra returns null when the extra is absent, so the list is nullable
        // and is guarded by the let below.
        var arrayList: ArrayList<String>? = ArrayList()
        if (intent != null) {
            productName = intent.getStringExtra("ProductName") ?: ""
            arrayList = intent.getStringArrayListExtra("productid")
            if (intent.getSerializableExtra("Address") != null)
                // The extra must be a persistance Address, or this cast throws.
                selectedAddress = intent.getSerializableExtra("Address") as Address
        }
        arrayList?.let { productIdList.addAll(arrayList) }
        // Both the free-order path and the paid path end here, in the success panel.
        cartViewModel.commitCartLiveData.observe(
            this@StorePaymentActivity,
            object : Observer<RespCommitCart> {
                override fun onChanged(t: RespCommitCart?) {
                    postTransactionSuccess()
                }
            })

        cartViewModel.commitCartError.observe(this@StorePaymentActivity, object : Observer<String> {
            override fun onChanged(t: String?) {
                postTranactionFailure()
            }
        })

        findViewById<TextView>(R.id.btStartLearning).setOnClickListener {
            val intent =
                Intent().setClassName(this@StorePaymentActivity, "com.talnenia.marketplace.ui.mycourses.MyPurchasedCoursesActivity")
            startActivity(intent)
            // The screen is finished so that going back from the courses screen does not return to
            // it.
            finish()
        }
        findViewById<TextView>(R.id.btTryAgain).setOnClickListener {
            tryAgainPayment()
        }

        // The observers are registered before the add request is sent, so the first response is
        // handled. This call also fires getCart.
        addToCart()
        val reqAddToCart = ReqAddToCart(productIdList)
        cartViewModel.addTOCart(reqAddToCart)
        findViewById<ProgressBar>(R.id.progress_payment).visibility = View.VISIBLE






    }

    private fun postTranactionFailure() {
        findViewById<ProgressBar>(R.id.progress_payment).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_paymentFailed).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_paymentSuccess).visibility = View.GONE
        isBackEnabled = true
    }

    private fun postTransactionSuccess() {
        findViewById<ProgressBar>(R.id.progress_payment).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_paymentFailed).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_paymentSuccess).visibility = View.VISIBLE
        isBackEnabled = true
    }

    /**
     * Amount example: a payable of 199.99 times 100 gives 19998.999…, and Math.round turns it into
     * 19999 rather than truncating it to 19998. Any exception while building the options or
     * opening checkout is reported in a toast.
     */
    fun startPayment(orderId:String,payable: Double) {
        val activity: Activity = this
        val co = Checkout()
        try {
            val options = JSONObject()
            options.put("name", getString(com.connect.talnenia.R.string.flavored_name))
            options.put("description", productName)
            // The logo comes from the Prefs key applogo, with a fixed fallback URL.
            options.put("image",   Prefs.getString("applogo","https://cdn.example/app-logo.png" ))
            options.put("currency", "INR")
            options.put("order_id",orderId)
            // Razorpay expects the amount in whole paise
            options.put("amount", Math.round(payable * 100))
            val preFill = JSONObject()
            preFill.put("email", "")
            preFill.put("contact", "")
            options.put("prefill", preFill)
            co.open(activity, options)
        } catch (e: Exception) {
            Toast.makeText(activity, "Error in payment: " + e.message, Toast.LENGTH_SHORT)
                .show()
            e.printStackTrace()
        }
    }

    /**
     * Razorpay calls this after a successful payment. cart is set by this point, because payment
     * is only opened from the checkout observer.
     */
    override fun onPaymentSuccess(paymentId: String?, paymentData: PaymentData?) {
        paymentData!!.paymentId
        paymentData.signature
        paymentData.orderId
        Prefs.getString(KEY_TEMP_CART_ID,"")

        // The commit pairs the server cart id with Razorpay's order id, payment id and signature.
        // A null signature becomes a single space.
        var cart1 = ReqCommitCart(cart!!.data!!.id,paymentData.orderId, paymentData.paymentId,paymentData.signature ?: " ")
        cartViewModel.commitCart(cart1)
    }

    /**
     * On a payment error the failure panel is shown and the products are removed from the cart, so
     * btTryAgain starts again from add-to-cart.
     */
    override fun onPaymentError(code: Int, description: String?, paymentData: PaymentData?) {
        postTranactionFailure()
        Toast.makeText(this, "payment failed!", Toast.LENGTH_SHORT).show()
        // The removal success observer is empty. Only a removal error is reported to the user.
        cartViewModel.removeFromCartLiveData.observe(this@StorePaymentActivity,object : Observer<RespCart>{
            override fun onChanged(t: RespCart?) {

            }

        })
        cartViewModel.removeFromCartError.observe(this@StorePaymentActivity,object : Observer<String>{
            override fun onChanged(t: String?) {
                Toast.makeText(this@StorePaymentActivity, "Unable to clear cart!", Toast.LENGTH_SHORT).show()
            }

        })
        val reqAddToCart = ReqAddToCart(productIdList)
        cartViewModel.removeFromCart(reqAddToCart)
    }

    /**
     * Returns the lazy Koin instance, which runs InitmarketplaceModule.init() on the first call.
     */
    private  fun injectFeature():Koin {
        return loadFeature
    }

    private fun addToCart(){
        cartViewModel.getCart()
        cartViewModel.checkoutCartLiveData.observe(this,object : Observer<RespCart>{
            override fun onChanged(t: RespCart?) {
                // The cart id is stored under KEY_TEMP_CART_ID. A null id is passed on as is.
                Prefs.putString(KEY_TEMP_CART_ID,t?.data?.id )
                cart=t
                // Free orders skip the Razorpay checkout and are committed directly
                if(t?.data?.orderId=="free_order"){
                    // For a free order, the payment id and signature come from the checkout
                    // response itself, not from a Razorpay callback.
                    val cart1 = ReqCommitCart(cart!!.data!!.id,cart!!.data!!.orderId, cart!!.data!!.razorpay_payment_id,cart!!.data!!.razorpay_signature ?: " ")
                    cartViewModel.commitCart(cart1)
                }else
                {
                // orderId and payable are asserted non-null, so a checkout response missing either
                // one throws here.
                startPayment(t?.data?.orderId!!,t?.data?.payable!!) }
            }

        })
        cartViewModel.checkoutCartError.observe(this,object : Observer<String>{
            override fun onChanged(t: String?) {
                Toast.makeText(this@StorePaymentActivity, "Error checking out Product!", Toast.LENGTH_SHORT).show()
                postTranactionFailure()
            }

        })
        cartViewModel.addToCartLiveData.observe(this, object : Observer<RespAddToCart> {
            override fun onChanged(response: RespAddToCart?) {
                // With no selected address, checkout receives an address whose five fields are all
                // empty.
                val address = if (selectedAddress != null)
                    // Maps the persistance Address to the marketplace model in this order: city,
                    // line_1, line_2, pin_code, state.
                    com.talnenia.connect.model.marketplace.Address(selectedAddress!!.city,
                        selectedAddress!!.line_1,
                        selectedAddress!!.line_2,
                        selectedAddress!!.pin_code,
                        selectedAddress!!.state)
                else
                    com.talnenia.connect.model.marketplace.Address("", "", "", "", "")
                val reqCheckoutCart =  ReqCheckoutCart(address)
                cartViewModel.checkoutCart(reqCheckoutCart)
                Toast.makeText(this@StorePaymentActivity, "Initiating Payment!", Toast.LENGTH_SHORT).show()

            }
        })

        cartViewModel.addToCartError.observe(this, object : Observer<String> {
            override fun onChanged(error: String?) {
                Toast.makeText(this@StorePaymentActivity, "Failed to purchase course!", Toast.LENGTH_SHORT).show()
                postTranactionFailure()
            }
        })
    }

    /**
     * Repeats only the first step. The observers registered in onCreate are still active and carry
     * the chain on from there.
     */
    private fun tryAgainPayment(){
        val reqAddToCart = ReqAddToCart(productIdList)
        cartViewModel.addTOCart(reqAddToCart)
        findViewById<ProgressBar>(R.id.progress_payment).visibility = View.VISIBLE

    }

}
