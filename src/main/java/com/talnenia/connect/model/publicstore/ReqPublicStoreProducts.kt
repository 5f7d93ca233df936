/*
 * The body of the public store calls, with an orgId settable after construction.
 */
package com.talnenia.connect.model.publicstore

class ReqPublicStoreProducts {
    var orgId: String? = null
}
