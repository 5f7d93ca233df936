/*
 * The body of UserService.storeCart: the orgId and a list of product strings.
 */
package com.talnenia.connect.model.market

data class ReqStoreCart(var orgId: String? = null, var products: List<String>? = null)
