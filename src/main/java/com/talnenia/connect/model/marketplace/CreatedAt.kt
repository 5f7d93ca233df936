/*
 * Holds two nullable integers, so either one may be missing.
 */
package com.talnenia.connect.model.marketplace

data class CreatedAt(
    val I: Int?,
    val T: Int?
)
