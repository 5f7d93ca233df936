/*
 * Wraps one question string; implementing Serializable lets Java serialization write it.
 */
package com.talnenia.connect.admin.model.quiz

import java.io.Serializable

data class Id(
    val question: String
) : Serializable
