/*
 * A reply with a url and a message, which DoubtsRepository.uploadImage emits.
 */
package com.talnenia.connect.data.model.analysis

data class UploadResponse(val url: String, val message: String)
