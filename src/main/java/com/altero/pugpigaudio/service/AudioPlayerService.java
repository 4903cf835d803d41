package com.altero.pugpigaudio.service;

import android.os.Bundle;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.SilenceMediaSource;
import androidx.media3.session.MediaLibraryService;
import androidx.media3.session.MediaSession;
import androidx.media3.session.SessionCommand;
import androidx.media3.session.SessionResult;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.altero.pugpigaudio.android.AudioActionBroadcastReceiver;
import com.altero.pugpigaudio.domain.AudioDownloadManager;
import com.altero.pugpigaudio.io.AudioPlayerCache;
import com.altero.pugpigbolt.App;

import java.util.List;

/**
 * Plays the audio queue and publishes it through a Media3 library session. The playlist always
 * ends with one trailing item, a moment of silence: the items before the current one are the
 * history, the ones after it up to the trailing item are the queue, and reaching the trailing item
 * means everything has been played.
 */
public class AudioPlayerService extends MediaLibraryService {

    /**
     * Removes every queued item after the current one; the current item and the history stay.
     */
    public static final SessionCommand CLEAR_QUEUE_COMMAND = new SessionCommand("com.altero.pugpigaudio.service.AudioPlayerService.CLEAR_QUEUE", Bundle.EMPTY);

    private static final long SKIP_INCREMENT_MS = 15000;

    private ExoPlayer player;
    private MediaLibrarySession session;
    private boolean startReported;

    @Override
    public void onCreate() {
        super.onCreate();
        player = new ExoPlayer.Builder(this)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(AudioPlayerCache.getDataSourceFactory()))
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_SPEECH).build(), true)
                .setHandleAudioBecomingNoisy(true)
                .setSeekBackIncrementMs(SKIP_INCREMENT_MS)
                .setSeekForwardIncrementMs(SKIP_INCREMENT_MS)
                .build();
        player.setMediaSource(new SilenceMediaSource(1));
        player.prepare();
        player.addListener(new AnalyticsListener());

        // Notification artwork is loaded at the platform's large icon size.
        Size artworkSize = new Size(getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width), getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height));
        session = new MediaLibrarySession.Builder(this, player, new SessionCallback())
                .setBitmapLoader(new AudioBitmapLoader(artworkSize, getResources()))
                .build();
    }

    @Nullable
    @Override
    public MediaLibrarySession onGetSession(@NonNull MediaSession.ControllerInfo controllerInfo) {
        return session;
    }

    @Override
    public void onDestroy() {
        player.release();
        session.release();
        super.onDestroy();
    }

    private class SessionCallback implements MediaLibrarySession.Callback {

        @NonNull
        @Override
        public MediaSession.ConnectionResult onConnect(@NonNull MediaSession session, @NonNull MediaSession.ControllerInfo controller) {
            return new MediaSession.ConnectionResult.AcceptedResultBuilder(session)
                    .setAvailableSessionCommands(MediaSession.ConnectionResult.DEFAULT_SESSION_AND_LIBRARY_COMMANDS.buildUpon().add(CLEAR_QUEUE_COMMAND).build())
                    .build();
        }

        /**
         * Items keep the uri and cache key they were built with. Items queued from an "add item"
         * connection bring a dismissed mini player back, and open connections that let go of an
         * empty queue are told to connect again.
         */
        @NonNull
        @Override
        public ListenableFuture<List<MediaItem>> onAddMediaItems(@NonNull MediaSession mediaSession, @NonNull MediaSession.ControllerInfo controller, @NonNull List<MediaItem> mediaItems) {
            if (AudioPlayerCache.availableOfflineEnabled) {
                for (MediaItem mediaItem : mediaItems) {
                    AudioDownloadManager.download(mediaItem);
                }
            }
            if (controller.getConnectionHints().getBoolean(AudioServiceConnection.ADD_MEDIA_ITEMS_HINT)) {
                App.getAudioPreferences().setShowMiniPlayer(true);
                sendBroadcast(AudioActionBroadcastReceiver.Companion.buildIntent(AudioPlayerService.this, AudioActionBroadcastReceiver.Action.MediaItemsAdded));
            }
            return Futures.immediateFuture(mediaItems);
        }

        @NonNull
        @Override
        public ListenableFuture<SessionResult> onCustomCommand(@NonNull MediaSession session, @NonNull MediaSession.ControllerInfo controller, @NonNull SessionCommand customCommand, @NonNull Bundle args) {
            if (CLEAR_QUEUE_COMMAND.customAction.equals(customCommand.customAction)) {
                // After the trailing item has been reached there is nothing left to remove.
                int lastIndex = player.getMediaItemCount() - 1;
                player.removeMediaItems(Math.min(player.getCurrentMediaItemIndex() + 1, lastIndex), lastIndex);
                return Futures.immediateFuture(new SessionResult(SessionResult.RESULT_SUCCESS));
            }
            return Futures.immediateFuture(new SessionResult(SessionResult.RESULT_ERROR_NOT_SUPPORTED));
        }
    }

    /**
     * Reports each item once when it first plays, and again when it plays through to the next
     * one.
     */
    private class AnalyticsListener implements Player.Listener {

        @Override
        public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason) {
            if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION && oldPosition.mediaItem != null) {
                App.getAnalytics().trackAudioTrackComplete(oldPosition.mediaItem, oldPosition.positionMs);
            }
        }

        @Override
        public void onEvents(@NonNull Player player, @NonNull Player.Events events) {
            if (events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION)) {
                startReported = false;
            }
            if (!startReported && player.isPlaying() && player.getCurrentMediaItemIndex() < player.getMediaItemCount() - 1) {
                startReported = true;
                App.getAnalytics().trackAudioStartedPlaying(player.getCurrentMediaItem(), player.getCurrentPosition(), player.getDuration());
            }
        }
    }
}
