/*
 * A user's device-list entry: their id, name, phone and a list of ResponseItem. The two expansion
 * flags are var, so they can be flipped in place.
 */
package com.talnenia.connect.devicelock.model

data class RespAllDevices(
    var expanded: Boolean = false,
    var isExpanded: Boolean? = false,
    val userId: String? = null,
    val name: String? = null,
    val phone: String? = null,
    val response: List<ResponseItem>? = null
)
