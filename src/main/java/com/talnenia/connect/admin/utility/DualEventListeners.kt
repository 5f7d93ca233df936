/*
 * A single-method interface; callers pass the position and a flag value they choose.
 */
package com.talnenia.connect.admin.utility

/**
 * A click on the item at a position, with a flag that tells which action of the item it was.
 */
interface DualEventListeners {
    fun click(pos: Int, flag: Int)
}
