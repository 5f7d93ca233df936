/*
 * Callback that an adapter calls with the tapped row's position.
 */
package com.talnenia.connect.utils

/**
 * A tap on the row at this position (a live class's stream).
 */
interface ChapterSelectListner {
    fun click(pos: Int)
}
