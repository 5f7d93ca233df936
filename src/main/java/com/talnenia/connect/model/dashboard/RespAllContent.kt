package com.talnenia.connect.model.dashboard

/** A folder of the content library, newest first. */
data class RespAllContent(val name: String? = null)
