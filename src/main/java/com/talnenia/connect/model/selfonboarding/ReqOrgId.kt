/*
 * The body of UserService.fetchOrgFromPkg, carrying one settable size string.
 */
package com.talnenia.connect.model.selfonboarding

data class ReqOrgId(var size: String? = null)
