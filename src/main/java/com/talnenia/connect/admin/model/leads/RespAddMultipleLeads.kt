/*
 * Holds just the message text returned when several leads are added together.
 */
package com.talnenia.connect.admin.model.leads

data class RespAddMultipleLeads(
    var message: String? = ""
)
