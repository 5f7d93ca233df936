/*
 * Gson-mapped reply to deleting a subfolder, holding only the JSON "message" field.
 */
package com.talnenia.connect.admin.model.content

import com.google.gson.annotations.SerializedName

data class RespDeleteSubFolder(
    @SerializedName("message") val message: String? = null
)
