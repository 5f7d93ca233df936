/*
 * The body of UserService.fetchAllVideos, with an orgId settable after construction.
 */
package com.talnenia.connect.model.dashboard

class ReqAllVideos {
    var orgId: String? = null
}
