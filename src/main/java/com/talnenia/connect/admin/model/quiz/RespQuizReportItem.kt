/*
 * Groups Response entries under one Subject string, and is marked Serializable.
 */
package com.talnenia.connect.admin.model.quiz

import java.io.Serializable

data class RespQuizReportItem(
    val Subject: String,
    val responses: List<Response>
):Serializable
