package com.altero.pugpigaudio.io;

import android.content.Context;

import androidx.media3.database.DatabaseProvider;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.NoOpCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;

import com.altero.pugpigbolt.App;

import java.io.File;

/**
 * Owns the audio disk cache and the saved "available offline" setting. Only downloads write to
 * the cache, and nothing is evicted from it, so a downloaded track stays until its download is
 * removed. The player reads through the cache and streams whatever is not in it.
 */
public class AudioPlayerCache {

    private static final String AVAILABLE_OFFLINE_KEY = "AudioPlayerCache.availableOffline";

    /**
     * Whether queued tracks are downloaded for offline listening. Change it with
     * writeAvailableOffline, which also saves it.
     */
    public static boolean availableOfflineEnabled;

    private static DatabaseProvider databaseProvider;
    private static Cache cache;
    private static CacheDataSource.Factory dataSourceFactory;

    public static void initialise() {
        Context context = App.getContext();
        // Off when it has never been saved. Setting the field directly is not saved.
        availableOfflineEnabled = App.getSharedPreferences().getBoolean(AVAILABLE_OFFLINE_KEY, false);
        databaseProvider = new StandaloneDatabaseProvider(context);
        // Only one SimpleCache may use a folder at a time, so this runs once per process.
        // NoOpCacheEvictor sets no size limit.
        cache = new SimpleCache(new File(context.getFilesDir(), "audio"), new NoOpCacheEvictor(), databaseProvider);
        // A null write sink makes playback read-only: streamed audio is never written to the
        // cache, and only downloads fill it.
        dataSourceFactory = new CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(new DefaultDataSource.Factory(context))
                .setCacheWriteDataSinkFactory(null);
    }

    public static void writeAvailableOffline(boolean enabled) {
        availableOfflineEnabled = enabled;
        App.getSharedPreferences().edit().putBoolean(AVAILABLE_OFFLINE_KEY, enabled).apply();
    }

    public static DatabaseProvider getDatabaseProvider() {
        return databaseProvider;
    }

    public static Cache getCache() {
        return cache;
    }

    /**
     * The source the player reads from: the cache first, then the network or the file itself.
     */
    public static CacheDataSource.Factory getDataSourceFactory() {
        return dataSourceFactory;
    }
}
