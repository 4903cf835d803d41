/*
 * Supplies artwork bitmaps to the media session: embedded bytes are decoded directly, and artwork
 * URIs go through a small in-memory cache backed by AudioBitmapUtils. A request with neither
 * usable bytes nor a URI, or whose fetch returns nothing, resolves with a fallback drawable.
 */
package com.altero.pugpigaudio.service

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.LruCache
import android.util.Size
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.MediaMetadata
import androidx.media3.common.util.BitmapLoader
import com.google.common.util.concurrent.ListenableFuture
import com.altero.pugpigaudio.util.AudioBitmapUtils
import com.altero.pugpigbolt.R

class AudioBitmapLoader(val size: Size? = null, val resources: Resources) : BitmapLoader {

    /**
     * Holds at most five bitmaps keyed by the URI string, so repeated requests for the same
     * artwork complete at once.
     */
    private val bitmapCache = LruCache<String, Bitmap>(5)

    /**
     * Decoded once when the loader is built and shared by every fallback result.
     */
    private val defaultImage = BitmapFactory.decodeResource(resources, R.drawable.fallback_audio_image)

    override fun decodeBitmap(data: ByteArray): ListenableFuture<Bitmap> {
        // Decoding runs synchronously on the calling thread, so the returned future is already
        // complete.
        return CallbackToFutureAdapter.getFuture { it.set(BitmapFactory.decodeByteArray(data, 0, data.size)) }
    }

    override fun loadBitmap(uri: Uri): ListenableFuture<Bitmap> {
        return CallbackToFutureAdapter.getFuture {
            // A cache miss resolves the future once the fetch finishes, with the fallback image
            // if no bitmap could be retrieved.
            val bitmap = bitmapCache.get(uri.toString())
            if (bitmap == null) {
                AudioBitmapUtils.retrieveBitmap(uri.toString(), size, bitmapCache) {  bitmap ->
                    it.set(bitmap ?: defaultImage)
                }
            } else {
                it.set(bitmap)
            }
        }
    }

    override fun loadBitmapFromMetadata(metadata: MediaMetadata): ListenableFuture<Bitmap> {
        val artworkData = metadata.artworkData
        val uri = metadata.artworkUri

        // Embedded artwork takes priority over the URI; an empty byte array counts as missing and
        // falls through to the URI check.
        return when {
            artworkData != null && artworkData.isNotEmpty() -> decodeBitmap(artworkData)
            uri != null -> loadBitmap(uri)
            else -> null
        } ?: CallbackToFutureAdapter.getFuture {
            it.set(defaultImage)
        }
    }

    /**
     * Every MIME type is accepted.
     */
    override fun supportsMimeType(mimeType: String): Boolean = true

}
