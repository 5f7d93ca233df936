/*
 * Carries an optional message, which Gson reads from the "message" key.
 */
package com.talnenia.connect.model.quiz

import com.google.gson.annotations.SerializedName

data class RespStoreNumeric (

    @SerializedName("message") val message : String? = null

)
