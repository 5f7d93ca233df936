/*
 * One saved quiz response holding question and subject ids, offered options and the answer, each
 * nullable.
 */
package com.talnenia.connect.model

import java.io.Serializable

data class ResponsesItem(
        val questionId: String? = null,
        val options: List<String>? = null,
        val answer: String? = null,
        val subjectId: String? = null
) : Serializable
