// Stand-in for a YouTube stream-extraction library, which no registry here serves (see the note below).
package com.talnenia.connect.extractorlibarary.extr

import android.content.Context
import android.os.Handler
import android.util.SparseArray

/**
 * Finds the streams of a YouTube video, keyed by itag, and reports them to onExtractionComplete on the
 * main thread. The stream table is read from YouTube's own pages, which can't be reached here, so every
 * extraction reports no files (null) and the caller takes its fallback path.
 */
abstract class YouTubeExtractor(private val context: Context) {

    abstract fun onExtractionComplete(ytFiles: SparseArray<YtFile>?)

    fun extract(youtubeLink: String?) {
        Handler(context.mainLooper).post { onExtractionComplete(null) }
    }
}
