/*
 * Gson request body carrying two ids; a default Gson omits null ids.
 */
package com.talnenia.connect.admin.model.content

import com.google.gson.annotations.SerializedName

data class ReqDeleteSubFolder(
    @SerializedName("folderId")
    var folderId: String? = null,
    @SerializedName("orgId")
    var orgId: String? = null
)
