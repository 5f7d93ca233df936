/*
 * The new name for the file fileID within the organisation organizationID.
 */
package com.talnenia.connect.admin.model.content

data class ReqEditFileName(val name: String, val organizationID: String, val fileID: String)
