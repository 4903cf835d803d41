package com.altero.pugpigaudio.domain;

import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadRequest;

import com.altero.pugpigaudio.io.AudioPlayerCache;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.util.IRunnableWith;

import java.io.IOException;

/**
 * Downloads tracks into the AudioPlayerCache, where the player finds them. A download is known by
 * its item's media id and stored under the item's cache key, which is the key the player reads.
 */
public class AudioDownloadManager {

    /**
     * Given to stateForMediaItem callbacks for an item that has never been downloaded.
     */
    private static final int STATE_NONE = -1;

    private static DownloadManager downloadManager;

    public static void initialise() {
        // Each download runs on the manager's own download thread.
        downloadManager = new DownloadManager(App.getContext(), AudioPlayerCache.getDatabaseProvider(), AudioPlayerCache.getCache(), new DefaultDataSource.Factory(App.getContext()), Runnable::run);
        downloadManager.resumeDownloads();
    }

    /**
     * Does nothing for a null item or one without a uri.
     */
    public static void download(@Nullable MediaItem mediaItem) {
        if (mediaItem == null || mediaItem.localConfiguration == null) {
            return;
        }

        downloadManager.addDownload(new DownloadRequest.Builder(mediaItem.mediaId, mediaItem.localConfiguration.uri)
                .setCustomCacheKey(mediaItem.localConfiguration.customCacheKey)
                .build());
    }

    /**
     * Cancels the item's download, or deletes it when it has finished.
     */
    public static void remove(MediaItem mediaItem) {
        downloadManager.removeDownload(mediaItem.mediaId);
    }

    /**
     * Reads the item's Download.STATE_* on a background thread and gives it to the callback on the
     * main thread, or STATE_NONE when there is no download.
     */
    public static void stateForMediaItem(MediaItem mediaItem, IRunnableWith<Integer> callback) {
        App.INSTANCE.backgroundExecutor.execute(() -> {
            int state = STATE_NONE;
            try {
                Download download = downloadManager.getDownloadIndex().getDownload(mediaItem.mediaId);
                if (download != null) {
                    state = download.state;
                }
            } catch (IOException e) {
                App.getLog().w("AudioDownloadManager: unable to read download state: %s", e.toString());
            }
            final int result = state;
            App.runOnMainThread(() -> callback.run(result));
        });
    }

    /**
     * Removes every download that has not finished; finished downloads stay.
     */
    public static void stopActiveDownloads() {
        for (Download download : downloadManager.getCurrentDownloads()) {
            downloadManager.removeDownload(download.request.id);
        }
    }
}
