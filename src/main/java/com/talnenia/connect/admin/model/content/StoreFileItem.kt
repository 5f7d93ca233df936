/*
 * Holds one file's size, name, content type, org id and URL; isdownload starts false.
 */
package com.talnenia.connect.admin.model.content

data class StoreFileItem(
    var size: String? = null,
    var name: String? = null,
    var contentType: String? = null,
    var orgId: String? = null,
    var url: String? = null,
    var isdownload: Boolean = false
)
