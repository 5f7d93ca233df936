package com.talnenia.connect.utils.events

/** The confirmed delete of the content file with this id. */
class FolderDeleteEvent(val folderID: String)
