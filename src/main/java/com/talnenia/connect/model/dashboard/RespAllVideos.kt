package com.talnenia.connect.model.dashboard

/** A video recently added to the institute's content library. */
data class RespAllVideos(val name: String? = null, val thumbnail: String? = null)
