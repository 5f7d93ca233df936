package com.talnenia.connect.model.dashboard

/** The institute's links and the sections it turns on, which the dashboard reads from Prefs. */
data class RespDashBoardDetails(
    val twitter: String? = null,
    val facebook: String? = null,
    val youtube: String? = null,
    val quiz: Boolean? = null,
    val contentManagement: Boolean? = null
)
