/*
 * Gson request body; SerializedName keeps the JSON keys fixed even if the properties are renamed.
 */
package com.talnenia.connect.admin.model.content

import com.google.gson.annotations.SerializedName

data class ReqAddLecture(
	@SerializedName("duration")
	var duration: Int? = null,
	@SerializedName("classId") var classId: String? = null,
	@SerializedName("name") var name: String? = null,
	@SerializedName("description") var description: String? = null,
	@SerializedName("sectionId") var sectionId: String? = null,
	@SerializedName("url") var url: String? = null,
	@SerializedName("maxVisitCount") var maxVisitCount: String? = null
)
