/*
 * Wraps nullable DetailsData and a nullable message; both need null checks.
 */
package com.talnenia.connect.model.marketplace

data class RespPackageDetails(
    val `data`: DetailsData?,
    val message: String?
)
