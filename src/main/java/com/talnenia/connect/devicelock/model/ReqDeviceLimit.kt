/*
 * Gson-serialized request pairing orgId with a deviceAllowed map whose values can be any type.
 */
package com.talnenia.connect.devicelock.model

import com.google.gson.annotations.SerializedName

data class ReqDeviceLimit (

    @SerializedName("deviceAllowed") var deviceAllowed: HashMap<String, Any>? = null,
    @SerializedName("orgId") var orgId: String? = null

)
