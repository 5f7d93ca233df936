/*
 * A single-method interface; BatchStudentProfileActivity uses it to remove a device by position.
 */
package com.talnenia.connect.admin.utility

/**
 * A click on the item at a position.
 */
interface EventListeners {
    fun click(pos: Int)
}
