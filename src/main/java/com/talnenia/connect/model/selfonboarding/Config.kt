/*
 * Holds an optional productPrice as a Double.
 */
package com.talnenia.connect.model.selfonboarding

data class Config(val productPrice: Double? = null)
