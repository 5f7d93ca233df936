/*
 * Holds one optional name, which is null unless one is given.
 */
package com.talnenia.connect.data.model.courses

data class Subjects(val name: String? = null)
