/*
 * Holds two optional store settings, both null unless given.
 */
package com.talnenia.connect.model.selfonboarding

data class Store(
	val theme: String? = null,
	val isPublic: Boolean? = null
)
