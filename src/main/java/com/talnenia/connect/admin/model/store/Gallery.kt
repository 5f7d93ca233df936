/*
 * Makes the market model's Gallery usable under this package's name as well.
 */
package com.talnenia.connect.admin.model.store

typealias Gallery = com.talnenia.connect.model.market.Gallery
