/*
 * Gson-serialized password login request; every field is nullable and defaults to null, so callers
 * set only what they have.
 */
package com.talnenia.connect.devicelock.model

import com.google.gson.annotations.SerializedName

/**
 * JSON keys come from the SerializedName annotations, so renaming a property keeps its wire name.
 */
data class ReqLoginV2 (

    @SerializedName("deviceType") var deviceType: String? = null,
    @SerializedName("password") var password: String? = null,
    @SerializedName("apiKey") var apiKey: String? = null,
    @SerializedName("phone") var phone: String? = null,
    @SerializedName("deviceName") var deviceName: String? = null,
    @SerializedName("orgId") var orgId: String? = null
)
