/*
 * The profile update body: a name and an Extras block, both settable.
 */
package com.talnenia.connect.model.profile

data class ReqUpdateProfile(var name: String? = null, var extras: Extras? = null)
