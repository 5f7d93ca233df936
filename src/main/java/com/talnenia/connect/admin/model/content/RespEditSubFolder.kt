/*
 * Gson-mapped reply to a subfolder edit; only the JSON "message" field is read.
 */
package com.talnenia.connect.admin.model.content

import com.google.gson.annotations.SerializedName

data class RespEditSubFolder(
    @SerializedName("message")
    val message: String? = null
)
