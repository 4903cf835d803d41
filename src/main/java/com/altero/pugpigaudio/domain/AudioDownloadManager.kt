package com.altero.pugpigaudio.domain

import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import com.altero.pugpigaudio.io.AudioPlayerCache
import com.altero.pugpigbolt.App
import com.altero.pugpigbolt.util.IRunnableWith
import java.io.IOException

/**
 * Downloads tracks into the AudioPlayerCache, where the player finds them. A download is known by
 * its item's media id and stored under the item's cache key, which is the key the player reads.
 */
object AudioDownloadManager {

    /**
     * Given to stateForMediaItem callbacks for an item that has never been downloaded.
     */
    private const val STATE_NONE = -1

    /**
     * Set by initialise, which must run after AudioPlayerCache.initialise and before any other
     * call here.
     */
    private lateinit var downloadManager: DownloadManager

    @JvmStatic
    fun initialise() {
        // Each download runs on the manager's own download thread.
        downloadManager = DownloadManager(App.getContext(), AudioPlayerCache.getDatabaseProvider(), AudioPlayerCache.getCache(), DefaultDataSource.Factory(App.getContext()), Runnable::run)
        // A new manager keeps downloads paused. Nothing proceeds until this call, including
        // unfinished downloads restored from the index.
        downloadManager.resumeDownloads()
    }

    /**
     * Does nothing for a null item or one without a uri.
     */
    fun download(mediaItem: MediaItem?) {
        val localConfiguration = mediaItem?.localConfiguration ?: return

        // A null custom cache key makes the uri the key. The player must use the same item for the
        // downloaded copy to be found.
        downloadManager.addDownload(DownloadRequest.Builder(mediaItem.mediaId, localConfiguration.uri)
                .setCustomCacheKey(localConfiguration.customCacheKey)
                .build())
    }

    /**
     * Cancels the item's download, or deletes it when it has finished.
     */
    fun remove(mediaItem: MediaItem) {
        downloadManager.removeDownload(mediaItem.mediaId)
    }

    /**
     * Reads the item's Download.STATE_* on a background thread and gives it to the callback on the
     * main thread, or STATE_NONE when there is no download.
     */
    fun stateForMediaItem(mediaItem: MediaItem, callback: IRunnableWith<Int>) {
        App.INSTANCE.backgroundExecutor.execute {
            val state = try {
                // Reading the index is a database read, so it stays off the main thread.
                downloadManager.downloadIndex.getDownload(mediaItem.mediaId)?.state ?: STATE_NONE
            } catch (e: IOException) {
                App.getLog().w("AudioDownloadManager: unable to read download state: %s", e.toString())
                STATE_NONE
            }
            App.runOnMainThread { callback.run(state) }
        }
    }

    /**
     * Removes every download that has not finished; finished downloads stay.
     */
    fun stopActiveDownloads() {
        for (download in downloadManager.currentDownloads) {
            downloadManager.removeDownload(download.request.id)
        }
    }
}
