/*
 * Carries a resumed quiz's saved responses with its id, pattern settings and pattern version, and
 * can be passed as Serializable.
 */
package com.talnenia.connect.model

import com.google.gson.annotations.SerializedName
import com.talnenia.connect.data.model.quiz.JeePatternLimit

import java.io.Serializable

/**
 * When settings is not supplied, it falls back to a default JeePatternLimit instance.
 */
data class RespResumeQuiz(
        val responses: List<ResponsesItem>? = null,
        val id: String? = null,
        @SerializedName("settings")
        val settings: JeePatternLimit = JeePatternLimit(),
        @SerializedName("jeePatternVersion")
        val jeePatternVersion: String = ""
) : Serializable
