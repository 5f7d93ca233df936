/*
 * Gson-mapped request body that carries a subfolder's new name plus its folder and org ids.
 */
package com.talnenia.connect.admin.model.content

import com.google.gson.annotations.SerializedName

data class ReqEditSubFolder(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("folderId")
    var folderId: String? = null,
    @SerializedName("orgId")
    var orgId: String? = null,
)
