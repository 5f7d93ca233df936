/*
 * Holds one quiz question as a single immutable record, bundling its answer options, chapter,
 * subject and mark values.
 */
package com.talnenia.connect.model.quiz

data class Data(
    val _id: String,
    val body: String,
    val chapter: QChapter,
    val created_at: String,
    val difficulty: Int,
    val isPassage: Boolean,
    val negativeMarks: Int,
    val options: List<Option>,
    val orgId: String,
    val partialMarks: Int,
    val positiveMarks: Int,
    val questionType: String,
    val solution: String,
    val subject: QSubject,
    val subtopics: List<String>
)
