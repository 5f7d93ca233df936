/*
 * The body of UserService.fetchAllContents, with an orgId settable after construction.
 */
package com.talnenia.connect.model.dashboard

class ReqAllContent {
    var orgId: String? = null
}
