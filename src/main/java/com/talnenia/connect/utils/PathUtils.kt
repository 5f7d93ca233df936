/*
 * Turns a picked Uri into a path that can be opened as a File, copying content Uris into the cache
 * directory.
 */
package com.talnenia.connect.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

object PathUtils {

    /**
     * A filesystem path for a picked Uri: a file Uri's own path; for a content Uri, a copy of its
     * content in the app's cache under the name the provider shows.
     */
    fun getPath(context: Context, uri: Uri): String {
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path!!
        val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: "picked"
        val copy = File(context.cacheDir, name)
        // use closes both streams; an existing cache file of that name is overwritten.
        context.contentResolver.openInputStream(uri)!!.use { input -> copy.outputStream().use { input.copyTo(it) } }
        return copy.path
    }
}
