/*
 * Request body that pairs a mobile number with an OTP, serialized by Gson under those keys.
 */
package com.talnenia.connect.data.model.analysis

import com.google.gson.annotations.SerializedName

data class ReqOtpLogin(
    @SerializedName("mobile")
    var mobile: String? = null,
    @SerializedName("otp")
    var otp: String? = null
)
