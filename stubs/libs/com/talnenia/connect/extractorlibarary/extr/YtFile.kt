package com.talnenia.connect.extractorlibarary.extr

/**
 * One stream of a YouTube video, reported under its format's itag (18 is the mp4 at 360p).
 */
class YtFile(val url: String)
