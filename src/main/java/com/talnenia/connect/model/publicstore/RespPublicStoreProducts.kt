package com.talnenia.connect.model.publicstore

data class RespPublicStoreProducts(
    val products: List<ProductsItem>?
)
