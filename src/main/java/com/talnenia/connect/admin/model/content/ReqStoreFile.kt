/*
 * A list of StoreFileItem entries to store in folderID of organisation orgID.
 */
package com.talnenia.connect.admin.model.content

data class ReqStoreFile(val files: List<StoreFileItem>, val orgID: String, val folderID: String)
