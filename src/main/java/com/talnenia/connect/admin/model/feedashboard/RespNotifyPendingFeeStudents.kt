/*
 * Carries one nullable message string, defaulting to empty when absent.
 */
package com.talnenia.connect.admin.model.feedashboard

data class RespNotifyPendingFeeStudents(
    var message: String? = ""
)
