/*
 * Declares an interface with no members at all.
 */
package com.talnenia.connect.retrofit

interface YoutubeService
