/*
 * Gson-serialized OTP login request, matching the password login except that mobile and otp take
 * the place of phone and password.
 */
package com.talnenia.connect.devicelock.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so an instance can be built without arguments.
 */
data class ReqLoginViaOtpV2 (

        @SerializedName("deviceType") var deviceType: String? = null,
        @SerializedName("apiKey") var apiKey: String? = null,
        @SerializedName("mobile") var mobile: String? = null,
        @SerializedName("otp") var otp: String? = null,
        @SerializedName("deviceName") var deviceName: String? = null,
        @SerializedName("orgId") var orgId: String? = null
)
