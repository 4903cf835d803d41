package com.altero.pugpigaudio.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import android.util.Size
import android.widget.ImageView
import com.altero.pugpigbolt.App

object AudioBitmapUtils {

    /**
     * Shows the image at uri in imageView and tells onComplete whether there was one. The view is
     * tagged with the uri, so an image that arrives after the view was bound to another uri is
     * dropped and onComplete is not called.
     */
    fun applyBitmapToImageView(uri: String, imageView: ImageView, size: Size? = null, bitmapCache: LruCache<String, Bitmap>? = null, onComplete: ((Boolean) -> Unit)?) {
        // Set before the fetch, so a later call with another uri supersedes this one.
        imageView.tag = uri
        retrieveBitmap(uri, size, bitmapCache) { bitmap ->
            if (imageView.tag == uri) {
                imageView.setImageBitmap(bitmap)
                onComplete?.invoke(bitmap != null)
            }
        }
    }

    /**
     * Fetches the image at uri through the app's downloader, scaled down by powers of two while it
     * still covers size, and keeps it in bitmapCache under uri. A cached image is given straight
     * away; otherwise the completion runs on the main thread, with null when the image could not
     * be fetched or decoded.
     */
    fun retrieveBitmap(uri: String, size: Size?, bitmapCache: LruCache<String, Bitmap>?, completion: (Bitmap?) -> Unit) {
        // A cache hit calls completion synchronously, before this method returns.
        bitmapCache?.get(uri)?.let {
            completion(it)
            return
        }

        App.getDownloader().download(uri) { response, _ ->
            val bitmap = response?.use {
                if (it.isSuccessful) it.body?.bytes()?.let { bytes -> decode(bytes, size) } else null
            }
            // Only decoded bitmaps are cached, so a failure is tried again on the next request.
            bitmap?.let { bitmapCache?.put(uri, it) }
            App.runOnMainThread { completion(bitmap) }
        }
    }

    private fun decode(bytes: ByteArray, size: Size?): Bitmap? {
        val options = BitmapFactory.Options()
        if (size != null && size.width > 0 && size.height > 0) {
            options.inJustDecodeBounds = true
            options.inSampleSize = 1
            // A bounds-only pass reads the dimensions without allocating pixels.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
            // Example: 1600x1200 for 300x300 becomes 2, then 4 (400x300). 8 would give 200x150,
            // which is too small, so it stops at 4.
            while (options.outWidth / (options.inSampleSize * 2) >= size.width && options.outHeight / (options.inSampleSize * 2) >= size.height) {
                options.inSampleSize *= 2
            }
            options.inJustDecodeBounds = false
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
    }
}
