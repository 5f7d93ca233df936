/*
 * Loads marketplace data for the store screens through the repository's RxJava Singles and
 * publishes each result or error message into its own LiveData for the UI to observe. Every fetch
 * method builds a new DisposableSingleObserver, stores it in a field, runs the repository call on
 * the io scheduler and receives the callbacks on the main thread. The product-list and
 * similar-product fetches read the organization id from Prefs, while the webinar and pinned
 * fetches take their ids as parameters. The two webinar fetches share one result, loader and error
 * LiveData. Only the webinar and pinned-product observers are registered with the
 * CompositeDisposable that disposeElements clears.
 */
package com.talnenia.marketplace.ui.privatestore.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.repository.MarketPlaceRepository
import com.talnenia.connect.model.marketplace.ProductData
import com.talnenia.connect.model.marketplace.RespMarketPlaceProducts
import com.talnenia.connect.model.marketplace.RespPackageDetails
import com.talnenia.connect.model.marketplace.RespWebinarDetails
import com.talnenia.connect.utils.Constants

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

/**
 * Every network call goes through the injected repository, and results reach callers only through
 * the LiveData fields below, so the UI must observe those rather than expect return values.
 */
class PublicStoreViewModel(val marketPlaceRepo: MarketPlaceRepository) : ViewModel() {

    val allProductsLiveData: MutableLiveData<RespMarketPlaceProducts> =
        MutableLiveData<RespMarketPlaceProducts>()
    /**
     * Replaced with a new observer on each getAllProducts call; it is not added to
     * compositeDisposable, so disposeElements does not cancel it.
     */
    private lateinit var allProductObserver: DisposableSingleObserver<RespMarketPlaceProducts>
    /**
     * Nullable because Throwable.localizedMessage can be null, and that null is posted as it is.
     */
    val productFetchErrorLiveData: MutableLiveData<String?> = MutableLiveData<String?>()

    val productsDetailsLiveData: MutableLiveData<RespPackageDetails?> =
        MutableLiveData<RespPackageDetails?>()
    private lateinit var productDetailsObserver: DisposableSingleObserver<RespPackageDetails>
    val productDetailsErrorLiveData: MutableLiveData<String?> = MutableLiveData<String?>()


    //for similar products
    val similarProductsLiveData: MutableLiveData<List<ProductData>?> =
        MutableLiveData<List<ProductData>?>()
    private lateinit var similarProductObserver: DisposableSingleObserver<RespMarketPlaceProducts>
    val similarFetchErrorLiveData: MutableLiveData<String?> = MutableLiveData<String?>()

    /**
     * Shared by fetchWebinarDetails and fetchPublicWebinarDetails, so observers see whichever
     * response arrives last; it is exposed read-only through webinarDetailsResponse.
     */
    private var respWebinarDetails: MutableLiveData<RespWebinarDetails> =
        MutableLiveData<RespWebinarDetails>()
    fun webinarDetailsResponse(): LiveData<RespWebinarDetails> {
        return respWebinarDetails
    }
    private lateinit var respWebinarDetailsDisposable: DisposableSingleObserver<RespWebinarDetails>

    /**
     * Error text for both webinar fetches, built by Constants.getErrorMessage rather than taken
     * from the raw localized message that the other error LiveData receive.
     */
    private var productError = MutableLiveData<String>()
    fun getProductError(): LiveData<String> {
        return productError
    }
    /**
     * Loading flag for the webinar fetches; both callbacks post false, so the indicator clears on
     * success and on error alike.
     */
    private var productLoader = MutableLiveData<Boolean>()
    fun getProductLoader(): LiveData<Boolean> {
        return productLoader
    }


    val pinnedProductsLiveData: MutableLiveData<RespMarketPlaceProducts> =
        MutableLiveData<RespMarketPlaceProducts>()
    private lateinit var pinnedProductObserver: DisposableSingleObserver<RespMarketPlaceProducts>
    val pinnedProductErrorLiveData: MutableLiveData<String?> = MutableLiveData<String?>()

    private val compositeDisposable = CompositeDisposable()

    /**
     * lastItemId goes straight to getAllPackages together with the organization id saved in Prefs;
     * each response replaces allProductsLiveData's value whole, so any merging of pages is left to
     * the observer.
     */
    fun getAllProducts(lastItemId: String) {
        val myOrgId = Prefs.getString("my_organization", "")
        allProductObserver = object : DisposableSingleObserver<RespMarketPlaceProducts>() {
            override fun onSuccess(t: RespMarketPlaceProducts) {
                allProductsLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                productFetchErrorLiveData.postValue(e.localizedMessage)
            }
        }

        // observeOn moves the callbacks to the main thread while subscribeOn runs the repository
        // call on io; in RxJava, swapping their order here would not change which thread does the
        // work.
        val single = marketPlaceRepo.getAllPackages(myOrgId, lastItemId)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        single.subscribe(allProductObserver)

    }


