package com.talnenia.connect.utils.events

/** A new name for the content file with this id. */
class LectureEditEvent(val lectureId: String, val newName: String)
