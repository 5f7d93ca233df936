/*
 * Gson request body; batches takes elements of any type, each serialized from its runtime type.
 */
package com.talnenia.connect.admin.model.content

import com.google.gson.annotations.SerializedName

data class ReqAddSubFolder(
    @SerializedName("batches")
    var batches: List<Any?>? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("orgId")
    var orgId: String? = null,
    @SerializedName("folderId")
    var folderId: String? = null
)
