/*
 * Exposes cart operations to the marketplace screens by turning each repository call into LiveData
 * updates. Every public method reads the stored organization key from Prefs, passes it with any
 * request body to MarketPlaceRepository, runs the returned Single on the IO scheduler and delivers
 * the outcome on the main thread. Each operation owns one observer field and its own success and
 * error LiveData, so a screen watches the pair for the call it made. The calls share no other
 * state, and the code enforces no order between them.
 */
package com.talnenia.marketplace.ui.cart.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.repository.MarketPlaceRepository
import com.talnenia.connect.model.marketplace.ReqAddToCart
import com.talnenia.connect.model.marketplace.ReqCheckoutCart
import com.talnenia.connect.model.marketplace.ReqCommitCart
import com.talnenia.connect.model.marketplace.RespAddToCart
import com.talnenia.connect.model.marketplace.RespCart
import com.talnenia.connect.model.marketplace.RespCommitCart

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class CartViewModel(val marketPlaceRepository: MarketPlaceRepository) : ViewModel() {

    /**
     * Each observer is assigned only when its method runs, so reading one of these fields before
     * that throws UninitializedPropertyAccessException; a repeat call overwrites the field,
     * leaving only the latest subscription's observer reachable here.
     */
    lateinit var cartListObserver: DisposableSingleObserver<RespCart>
    lateinit var addToCartObserver: DisposableSingleObserver<RespAddToCart>
    lateinit var checkoutCartObserver: DisposableSingleObserver<RespCart>
    lateinit var removeFromCartObserver: DisposableSingleObserver<RespCart>
    lateinit var commitCartObserver: DisposableSingleObserver<RespCommitCart>

    /**
     * Results and errors go to separate LiveData, so a failed getCart posts only to cartListError
     * and leaves the last value in cartListLiveData as it was.
     */
    val cartListLiveData = MutableLiveData<RespCart>()
    val cartListError = MutableLiveData<String>()

    val addToCartLiveData = MutableLiveData<RespAddToCart>()
    val addToCartError = MutableLiveData<String>()

    val removeFromCartLiveData = MutableLiveData<RespCart>()
    val removeFromCartError = MutableLiveData<String>()

    val checkoutCartLiveData = MutableLiveData<RespCart>()
    val checkoutCartError = MutableLiveData<String>()

    val commitCartLiveData = MutableLiveData<RespCommitCart>()
    val commitCartError = MutableLiveData<String>()

    /**
     * @description : Get list of Products in Cart
     */
    fun getCart() {
        cartListObserver = object : DisposableSingleObserver<RespCart>() {
            override fun onSuccess(t: RespCart) {
                // postValue hands the value to the main thread; if several values arrive before it
                // runs, observers see only the last one.
                cartListLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                // Only the exception's localized message reaches the UI, and it can be null when
                // the throwable carries no message.
                cartListError.postValue(e.localizedMessage)
            }
        }

        // The organization key is read on every call rather than cached, so a change saved to
        // Prefs applies to the next request; when no value is stored, the empty-string default is
        // passed on unchanged.
        marketPlaceRepository.getCart(Prefs.getString("my_organization", ""))
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
                .run { subscribe(cartListObserver) }
    }

    /**
     * @param body
     * @description : Add Product to Cart
     */
    fun addTOCart(body: ReqAddToCart) {
        addToCartObserver = object : DisposableSingleObserver<RespAddToCart>() {
            override fun onSuccess(t: RespAddToCart) {
                addToCartLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                addToCartError.postValue(e.localizedMessage)
            }
        }

        // The scheduling is the same as in getCart: the request runs on Schedulers.io(), and its
        // single result or error is delivered on the Android main thread.
        marketPlaceRepository.addToCart(Prefs.getString("my_organization", ""), body)
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
                .run { subscribe(addToCartObserver) }
    }

    /**
     * @param body
     * @description : delete Product from Cart
     */
    fun removeFromCart(body: ReqAddToCart) {
        // Removal reuses the ReqAddToCart request type but answers with RespCart rather than
        // RespAddToCart, so its observers get the same type as cartListLiveData.
        removeFromCartObserver = object : DisposableSingleObserver<RespCart>() {
            override fun onSuccess(t: RespCart) {
                removeFromCartLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                removeFromCartError.postValue(e.localizedMessage)
            }
        }

        marketPlaceRepository.removeFromCart(
                Prefs.getString(
                        "my_organization",
                        ""
                ), body
        )
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
                .run { subscribe(removeFromCartObserver) }
    }

    /**
     * @param reqAddress
     * @description : Checkout Cart
     */
    fun checkoutCart(reqAddress: ReqCheckoutCart) {
        // Checkout posts a RespCart, the same type as the cart list, while commitCart below yields
        // a separate RespCommitCart.
        checkoutCartObserver = object : DisposableSingleObserver<RespCart>() {
            override fun onSuccess(t: RespCart) {
                checkoutCartLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                checkoutCartError.postValue(e.localizedMessage)
            }
        }

        marketPlaceRepository.checkoutCart(Prefs.getString("my_organization", ""), reqAddress)
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
                .run { subscribe(checkoutCartObserver) }
    }

    /**
     * @param body
     * @description : Commit Cart
     */
    fun commitCart(body: ReqCommitCart) {
        commitCartObserver = object : DisposableSingleObserver<RespCommitCart>() {
            override fun onSuccess(t: RespCommitCart) {
                commitCartLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                commitCartError.postValue(e.localizedMessage)
            }
        }

        // As with the other calls, the Single is subscribed at once and not added to any composite
        // disposable, so commitCartObserver is the ViewModel's only handle on the request.
        marketPlaceRepository.commitCart(
                Prefs.getString(
                        "my_organization",
                        ""
                ), body
        )
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
                .run { subscribe(commitCartObserver) }
    }
}
