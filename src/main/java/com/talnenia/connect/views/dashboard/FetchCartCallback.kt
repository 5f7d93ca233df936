/*
 * Retrofit callback that stores in Prefs, under CART_COUNT, the total number of products across
 * every returned cart. An unsuccessful response or a null body leaves the stored count alone.
 */
package com.talnenia.connect.views.dashboard

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.market.RespFetchCart
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps the number of products in the user's open carts in Prefs (CART_COUNT).
 */
class FetchCartCallback : Callback<List<RespFetchCart>> {

    companion object {
        const val CART_COUNT = "cart_count"
    }

    override fun onResponse(call: Call<List<RespFetchCart>>, response: Response<List<RespFetchCart>>) {
        val carts = response.body()
        if (!response.isSuccessful || carts == null) return
        // Every cart's products are summed, with a null list counting as zero: carts of 2 and 3
        // products store 5.
        Prefs.putInt(CART_COUNT, carts.sumOf { it.products?.size ?: 0 })
    }

    override fun onFailure(call: Call<List<RespFetchCart>>, t: Throwable) {}
}
