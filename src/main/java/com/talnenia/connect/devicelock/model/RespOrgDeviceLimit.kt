/*
 * Holds one optional DeviceAllowed value, which is null by default.
 */
package com.talnenia.connect.devicelock.model

data class RespOrgDeviceLimit(val deviceAllowed: DeviceAllowed? = null)
