/*
 * An entry of RespAllDevices.response, with optional _id, deviceType and deviceName.
 */
package com.talnenia.connect.devicelock.model

data class ResponseItem(val _id: String? = null, val deviceType: String? = null, val deviceName: String? = null)
