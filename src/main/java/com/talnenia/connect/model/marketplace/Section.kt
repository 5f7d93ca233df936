/*
 * Names a section and holds its Content items in a mutable java.util.ArrayList.
 */
package com.talnenia.connect.model.marketplace

import java.util.ArrayList

data class Section(
    val _id: String,
    val contents: ArrayList<Content>,
    val name: String
)
