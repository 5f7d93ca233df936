/*
 * The body of UserService.registerNewUser: the batch, institute and contact fields, all optional
 * and settable.
 */
package com.talnenia.connect.model.selfonboarding

data class ReqSelfRegister(
    var batchId: String? = null,
    var orgId: String? = null,
    var name: String? = null,
    var params: String? = null,
    var phone: String? = null,
    var email: String? = null,
    var city: String? = null
)
