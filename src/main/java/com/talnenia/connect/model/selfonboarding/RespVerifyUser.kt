/*
 * Carries a verification result whose three properties are all required and non-null.
 */
package com.talnenia.connect.model.selfonboarding

data class RespVerifyUser(
    val batchId: String,
    val message: String,
    val shouldRegister: Boolean
)
