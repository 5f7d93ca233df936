package com.talnenia.connect.admin.model.store

typealias GalleryItem = com.talnenia.connect.model.market.Gallery
