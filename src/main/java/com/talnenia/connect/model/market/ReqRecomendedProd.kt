/*
 * The body of UserService.fetchRecomendedProducts, with a settable orgId.
 */
package com.talnenia.connect.model.market

data class ReqRecomendedProd(var orgId: String? = null)
