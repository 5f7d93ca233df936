/*
 * Holds the Prefs key under which the checkout cart id is stored.
 */
@file:JvmName("StorePaymentActivityKt")

package com.talnenia.marketplace.ui.cart

const val KEY_TEMP_CART_ID = "cart id"
