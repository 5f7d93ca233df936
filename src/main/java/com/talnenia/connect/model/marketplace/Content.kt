/*
 * Models a content tree in which each node holds its child nodes as further Content values.
 */
package com.talnenia.connect.model.marketplace

import java.util.ArrayList

data class Content(
    val _id: String,
    val contents: ArrayList<Content>,
    val extras: Extras,
    val isLocked: Boolean,
    val name: String,
    val type: String,
    val progress: Int
)
