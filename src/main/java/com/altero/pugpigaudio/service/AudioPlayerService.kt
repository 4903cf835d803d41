package com.altero.pugpigaudio.service

import android.os.Bundle
import android.util.Size
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.SilenceMediaSource
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionResult
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.altero.pugpigaudio.android.AudioActionBroadcastReceiver
import com.altero.pugpigaudio.domain.AudioDownloadManager
import com.altero.pugpigaudio.io.AudioPlayerCache
import com.altero.pugpigbolt.App
import kotlin.math.min

/**
 * Plays the audio queue and publishes it through a Media3 library session. The playlist always
 * ends with one trailing item, a moment of silence: the items before the current one are the
 * history, the ones after it up to the trailing item are the queue, and reaching the trailing item
 * means everything has been played.
 */
class AudioPlayerService : MediaLibraryService() {

    private lateinit var player: ExoPlayer
    private lateinit var session: MediaLibrarySession
    /**
     * Reset on every item change, so each item reports its start once.
     */
    private var startReported = false

    override fun onCreate() {
        super.onCreate()
        // true lets the player take and give up audio focus itself. Becoming noisy pauses it when
        // headphones are unplugged.
        player = ExoPlayer.Builder(this)
            .setMediaSourceFactory(DefaultMediaSourceFactory(AudioPlayerCache.getDataSourceFactory()))
            .setAudioAttributes(AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_SPEECH).build(), true)
            .setHandleAudioBecomingNoisy(true)
            .setSeekBackIncrementMs(SKIP_INCREMENT_MS)
            .setSeekForwardIncrementMs(SKIP_INCREMENT_MS)
            .build()
        // The trailing item is one microsecond of silence and is in place before any track is
        // added.
        player.setMediaSource(SilenceMediaSource(1))
        player.prepare()
        player.addListener(AnalyticsListener())

        // Notification artwork is loaded at the platform's large icon size.
        val artworkSize = Size(resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width), resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height))
        session = MediaLibrarySession.Builder(this, player, SessionCallback())
            .setBitmapLoader(AudioBitmapLoader(artworkSize, resources))
            .build()
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaLibrarySession? = session

    override fun onDestroy() {
        player.release()
        session.release()
        super.onDestroy()
    }

    private inner class SessionCallback : MediaLibrarySession.Callback {

        override fun onConnect(session: MediaSession, controller: MediaSession.ControllerInfo): MediaSession.ConnectionResult {
            // The clear queue command must be listed here. Otherwise controllers cannot send it
            // and onCustomCommand never sees it.
            return MediaSession.ConnectionResult.AcceptedResultBuilder(session)
                .setAvailableSessionCommands(MediaSession.ConnectionResult.DEFAULT_SESSION_AND_LIBRARY_COMMANDS.buildUpon().add(CLEAR_QUEUE_COMMAND).build())
                .build()
        }

        /**
         * Items keep the uri and cache key they were built with. Items queued from an "add item"
         * connection bring a dismissed mini player back, and open connections that let go of an
         * empty queue are told to connect again.
         */
        override fun onAddMediaItems(mediaSession: MediaSession, controller: MediaSession.ControllerInfo, mediaItems: List<MediaItem>): ListenableFuture<List<MediaItem>> {
            // Downloads start before the items join the playlist, and only while offline listening
            // is on.
            if (AudioPlayerCache.availableOfflineEnabled) {
                for (mediaItem in mediaItems) {
                    AudioDownloadManager.download(mediaItem)
                }
            }
            if (controller.connectionHints.getBoolean(AudioServiceConnection.ADD_MEDIA_ITEMS_HINT)) {
                App.getAudioPreferences().setShowMiniPlayer(true)
                sendBroadcast(AudioActionBroadcastReceiver.buildIntent(this@AudioPlayerService, AudioActionBroadcastReceiver.Action.MediaItemsAdded))
            }
            return Futures.immediateFuture(mediaItems)
        }

        override fun onCustomCommand(session: MediaSession, controller: MediaSession.ControllerInfo, customCommand: SessionCommand, args: Bundle): ListenableFuture<SessionResult> {
            if (CLEAR_QUEUE_COMMAND.customAction == customCommand.customAction) {
                // After the trailing item has been reached there is nothing left to remove.
                val lastIndex = player.mediaItemCount - 1
                // toIndex is exclusive, so the trailing item stays. With [A, B, C, silence] and B
                // current this removes C only. With silence current, min gives 3 to 3 and nothing
                // is removed.
                player.removeMediaItems(min(player.currentMediaItemIndex + 1, lastIndex), lastIndex)
                return Futures.immediateFuture(SessionResult(SessionResult.RESULT_SUCCESS))
            }
            return Futures.immediateFuture(SessionResult(SessionResult.RESULT_ERROR_NOT_SUPPORTED))
        }
    }

    /**
     * Reports each item once when it first plays, and again when it plays through to the next
     * one.
     */
    private inner class AnalyticsListener : Player.Listener {

        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION && oldPosition.mediaItem != null) {
                // An automatic transition means the old item played to its end. A seek or a skip
                // is not reported as complete.
                App.getAnalytics().trackAudioTrackComplete(oldPosition.mediaItem, oldPosition.positionMs)
            }
        }

        override fun onEvents(player: Player, events: Player.Events) {
            if (events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION)) {
                startReported = false
            }
            // The last index is the trailing silence, which is never reported as started.
            if (!startReported && player.isPlaying && player.currentMediaItemIndex < player.mediaItemCount - 1) {
                startReported = true
                App.getAnalytics().trackAudioStartedPlaying(player.currentMediaItem, player.currentPosition, player.duration)
            }
        }
    }

    companion object {
        /**
         * Removes every queued item after the current one; the current item and the history stay.
         */
        @JvmField
        val CLEAR_QUEUE_COMMAND = SessionCommand("com.altero.pugpigaudio.service.AudioPlayerService.CLEAR_QUEUE", Bundle.EMPTY)

        /**
         * 15 seconds for both skip back and skip forward.
         */
        private const val SKIP_INCREMENT_MS = 15000L
    }
}
