/*
 * Chooses how a course video plays once YouTube extraction finishes. When the extracted files hold
 * a non-blank url under key 18, the activity shows its ExoPlayer view and streams that url
 * directly. Otherwise the video id is parsed from sourceUrl and passed to the activity's YouTube
 * player, with the two views swapped. The activity's ytbPlaying flag records which of the two
 * players is in use. The null and missing-entry cases share the same parsing.
 */
package com.talnenia.marketplace.ui.accesscourse

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.SparseArray
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.talnenia.connect.extractorlibarary.extr.YouTubeExtractor
import com.talnenia.connect.extractorlibarary.extr.YtFile
import com.talnenia.marketplace.R

@SuppressLint("StaticFieldLeak")
class YoutubeUrlExtractor(private val courseActivity: ViewCourseActivity, private val sourceUrl: String?, context: Context) :
    YouTubeExtractor(context) {

    /**
     * ytFiles may be null. Both a null result and a missing or blank entry fall back to parsing
     * sourceUrl.
     */
    override fun onExtractionComplete(ytFiles: SparseArray<YtFile>?) {
        if (ytFiles != null) {
            // A url that is empty or only whitespace counts as missing and falls through to the
            // YouTube-player path.
            if (ytFiles.get(18) != null && !ytFiles.get(18).url.isBlank()) {
                courseActivity.findViewById<SimpleExoPlayerView>(R.id.exoPlayerStore).visibility = View.VISIBLE
                courseActivity.findViewById<RelativeLayout>(R.id.rlYtbPlayer).visibility = View.GONE
                // Cleared because the ExoPlayer, not the YouTube player, now plays.
                courseActivity.ytbPlaying = false
                courseActivity.playSingleVideo(Uri.parse(ytFiles.get(18).url))
                Toast.makeText(courseActivity, "Video Streaming in progress!!", Toast.LENGTH_SHORT).show()
            } else {
                // sourceUrl must be non-null here, or the !! throws NullPointerException.
                // "youtube" is tested first, so only short youtu.be links reach the second branch.
                // A url matching neither leaves the views, ytbPlaying and any toast untouched.
                if (sourceUrl!!.contains("youtube")) {
                    // The id is the "v" parameter, e.g. ".../watch?v=abc123&t=42" gives "abc123"; a url
                    // without one gives what follows its last '=', or the whole url when it has none.
                    val idxOfEqual = sourceUrl.lastIndexOf('=') + 1
                    val endIdx = sourceUrl.length
                    val result = Uri.parse(sourceUrl).getQueryParameter("v") ?: sourceUrl.substring(idxOfEqual, endIdx)
                    Toast.makeText(courseActivity, "Video Streaming in progress!!", Toast.LENGTH_SHORT).show()
                    // This is the reverse of the direct-url path: the ExoPlayer view is hidden and
                    // the YouTube layout is shown.
                    courseActivity.findViewById<SimpleExoPlayerView>(R.id.exoPlayerStore).visibility = View.GONE
                    courseActivity.findViewById<RelativeLayout>(R.id.rlYtbPlayer).visibility = View.VISIBLE
                    // Set so the activity knows the YouTube player is the active one.
                    courseActivity.ytbPlaying = true
                    courseActivity.playOnYTBplayer(result)
                } else if (sourceUrl.contains("youtu.be")) {
                    // The id is the path after "youtu.be/", without a query, whatever the scheme.
                    val result = sourceUrl.substringAfter("youtu.be/").substringBefore('?')
                    Toast.makeText(courseActivity, "Video Streaming in progress!!", Toast.LENGTH_SHORT).show()
                    courseActivity.findViewById<SimpleExoPlayerView>(R.id.exoPlayerStore).visibility = View.GONE
                    courseActivity.findViewById<RelativeLayout>(R.id.rlYtbPlayer).visibility = View.VISIBLE
                    courseActivity.ytbPlaying = true
                    courseActivity.playOnYTBplayer(result)
                }
            }
        } else {
            if (sourceUrl!!.contains("youtube")) {
                // With no '=' in the url, lastIndexOf gives -1, so the start index becomes 0.
                val idxOfEqual = sourceUrl.lastIndexOf('=') + 1
                val endIdx = sourceUrl.length
                val result = Uri.parse(sourceUrl).getQueryParameter("v") ?: sourceUrl.substring(idxOfEqual, endIdx)
                Toast.makeText(courseActivity, "Video Streaming in progress!!", Toast.LENGTH_SHORT).show()
                courseActivity.findViewById<SimpleExoPlayerView>(R.id.exoPlayerStore).visibility = View.GONE
                courseActivity.findViewById<RelativeLayout>(R.id.rlYtbPlayer).visibility = View.VISIBLE
                courseActivity.ytbPlaying = true
                courseActivity.playOnYTBplayer(result)
            } else if (sourceUrl.contains("youtu.be")) {
                val result = sourceUrl.substringAfter("youtu.be/").substringBefore('?')
                Toast.makeText(courseActivity, "Video Streaming in progress!!", Toast.LENGTH_SHORT).show()
                courseActivity.findViewById<SimpleExoPlayerView>(R.id.exoPlayerStore).visibility = View.GONE
                courseActivity.findViewById<RelativeLayout>(R.id.rlYtbPlayer).visibility = View.VISIBLE
                courseActivity.ytbPlaying = true
                courseActivity.playOnYTBplayer(result)
            }
        }
    }
}
