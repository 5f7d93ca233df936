/*
 * Gson-mapped counts for web and mobile, either possibly null.
 */
package com.talnenia.connect.devicelock.model

import com.google.gson.annotations.SerializedName

data class DeviceAllowed (

    @SerializedName("web") var web: Int? = null,
    @SerializedName("mobile") var mobile: Int? = null
)