    /**
     * A failure posts only to productDetailsErrorLiveData, so productsDetailsLiveData keeps its
     * previous value.
     */
    fun getProductDetails(packageId: String) {
        val myOrgId = Prefs.getString("my_organization", "")
        productDetailsObserver = object : DisposableSingleObserver<RespPackageDetails>() {
            override fun onSuccess(t: RespPackageDetails) {
                productsDetailsLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                productDetailsErrorLiveData.postValue(e.localizedMessage)
            }
        }

        val single = marketPlaceRepo.getPackageDetails(myOrgId, packageId)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        single.subscribe(productDetailsObserver)
    }


    /**
     * Reuses the getAllPackages request with the same lastItemId, then keeps only the products
     * whose orgId equals publisherOrgId.
     */
    fun getAllSimilarProducts(publisherOrgId: String, lastItemId: String) {
        val myOrgId = Prefs.getString("my_organization", "")
        similarProductObserver = object : DisposableSingleObserver<RespMarketPlaceProducts>() {
            override fun onSuccess(t: RespMarketPlaceProducts) {

                //filter the similar products from the obtained product list
                val similarProductList = ArrayList<ProductData>()
                val allProductList = t.data

                // When data is null or empty nothing is posted, and observers keep their previous
                // list; for orgIds A, B, A with publisherOrgId A, a list of two is posted, and a
                // non-empty page with no match posts an empty list.
                if (allProductList != null && allProductList.isNotEmpty()) {
                    for (product in allProductList) {
                        if (product.orgId == publisherOrgId) {
                            similarProductList.add(product)
                        }
                    }
                    similarProductsLiveData.postValue(similarProductList)
                }

            }

            override fun onError(e: Throwable) {
                similarFetchErrorLiveData.postValue(e.localizedMessage)

            }
        }

        val single = marketPlaceRepo.getAllPackages(myOrgId, lastItemId)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        single.subscribe(similarProductObserver)
    }

    /**
     * Differs from fetchPublicWebinarDetails only in which repository method it calls; both feed
     * the same LiveData.
     */
    fun fetchWebinarDetails(id: String, orgId: String) {
        respWebinarDetailsDisposable = object : DisposableSingleObserver<RespWebinarDetails>() {
            override fun onSuccess(respWebinarDetails: RespWebinarDetails) {
                this@PublicStoreViewModel.respWebinarDetails.postValue(respWebinarDetails)
                productLoader.postValue(false)

            }

            override fun onError(t: Throwable) {
                productLoader.postValue(false)
                productError.postValue(Constants.getErrorMessage(t))
            }
        }
        marketPlaceRepo.fetchWebinarDetails(id, orgId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respWebinarDetailsDisposable)
        // Registering the observer lets disposeElements cancel a webinar request that is still
        // pending.
        compositeDisposable.add(respWebinarDetailsDisposable)
    }

    fun fetchPublicWebinarDetails(id: String, orgId: String,) {
        respWebinarDetailsDisposable = object : DisposableSingleObserver<RespWebinarDetails>() {
            override fun onSuccess(respWebinarDetails: RespWebinarDetails) {
                this@PublicStoreViewModel.respWebinarDetails.postValue(respWebinarDetails)
                productLoader.postValue(false)

            }

            override fun onError(t: Throwable) {
                productLoader.postValue(false)
                productError.postValue(Constants.getErrorMessage(t))
            }
        }
        marketPlaceRepo.fetchPublicWebinarDetails(id, orgId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respWebinarDetailsDisposable)
        compositeDisposable.add(respWebinarDetailsDisposable)
    }

    /**
     * Unlike the other product fetches, this one takes the organization id as a parameter instead
     * of reading it from Prefs.
     */
    fun getPinnedProducts(orgId: String) {
        pinnedProductObserver = object : DisposableSingleObserver<RespMarketPlaceProducts>() {
            override fun onSuccess(t: RespMarketPlaceProducts) {
                pinnedProductsLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                pinnedProductErrorLiveData.postValue(e.localizedMessage)
            }
        }

        val single = marketPlaceRepo.fetchPinnedProducts(orgId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        single.subscribe(pinnedProductObserver)
        // Adding the observer to compositeDisposable ties this request's lifetime to
        // disposeElements.
        compositeDisposable.add(pinnedProductObserver)
    }


    /**
     * A disposed CompositeDisposable immediately disposes anything added to it later, so webinar
     * or pinned fetches started after this call are cancelled as soon as they are registered; the
     * guard only skips a repeated dispose.
     */
    fun disposeElements() {
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
    }


}
