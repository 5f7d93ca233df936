/*
 * An event entry whose id, title, type, description, joiningLink and date are all optional
 * strings; the date stays unparsed.
 */
package com.talnenia.connect.model.events

data class RespEvents(
    val _id: String? = null,
    val title: String? = null,
    val type: String? = null,
    val description: String? = null,
    val joiningLink: String? = null,
    val date: String? = null
)
