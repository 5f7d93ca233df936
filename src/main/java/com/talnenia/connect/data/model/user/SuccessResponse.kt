/*
 * Holds one optional message string, which is null unless one is given.
 */
package com.talnenia.connect.data.model.user

data class SuccessResponse(val message: String? = null)
