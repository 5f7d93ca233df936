/*
 * A reply holding one optional message, which is null by default.
 */
package com.talnenia.connect.devicelock.model

data class RespRemoveDevice(val message: String? = null)
