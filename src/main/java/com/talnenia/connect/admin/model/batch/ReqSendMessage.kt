/*
 * Body for sendMessage: the text, its recipient contacts and the organisation id.
 */
package com.talnenia.connect.admin.model.batch

data class ReqSendMessage(val message: String, val contacts: List<String>, val orgId: String)
