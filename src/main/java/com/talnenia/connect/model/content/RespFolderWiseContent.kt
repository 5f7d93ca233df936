/*
 * Holds two nullable lists of FilesItem: files and subFolder.
 */
package com.talnenia.connect.model.content

data class RespFolderWiseContent(val files: List<FilesItem>? = null, val subFolder: List<FilesItem>? = null)
