/*
 * The body of UserService.fetchCart, carrying a settable orgId.
 */
package com.talnenia.connect.model.market

data class ReqFetchCart(var orgId: String? = null)
