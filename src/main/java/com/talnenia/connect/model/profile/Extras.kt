/*
 * Mutable profile fields, all optional, that ReqUpdateProfile carries and callers fill one by one.
 */
package com.talnenia.connect.model.profile

data class Extras(
    var name: String? = null,
    var address: String? = null,
    var avatar: String? = null,
    var city: String? = null,
    var fathersName: String? = null,
    var state: String? = null,
    var email: String? = null
)
