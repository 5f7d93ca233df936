/*
 * Pairs a mutable batchId with folderFilter, which starts at 1 unless changed.
 */
package com.talnenia.connect.model.content

data class ReqBatchWiseContent(

    var batchId:String? = null,
    var folderFilter:Int? = 1
)
