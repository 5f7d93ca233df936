/*
 * Pairs a mutable folderId with folderFilter, which also starts at 1 unless changed.
 */
package com.talnenia.connect.model.content

data class ReqFolderWiseContent(

    var folderId:String? = null,
    var folderFilter:Int? = 1
)
