/*
 * Exposes marketplace package data to the UI through paired LiveData fields, one for results and
 * one for error messages, for each kind of request. Each public method reads the organization id
 * from preferences, builds a fresh single-shot observer, and subscribes it to a repository call
 * that runs on the io scheduler and delivers on the main thread. A success value, or the error's
 * localized message, is posted to the matching LiveData, so observers see the latest outcome of
 * each kind. The similar-products path reuses the all-packages request and filters its result by
 * publisher before posting.
 */
package com.talnenia.connect.views.homepage.marketplace

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.repository.MarketPlaceRepository
import com.talnenia.connect.model.marketplace.ProductData
import com.talnenia.connect.model.marketplace.RespMarketPlaceProducts
import com.talnenia.connect.model.marketplace.RespPackageDetails

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class PublicStoreViewModel(val marketPlaceRepo: MarketPlaceRepository) : ViewModel() {

    val allProductsLiveData = MutableLiveData<RespMarketPlaceProducts>()
    val productFetchErrorLiveData = MutableLiveData<String>()
    val productsDetailsLiveData = MutableLiveData<RespPackageDetails>()
    val productDetailsErrorLiveData = MutableLiveData<String>()

    /**
     * Filled only by getAllSimilarProducts after filtering, so it never holds the raw response.
     */
    val similarProductsLiveData = MutableLiveData<List<ProductData>>()
    val similarFetchErrorLiveData = MutableLiveData<String>()

    /**
     * Each fetch replaces its observer field with a new instance, so only the latest subscription
     * of each kind is referenced here.
     */
    private lateinit var allProductObserver: DisposableSingleObserver<RespMarketPlaceProducts>
    private lateinit var productDetailsObserver: DisposableSingleObserver<RespPackageDetails>
    private lateinit var similarProductObserver: DisposableSingleObserver<RespMarketPlaceProducts>

    /**
     * lastItemId is passed unchanged to the repository, together with the organization id read on
     * this call.
     */
    fun getAllProducts(lastItemId: String) {
        // Read on every call rather than cached, so a changed organization in preferences applies
        // to the next request.
        val orgId = Prefs.getString("my_organization", "")

        allProductObserver = object : DisposableSingleObserver<RespMarketPlaceProducts>() {
            override fun onSuccess(value: RespMarketPlaceProducts) {
                allProductsLiveData.postValue(value)
            }

            override fun onError(e: Throwable) {
                // localizedMessage can be null, so observers of this error LiveData may receive
                // null.
                productFetchErrorLiveData.postValue(e.localizedMessage)
            }
        }

        marketPlaceRepo.getAllPackages(orgId, lastItemId).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe(allProductObserver)
    }

    fun getProductDetails(packageId: String) {
        val orgId = Prefs.getString("my_organization", "")

        productDetailsObserver = object : DisposableSingleObserver<RespPackageDetails>() {
            override fun onSuccess(value: RespPackageDetails) {
                productsDetailsLiveData.postValue(value)
            }

            override fun onError(e: Throwable) {
                productDetailsErrorLiveData.postValue(e.localizedMessage)
            }
        }

        marketPlaceRepo.getPackageDetails(orgId, packageId).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe(productDetailsObserver)
    }

    /**
     * Sends the same all-packages request as getAllProducts, with an empty lastItemId, then keeps
     * only the items published by publisherOrgId.
     */
    fun getAllSimilarProducts(publisherOrgId: String) {
        val orgId = Prefs.getString("my_organization", "")
        similarProductObserver = object : DisposableSingleObserver<RespMarketPlaceProducts>() {
            override fun onSuccess(value: RespMarketPlaceProducts) {
                val productList = ArrayList<ProductData>()
                // When data is null or empty nothing is posted at all, so neither the
                // similar-products nor the error LiveData changes.
                if (!value.data.isNullOrEmpty()) {
                    // keep only the products of the given publisher
                    for (productData in value.data!!) {
                        // Example: items with orgId A, B and A and a publisherOrgId of A give a
                        // two-item list, and an empty list is posted if none match.
                        if (productData.orgId == publisherOrgId) productList.add(productData)
                    }
                    similarProductsLiveData.postValue(productList)
                }
            }

            override fun onError(e: Throwable) {
                similarFetchErrorLiveData.postValue(e.localizedMessage)
            }
        }

        marketPlaceRepo.getAllPackages(orgId, "").observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe(similarProductObserver)
    }
}
