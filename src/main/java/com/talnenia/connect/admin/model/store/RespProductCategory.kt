/*
 * A category whose JSON field "_id" Gson maps to id, plus its name.
 */
package com.talnenia.connect.admin.model.store

import com.google.gson.annotations.SerializedName

data class RespProductCategory(@SerializedName("_id") val id: String? = null, val name: String? = null)
