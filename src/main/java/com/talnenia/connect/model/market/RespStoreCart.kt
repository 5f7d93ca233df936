/*
 * The reply to UserService.storeCart, with an optional message.
 */
package com.talnenia.connect.model.market

data class RespStoreCart(val message: String? = null)
