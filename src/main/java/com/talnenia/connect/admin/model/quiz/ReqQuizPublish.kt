/*
 * Collects quiz publishing settings in mutable properties that start as null, except instructions,
 * which starts as a one-element list.
 */
package com.talnenia.connect.admin.model.quiz

data class ReqQuizPublish(
    var batches: List<BatchesItem>?=null,
    var settings: Setting?=null,
    var quizId: String?=null,
    var published: Boolean?=null,
    var name: String?=null,
    var duration: Int?=null,
    var orgId: String?=null,
    var instructions: List<String> = listOf(
        ""
    )
)
