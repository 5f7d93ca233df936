/*
 * The reply of both public store calls: products, trending products and RespCarousel entries.
 * products has no default, so code building one must pass it, even as null.
 */
package com.talnenia.connect.model.publicstore

import com.talnenia.connect.admin.model.main.RespCarousel

data class RespPublicStoreProducts(
    val products: List<ProductsItem>?,
    val trendingProducts: List<ProductsItem>? = null,
    val appCarousel: List<RespCarousel>? = null
)
