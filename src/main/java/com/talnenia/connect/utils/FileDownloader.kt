/*
 * Downloads files with one shared OkHttp client, each url as its own asynchronous call whose
 * successful body is written to the app-specific external downloads folder.
 */
package com.talnenia.connect.utils

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.MimeTypeMap
import com.talnenia.connect.retrofit.RetrofitClient
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object FileDownloader {

    private val client = OkHttpClient()

    /**
     * Downloads each url in the background into the app's downloads folder, under the url's last
     * path segment.
     */
    fun downloadAll(urls: List<String>, context: Context) {
        val folder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        for (url in urls) {
            // The request goes to RetrofitClient.local(url), while the file name comes from the
            // url as given.
            client.newCall(Request.Builder().url(RetrofitClient.local(url)).build()).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // A failed call only prints its stack trace; no caller is told.
                    e.printStackTrace()
                }

                override fun onResponse(call: Call, response: Response) {
                    // use closes the response whether or not anything is written; an unsuccessful
                    // status writes nothing.
                    response.use {
                        // An existing file of the same name is overwritten.
                        if (it.isSuccessful) File(folder, Uri.parse(url).lastPathSegment!!).writeBytes(it.body()!!.bytes())
                    }
                }
            })
        }
    }

    /**
     * The kind of file the uri names, as its extension ("pdf").
     */
    fun getMimeType(context: Context, uri: Uri): String? = MimeTypeMap.getFileExtensionFromUrl(uri.toString()).lowercase()
}
