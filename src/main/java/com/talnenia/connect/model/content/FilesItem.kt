/*
 * Describes one content item with its size, type, URL, owning org, parent folder and timestamps,
 * where every field may be null.
 */
package com.talnenia.connect.model.content

/**
 * Unlike the other fields, visits and downloadable start at 0 and false instead of null when they
 * are not supplied.
 */
data class FilesItem(val deletedAt: String? = null,
                     val size: String? = null,
                     val updated_at: String? = null,
                     val __v: Int? = null,
                     val name: String? = null,
                     val created_at: String? = null,
                     val _id: String? = null,
                     val contentType: String? = null,
                     val orgId: String? = null,
                     val url: String? = null,
                     val visits: Int? = 0,
                     val downloadable: Boolean? = false,
                     val parentFolderId: String? = null,
                     val files: List<String?>? = null)
