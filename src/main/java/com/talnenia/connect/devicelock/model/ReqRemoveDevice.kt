/*
 * Gson-serialized request naming a device to remove, along with its orgId and studentId.
 */
package com.talnenia.connect.devicelock.model

import com.google.gson.annotations.SerializedName

data class ReqRemoveDevice (

    @SerializedName("deviceName") var deviceName: String? = null,
    @SerializedName("orgId") var orgId: String? = null,
    @SerializedName("studentId") var studentId: String? = null
)
