/*
 * Serializable bundle of a multipart upload part, its file name, type and optional drawable text.
 */
package com.talnenia.connect.utils

import java.io.Serializable

import okhttp3.MultipartBody

data class UploadBody(val body: MultipartBody.Part, val fileName: String, val fileType: Int, val imageDrawable: String? = null) : Serializable
