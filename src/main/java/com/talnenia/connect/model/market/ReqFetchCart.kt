package com.talnenia.connect.model.market

class ReqFetchCart {
    var orgId: String? = null
}
