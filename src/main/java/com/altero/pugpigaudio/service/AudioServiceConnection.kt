/*
 * Keeps a MediaBrowser connection to AudioPlayerService for a caller-driven lifecycle and forwards
 * playback, queue and command changes to a Delegate. onStart marks the connection active, builds
 * the browser asynchronously and registers a broadcast receiver; onStop reverses both. onStart
 * must come before onStop, because onStop unregisters the receiver without checking whether it was
 * registered. Once the browser arrives, the delegate gets a full snapshot of state, and a Listener
 * then relays later changes. The queue helpers leave the last timeline window out of what they
 * report, and the companion offers a one-shot connection that adds a single item and then stops.
 */
package com.altero.pugpigaudio.service

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.session.MediaBrowser
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionResult
import androidx.media3.session.SessionToken
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import com.altero.pugpigaudio.android.AudioActionBroadcastReceiver
import com.altero.pugpigbolt.App

class AudioServiceConnection(val context: Context, val delegate: Delegate? = null, val hints: Bundle = bundleOf()) {

    interface Delegate {
        fun onAudioServiceConnected(connection: AudioServiceConnection, mediaBrowser: MediaBrowser)
        fun onAudioServiceDisconnected()
        fun onPlaybackStateChanged(playbackState: Int, isPlaying: Boolean)
        fun onAvailableCommandsChanged(availableCommands: Player.Commands)
        fun onCurrentTrackChanged(mediaItem: MediaItem?)
        fun onMediaItemsChanged(mediaItems: List<MediaItem>)
    }

    private var mediaBrowserFuture: ListenableFuture<MediaBrowser>? = null
    private var mediaBrowser: MediaBrowser? = null
    /**
     * Stops connectToService from opening a connection after onStop, whether the call comes from
     * the receiver or from a late caller.
     */
    private var isActive = false

    private val audioActionBroadcastReceiver = AudioActionBroadcastReceiver {
        // Reconnects only when no connection attempt exists and the broadcast reports added media
        // items; connectToService still ignores this while inactive.
        if (mediaBrowserFuture == null && it == AudioActionBroadcastReceiver.Action.MediaItemsAdded) {
            connectToService()
        }
    }

