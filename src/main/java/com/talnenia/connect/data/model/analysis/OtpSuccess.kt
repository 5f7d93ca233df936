/*
 * Holds one optional message string, which is null unless one is given.
 */
package com.talnenia.connect.data.model.analysis

data class OtpSuccess(val message: String? = null)
