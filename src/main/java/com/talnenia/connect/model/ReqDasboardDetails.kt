/*
 * A request body with one mutable orgId, null until it is set.
 */
package com.talnenia.connect.model

class ReqDasboardDetails {
    var orgId: String? = null
}
