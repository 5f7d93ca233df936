/*
 * Downsamples an image file into a smaller JPEG, lazily inside an Observable so the subscriber
 * picks the scheduler.
 */
package com.talnenia.connect.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.reactivex.Observable
import java.io.File
import java.io.FileOutputStream

/** Shrinks a picked image before it is uploaded. */
class ImageHelper {

    /**
     * Emits the image rewritten in place as a JPEG whose sides are halved while both stay at least
     * 300 px; an image that cannot be decoded ends the stream with an error.
     */
    fun saveBitmapToFile(file: File): Observable<File> = Observable.fromCallable {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // A bounds-only decode reads the size without loading any pixels.
        BitmapFactory.decodeFile(file.path, bounds)
        var scale = 1
        // Example: 1600x1200 goes to scale 2 (800x600), then 4 (400x300), and stops because 200 <
        // 300; the image is decoded at a quarter.
        while (bounds.outWidth / scale / 2 >= 300 && bounds.outHeight / scale / 2 >= 300) scale *= 2
        val bitmap = BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = scale })
            ?: throw IllegalArgumentException("Not an image: $file")
        // The original file is replaced at JPEG quality 90.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        file
    }
}
