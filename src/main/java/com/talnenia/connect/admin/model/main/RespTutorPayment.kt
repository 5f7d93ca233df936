/*
 * Holds one tutor payment record decoded by Gson, each property bound through SerializedName to
 * its JSON key, with dates kept as raw strings.
 */
package com.talnenia.connect.admin.model.main

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a key missing from the JSON leaves that property null and
 * callers must null-check each value.
 */
data class RespTutorPayment (
    @SerializedName("amount")
    val amount: Double? = null,
    @SerializedName("updated_at")
    val updatedAt: String? = null,
    @SerializedName("__v")
    val V: Int? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("_id")
    val id: String?= null,
    @SerializedName("paymentDate")
    val paymentDate: String? = null,
    @SerializedName("reminderDate")
    val reminderDate: String? = null,
    @SerializedName("orgId")
    val orgId: String? = null,
    @SerializedName("paymentType")
    val paymentType: String? = null,
    @SerializedName("status")
    val status: Boolean? = null
)
