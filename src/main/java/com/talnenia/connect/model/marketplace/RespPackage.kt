/*
 * Carries a nullable PackageData payload, while its message is declared non-null.
 */
package com.talnenia.connect.model.marketplace

data class RespPackage(
    val `data`: PackageData?,
    val message: String
)
