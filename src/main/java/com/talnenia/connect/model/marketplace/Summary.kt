/*
 * Holds integer counts of files, live classes, quizzes, sections and videos; implements
 * Serializable for Java serialization.
 */
package com.talnenia.connect.model.marketplace

import java.io.Serializable

data class Summary(
    val files: Int,
    val liveClasses: Int,
    val quizzes: Int,
    val sections: Int,
    val videos: Int
):Serializable
