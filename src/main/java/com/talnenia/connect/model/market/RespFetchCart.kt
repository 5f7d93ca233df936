package com.talnenia.connect.model.market

/** One open cart: the ids of the products in it. */
data class RespFetchCart(val products: List<String>? = null)
