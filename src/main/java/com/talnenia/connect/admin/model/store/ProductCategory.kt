package com.talnenia.connect.admin.model.store

data class ProductCategory(val _id: String? = null, val name: String? = null)
