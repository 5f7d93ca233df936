/*
 * Names a file by fid and the organisation it belongs to, for deletion.
 */
package com.talnenia.connect.admin.model.content

data class ReqContentFileDelete(val fid: String, val organizationID: String)
