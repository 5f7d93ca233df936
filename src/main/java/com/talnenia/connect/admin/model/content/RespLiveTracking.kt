package com.talnenia.connect.admin.model.content

data class RespLiveTracking(val users: Users? = null) {
    data class Users(val _id: String? = null, val name: String? = null)
}