    fun onStart() {
        isActive = true
        connectToService()

        ContextCompat.registerReceiver(context, audioActionBroadcastReceiver, audioActionBroadcastReceiver.getIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    fun onStop() {
        isActive = false
        disconnectFromService()
        context.unregisterReceiver(audioActionBroadcastReceiver)
    }

    private fun connectToService() {
        if (!isActive) {
            return
        }

        val sessionToken = SessionToken(context, ComponentName(context, AudioPlayerService::class.java))
        // The hints go to the service with the connection request; the companion uses them to mark
        // an add-items connection.
        mediaBrowserFuture = MediaBrowser.Builder(context, sessionToken).setConnectionHints(hints).buildAsync()
        // Runs on whichever thread completes the future, because the executor is direct.
        mediaBrowserFuture?.addListener({
            // Prevents a second browser from being published if one is already set.
            if (mediaBrowser == null) {
                try {
                    mediaBrowserFuture?.let { future ->
                        if (future.isDone && !future.isCancelled) {
                            setMediaBrowser(future.get())
                        }
                    }
                } catch (e: Exception) {
                    App.getLog().w("AudioServiceConnection: unable to get media browser: %s", e.toString())
                }
            }
        }, MoreExecutors.directExecutor())
    }

    fun disconnectFromService() {
        // When no connection attempt is held, nothing happens and the delegate is not notified.
        // Otherwise releaseFuture releases the browser or cancels a build that is still pending.
        mediaBrowserFuture?.let {
            MediaBrowser.releaseFuture(it)
            mediaBrowserFuture = null
            mediaBrowser = null

            delegate?.onAudioServiceDisconnected()
        }
    }

    private fun setMediaBrowser(mediaBrowser: MediaBrowser) {
        this.mediaBrowser = mediaBrowser

        // The delegate first receives the connection, then a snapshot of track, queue, commands
        // and state, so it starts from a consistent view before the listener delivers changes;
        // without a delegate, no listener is attached.
        delegate?.let { delegate ->
            delegate.onAudioServiceConnected(this, mediaBrowser)
            delegate.onCurrentTrackChanged(getCurrentMediaItem())
            delegate.onMediaItemsChanged(getMediaItems())
            delegate.onAvailableCommandsChanged(mediaBrowser.availableCommands)
            delegate.onPlaybackStateChanged(mediaBrowser.playbackState, mediaBrowser.isPlaying)

            mediaBrowser.addListener(Listener(mediaBrowser))
        }
    }

    fun getCurrentDuration(): Long? = mediaBrowser?.duration

    fun getCurrentPosition(): Long? = mediaBrowser?.currentPosition

    fun getCurrentMediaItem(): MediaItem? {
        return mediaBrowser?.let { mediaBrowser ->
            if (mediaBrowser.currentMediaItemIndex < mediaBrowser.currentTimeline.windowCount - 1) {
                mediaBrowser.currentMediaItem
            } else null
        }
    }

    fun getMediaItems(): List<MediaItem> {
        // Lists every window except the last: windowCount 4 gives items 0, 1 and 2, while
        // windowCount 1 or 0 gives an empty list.
        return mediaBrowser?.let { mediaBrowser ->
            (0 until mediaBrowser.currentTimeline.windowCount - 1).map { index ->
                mediaBrowser.getMediaItemAt(index)
            }
        } ?: emptyList()
    }

    /**
     * C.INDEX_UNSET marks the disconnected case.
     */
    fun getCurrentMediaItemIndex(): Int = mediaBrowser?.currentMediaItemIndex ?: C.INDEX_UNSET

    /**
     * A single window counts as empty, which matches the helpers above that leave out the last
     * window.
     */
    fun isEmpty(): Boolean = (mediaBrowser?.currentTimeline?.windowCount ?: 0) <= 1

    // Custom player commands

    fun sendCustomCommand(sessionCommand: SessionCommand, args: Bundle, completion: ((success: Boolean) -> Unit)? = null) {
        // Without a browser the command is dropped and completion is never called.
        val mediaBrowser = mediaBrowser ?: return
        val result = mediaBrowser.sendCustomCommand(sessionCommand, args)
        if (completion != null) {
            Futures.addCallback(result, object : FutureCallback<SessionResult>{
                override fun onSuccess(result: SessionResult?) {
                    // A null result counts as failure; only RESULT_SUCCESS yields true.
                    completion(result?.resultCode == SessionResult.RESULT_SUCCESS)
                }

                override fun onFailure(t: Throwable) {
                    completion(false)
                }
            }, MoreExecutors.directExecutor())
        }
    }

    // Playlist

    fun moveMediaItem(fromIndex: Int, toIndex: Int) {
        // Queue edits do nothing while disconnected, and any exception from the browser is logged
        // rather than thrown.
        try {
            mediaBrowser?.moveMediaItem(fromIndex, toIndex)
        } catch (e: Exception) {
            App.getLog().w("AudioServiceConnection: unable to move media item: %s", e.toString())
        }
    }

    fun removeMediaItem(removeIndex: Int) {
        try {
            mediaBrowser?.removeMediaItem(removeIndex)
        } catch (e: Exception) {
            App.getLog().w("AudioServiceConnection: unable to remove media item: %s", e.toString())
        }
    }

    fun removeMediaItems(fromIndex: Int, toIndex: Int) {
        try {
            mediaBrowser?.removeMediaItems(fromIndex, toIndex)
        } catch (e: Exception) {
            App.getLog().w("AudioServiceConnection: unable to remove media items: %s", e.toString())
        }
    }

    fun addMediaItem(mediaItem: MediaItem, addToFront: Boolean, shouldPlay: Boolean) {
        try {
            val mediaBrowser = mediaBrowser ?: return

            val currentMediaItemIndex = mediaBrowser.currentMediaItemIndex
            // These two flags read mediaItemCount, while isEmpty below reads the timeline's window
            // count.
            val isAtEndOfQueue = currentMediaItemIndex == mediaBrowser.mediaItemCount - 1
            val isQueueEmpty = mediaBrowser.mediaItemCount <= 1

            // Example with current index 2, five items, addToFront true and shouldPlay false: the
            // player is not at the end (2 is not 4), so the index becomes 3, just after the
            // current item; with shouldPlay true it becomes 2 and takes the current slot.
            // Otherwise the item goes in at mediaItemCount - 1, ahead of the final item: with five
            // items it lands at 4 and the old last item moves to 5.
            val index = when {
                addToFront && !isEmpty() -> {
                    val increaseIndex = !shouldPlay && !isAtEndOfQueue
                    if (increaseIndex) currentMediaItemIndex + 1 else currentMediaItemIndex
                }
                else -> mediaBrowser.mediaItemCount - 1
            }

            mediaBrowser.addMediaItem(index, mediaItem)

            // Playback starts when it is requested, or for a front insert into a queue that is
            // empty or already at its end.
            val shouldActivateQueued = shouldPlay || (addToFront && (isQueueEmpty || isAtEndOfQueue))
            // A player sitting on the last item is moved onto the new item even when not playing,
            // with playWhenReady false so it stays paused there.
            if (shouldActivateQueued || isAtEndOfQueue) {
                mediaBrowser.seekTo(index, 0L)
                mediaBrowser.playWhenReady = shouldActivateQueued
                if (shouldActivateQueued) {
                    mediaBrowser.play()
                }
            }

            // Recorded only after the insert and any seek succeed, because an exception skips this
            // line.
            App.getAnalytics().trackAudioAddToQueue(mediaItem)

        } catch (e: Exception) {
            App.getLog().w("AudioServiceConnection: unable to add media item: %s", e.toString())
        }
    }

    // Listener

    private inner class Listener(private val mediaBrowser: MediaBrowser) : Player.Listener {

        /**
         * The passed item is ignored and recomputed, so the last-window rule of
         * getCurrentMediaItem still applies.
         */
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            delegate?.onCurrentTrackChanged(getCurrentMediaItem())
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            delegate?.onPlaybackStateChanged(playbackState, mediaBrowser.isPlaying)
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            super.onTimelineChanged(timeline, reason)
            delegate?.onMediaItemsChanged(getMediaItems())
        }

        /**
         * Both values are read from the browser, so the delegate always gets the state and the
         * playing flag together.
         */
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            delegate?.onPlaybackStateChanged(mediaBrowser.playbackState, mediaBrowser.isPlaying)
        }

        override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
            delegate?.onAvailableCommandsChanged(availableCommands)
        }

    }

    companion object {
        const val ADD_MEDIA_ITEMS_HINT = "com.altero.pugpigaudio.service.AudioServiceConnection.ADD_MEDIA_ITEMS_HINT"

        /**
         * Opens a short-lived connection with ADD_MEDIA_ITEMS_HINT set and adds the item once
         * connected. It then stops, which releases the browser and unregisters the receiver.
         */
        fun addMediaItem(context: Context, mediaItem: MediaItem, addToFront: Boolean, shouldPlay: Boolean) {
            val delegate = object : SimpleDelegate() {
                override fun onAudioServiceConnected(connection: AudioServiceConnection, mediaBrowser: MediaBrowser) {
                    connection.addMediaItem(mediaItem, addToFront, shouldPlay)

                    connection.onStop()
                }
            }
            val hints = bundleOf(ADD_MEDIA_ITEMS_HINT to true)
            AudioServiceConnection(context, delegate, hints).onStart()
        }

        /**
         * Every callback is a no-op, so a delegate overrides only the ones it needs.
         */
        open class SimpleDelegate : Delegate {
            override fun onAudioServiceConnected(connection: AudioServiceConnection, mediaBrowser: MediaBrowser) {}
            override fun onAudioServiceDisconnected() {}
            override fun onPlaybackStateChanged(playbackState: Int, isPlaying: Boolean) {}
            override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {}
            override fun onCurrentTrackChanged(mediaItem: MediaItem?) {}
            override fun onMediaItemsChanged(mediaItems: List<MediaItem>) {}
        }
    }
}
