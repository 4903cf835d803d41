/*
 * Builds the player screen when the view is created: list adapter, control descriptions, the
 * share, download and seek handlers, and a first pass with no track so every control starts off.
 * While started, AudioServiceConnection callbacks store the current item, the available commands
 * and the browser in fields, which updateControls, updateProgress and the button handlers read. A
 * main-thread runnable refreshes the position every 500 ms between onStart and onStop. Row taps,
 * drags and swipes from the adapter go back to the browser or the service connection, which in
 * turn report the new list or track through the same callbacks.
 */
package com.altero.pugpigaudio.ui.fragment

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.util.LruCache
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.offline.Download
import androidx.media3.session.MediaBrowser
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.slider.Slider
import com.altero.pugpigaudio.domain.AudioDownloadManager
import com.altero.pugpigaudio.domain.artworkUri
import com.altero.pugpigaudio.domain.getTitle
import com.altero.pugpigaudio.domain.shareMediaItem
import com.altero.pugpigaudio.domain.subtitle
import com.altero.pugpigaudio.domain.userDefinedUrl
import com.altero.pugpigaudio.service.AudioPlayerService
import com.altero.pugpigaudio.service.AudioServiceConnection
import com.altero.pugpigaudio.ui.adapter.AudioPlayerAdapter
import com.altero.pugpigaudio.ui.adapter.QueueHeaderViewHolder
import com.altero.pugpigaudio.util.AudioBitmapUtils
import com.altero.pugpigaudio.util.AudioUriUtils
import com.altero.pugpigbolt.App
import com.altero.pugpigbolt.R
import com.altero.pugpigbolt.databinding.FragmentAudioPlayerBinding
import com.altero.pugpigbolt.ui.views.setUpWithNavController
import com.altero.pugpigbolt.util.StringUtils
import java.text.DecimalFormat
import kotlin.math.max
import kotlin.math.min

/**
 * The full audio player: the track now playing with its controls, then the up-next queue and the
 * history. It talks to AudioPlayerService through an AudioServiceConnection while started.
 */
class AudioPlayerFragment : Fragment(), AudioServiceConnection.Delegate, QueueHeaderViewHolder.EventListener, AudioPlayerAdapter.Listener {

    private lateinit var binding: FragmentAudioPlayerBinding
    /**
     * Created in onCreate rather than onCreateView, because onCreateView already reads the item
     * list and index from it through onCurrentTrackChanged(null).
     */
    private lateinit var serviceConnection: AudioServiceConnection
    private lateinit var adapter: AudioPlayerAdapter
    /**
     * Holds at most 20 bitmaps, since LruCache counts each entry as one by default. The
     * now-playing image and the list rows share it, keyed by artwork URI string.
     */
    private val bitmapCache = LruCache<String, Bitmap>(20)
    /**
     * Set on connect and cleared on disconnect. The slider and row taps reach it through ?., so
     * they do nothing while disconnected.
     */
    private var mediaBrowser: MediaBrowser? = null
    /**
     * Null when nothing is playing, including once the whole queue has been played.
     */
    private var currentItem: MediaItem? = null
    /**
     * Starts empty, so updateControls disables every command-driven control until the service
     * first reports its commands.
     */
    private var availableCommands: Player.Commands = Player.Commands.EMPTY
    /**
     * True while a finger is on the slider, so the 500 ms refresh does not pull the thumb back to
     * the playing position mid-drag.
     */
    private var isSeeking = false
    private val progressHandler = Handler(Looper.getMainLooper())
    /**
     * Reschedules itself every 500 ms. onStart runs it once at once and onStop removes the pending
     * post, so only one chain runs at a time.
     */
    private val progressUpdater: Runnable = object : Runnable {
        override fun run() {
            updateProgress()
            progressHandler.postDelayed(this, 500)
        }
    }

    //----------------------------------------------------
    // region Lifecycle
    //----------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        serviceConnection = AudioServiceConnection(requireContext(), this, Bundle())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_audio_player, container, false)
        binding.theme = App.getTheme()
        // The toolbar takes its tint now, so the back icon set up below is tinted to match.
        binding.executePendingBindings()
        binding.toolbar.setUpWithNavController(findNavController())

        adapter = AudioPlayerAdapter(this, this, bitmapCache)
        binding.mediaItemList.layoutManager = LinearLayoutManager(requireContext())
        binding.mediaItemList.adapter = adapter
        adapter.attachTouchHelper(binding.mediaItemList)

        val controls = binding.controls
        controls.skipBehind.contentDescription = StringUtils.getLocalisableString(R.string.audioplayer_description_control_skip_behind)
        controls.skipAhead.contentDescription = StringUtils.getLocalisableString(R.string.audioplayer_description_control_skip_ahead)
        controls.previousTrack.contentDescription = StringUtils.getLocalisableString(R.string.audioplayer_description_control_previous_track)
        controls.nextTrack.contentDescription = StringUtils.getLocalisableString(R.string.audioplayer_description_control_next_track)
        controls.playbackRate.contentDescription = StringUtils.getLocalisableString(R.string.audioplayer_description_control_playback_rate)
        controls.download.contentDescription = StringUtils.getLocalisableString(R.string.audioplayer_description_control_download)
        controls.share.contentDescription = StringUtils.getLocalisableString(R.string.audioplayer_description_control_share)

        // The share button is visible only when currentItem is non-null and its URL is shareable,
        // as set in onCurrentTrackChanged.
        controls.share.setOnClickListener { currentItem!!.shareMediaItem(requireContext()) }
        controls.download.setOnClickListener {
            // Shows the queued state at once, hiding the button, before the download manager
            // reports anything.
            AudioDownloadManager.download(currentItem)
            showDownloadState(Download.STATE_QUEUED)
        }
        controls.slider.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {
                isSeeking = true
            }

            override fun onStopTrackingTouch(slider: Slider) {
                isSeeking = false
                // Slider values are seconds, so 83.5 becomes a seek to 83500 ms. The seek is sent
                // only on release, not during the drag.
                mediaBrowser?.seekTo((slider.value * 1000).toLong())
            }
        })

        // Everything stays off until the service says what it can do.
        onCurrentTrackChanged(null)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Connects first so the immediate progress run below can read position and duration if
        // they are already known.
        serviceConnection.onStart()
        progressUpdater.run()
    }

    override fun onResume() {
        super.onResume()
        App.getAnalytics().trackAudioPlayerAppear(requireActivity())
    }

    override fun onStop() {
        super.onStop()
        // The loop stops before the disconnect, so no refresh runs against a closed connection.
        progressHandler.removeCallbacks(progressUpdater)
        serviceConnection.onStop()
    }

    //----------------------------------------------------
    // region AudioServiceConnection.Delegate
    //----------------------------------------------------

    override fun onAudioServiceConnected(connection: AudioServiceConnection, mediaBrowser: MediaBrowser) {
        // The listeners below capture this browser directly, so they are set again on every
        // connect.
        this.mediaBrowser = mediaBrowser
        val controls = binding.controls

        // Each control reports the item and position it acted on.
        controls.playPause.playOnClickListener = View.OnClickListener {
            mediaBrowser.play()
            App.getAnalytics().trackAudioPlay(currentItem, mediaBrowser.currentPosition, mediaBrowser.duration)
        }
        controls.playPause.pauseOnClickListener = View.OnClickListener {
            mediaBrowser.pause()
            App.getAnalytics().trackAudioPause(currentItem, mediaBrowser.currentPosition, mediaBrowser.duration)
        }
        controls.skipBehind.setOnClickListener {
            mediaBrowser.seekBack()
            App.getAnalytics().trackAudioSeekBack15(currentItem, mediaBrowser.currentPosition)
        }
        controls.skipAhead.setOnClickListener {
            mediaBrowser.seekForward()
            App.getAnalytics().trackAudioSeekForward15(currentItem, mediaBrowser.currentPosition)
        }
        controls.previousTrack.setOnClickListener {
            // Logged before the skip, so position and duration belong to the track being left.
            App.getAnalytics().trackAudioSkipBack(currentItem, mediaBrowser.currentPosition, mediaBrowser.duration)
            mediaBrowser.seekToPreviousMediaItem()
        }
        controls.nextTrack.setOnClickListener {
            App.getAnalytics().trackAudioSkipForward(currentItem, mediaBrowser.currentPosition, mediaBrowser.duration)
            mediaBrowser.seekToNextMediaItem()
        }
        controls.playbackRate.setOnClickListener {
            // With a speed of 1.5 the match at index 2 picks 2. With 0.75, the last entry, the
            // loop never checks it, so the rate stays at 1 and wraps. Any speed outside the list,
            // such as 1.1, also falls back to 1. The comparison is exact float equality.
            var rate = PLAYBACK_RATES[0]
            for (i in 0 until PLAYBACK_RATES.size - 1) {
                if (PLAYBACK_RATES[i] == mediaBrowser.playbackParameters.speed) {
                    rate = PLAYBACK_RATES[i + 1]
                }
            }
            mediaBrowser.setPlaybackSpeed(rate)
            showPlaybackRate(rate)
        }
        // Shows the speed the service already has, which may differ from 1 after a reconnect.
        showPlaybackRate(mediaBrowser.playbackParameters.speed)
    }

    override fun onAudioServiceDisconnected() {
        mediaBrowser = null
    }

    override fun onPlaybackStateChanged(playbackState: Int, isPlaying: Boolean) {
        val controls = binding.controls
        val isBuffering = playbackState == Player.STATE_BUFFERING
        controls.buffering.visibility = if (isBuffering) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the button's space, so the spinner takes its place
        // without shifting the layout.
        controls.playPause.visibility = if (isBuffering) View.INVISIBLE else View.VISIBLE
        // Shown as playing only when ready; a player that wants to play but is buffering or ended
        // shows play.
        controls.playPause.isPlaying = playbackState == Player.STATE_READY && isPlaying
    }

    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
        this.availableCommands = availableCommands
        updateControls()
    }

    override fun onCurrentTrackChanged(mediaItem: MediaItem?) {
        currentItem = mediaItem
        binding.playingNow.title.text = mediaItem?.getTitle() ?: ""
        binding.playingNow.subtitle.text = mediaItem?.subtitle ?: ""

        val artworkUri = mediaItem?.artworkUri
        // Uri.EMPTY is treated like no artwork, so it gets the default image.
        if (artworkUri != null && Uri.EMPTY != artworkUri) {
            // The image is square at its layout width. If that width is not positive, decode skips
            // subsampling.
            val size = binding.playingNow.image.layoutParams.width
            AudioBitmapUtils.applyBitmapToImageView(artworkUri.toString(), binding.playingNow.image, Size(size, size), bitmapCache, null)
        } else {
            // Clearing the tag makes applyBitmapToImageView drop any image still loading for the
            // previous track.
            binding.playingNow.image.tag = null
            binding.playingNow.image.setImageDrawable(App.getTheme().miniplayer_default_image ?: binding.root.context.getDrawable(R.drawable.audio_waves))
        }

        binding.controls.share.visibility = if (mediaItem != null && AudioUriUtils.isShareable(mediaItem.userDefinedUrl)) View.VISIBLE else View.GONE
        // INVISIBLE keeps the row's spacing when there is no track.
        binding.controls.downloadContainer.visibility = if (mediaItem == null) View.INVISIBLE else View.VISIBLE
        if (mediaItem != null) {
            // The state may come after the track has changed again.
            AudioDownloadManager.stateForMediaItem(mediaItem) { state ->
                if (mediaItem === currentItem) {
                    showDownloadState(state)
                }
            }
        }

        // The list is rebuilt on every track change, since the current index decides which items
        // are queue and which are history.
        adapter.setMediaItems(serviceConnection.getMediaItems(), serviceConnection.getCurrentMediaItemIndex())
        updateControls()
        updateProgress()
    }

    override fun onMediaItemsChanged(mediaItems: List<MediaItem>) {
        // Uses the list passed in, but the index still comes from the connection.
        adapter.setMediaItems(mediaItems, serviceConnection.getCurrentMediaItemIndex())
        updateControls()
    }

    //----------------------------------------------------
    // region List events
    //----------------------------------------------------

    override fun onDownloadToggled(checked: Boolean) {
        // Rows and the current track show their new download state.
        adapter.notifyDataSetChanged()
        // Re-running with the same item refreshes its download state, the list and the controls.
        onCurrentTrackChanged(currentItem)
    }

    override fun onClearQueueSelected() {
        // Analytics are logged only when the service reports the clear succeeded.
        serviceConnection.sendCustomCommand(AudioPlayerService.CLEAR_QUEUE_COMMAND, Bundle.EMPTY) { success ->
            if (success) {
                App.getAnalytics().trackAudioClear()
            }
        }
    }

    override fun onMediaItemSelected(index: Int) {
        mediaBrowser?.let {
            // The index is a player index from the adapter; playback starts from the beginning of
            // that item.
            it.seekTo(index, 0L)
            it.play()
        }
    }

    override fun onMediaItemMoved(fromIndex: Int, toIndex: Int) {
        // Only the service is told; the new order comes back through onMediaItemsChanged.
        serviceConnection.moveMediaItem(fromIndex, toIndex)
    }

    override fun onMediaItemRemoved(index: Int) {
        serviceConnection.removeMediaItem(index)
    }

    //----------------------------------------------------
    // region UI helpers
    //----------------------------------------------------

    /**
     * Controls work only on a current track and when the service offers their command; previous
     * and next also need a track on that side.
     */
    private fun updateControls() {
        val controls = binding.controls
        val hasTrack = currentItem != null
        // With 3 items and index 0, previous is off and next is on; at index 2 next is off, since
        // 2 < 2 fails.
        val index = serviceConnection.getCurrentMediaItemIndex()
        controls.playPause.isEnabled = hasTrack && availableCommands.contains(Player.COMMAND_PLAY_PAUSE)
        controls.skipBehind.isEnabled = hasTrack && availableCommands.contains(Player.COMMAND_SEEK_BACK)
        controls.skipAhead.isEnabled = hasTrack && availableCommands.contains(Player.COMMAND_SEEK_FORWARD)
        controls.slider.isEnabled = hasTrack && availableCommands.contains(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM)
        controls.playbackRate.isEnabled = hasTrack && availableCommands.contains(Player.COMMAND_SET_SPEED_AND_PITCH)
        controls.previousTrack.isEnabled = hasTrack && index > 0 && availableCommands.contains(Player.COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM)
        controls.nextTrack.isEnabled = hasTrack && index < serviceConnection.getMediaItems().size - 1 && availableCommands.contains(Player.COMMAND_SEEK_TO_NEXT_MEDIA_ITEM)
        // Download needs only a track, not a player command.
        controls.download.isEnabled = hasTrack
    }

    private fun updateProgress() {
        val controls = binding.controls
        val duration = serviceConnection.getCurrentDuration()
        val position = serviceConnection.getCurrentPosition()
        // An unknown or zero duration, or no track, clears the times and resets the slider.
        if (currentItem == null || duration == null || position == null || duration <= 0) {
            controls.slider.value = 0f
            controls.timeElapsed.text = ""
            controls.trackLength.text = ""
            return
        }

        // The slider works in seconds; while the user drags it, it is left alone.
        val seconds = duration / 1000f
        // At least 1, so a track under a second still has a usable range. For example, 900 ms
        // gives 0.9 s, raised to 1.
        controls.slider.valueTo = max(seconds, 1f)
        if (!isSeeking) {
            // Clamped to the range; a position of 185400 ms in a 180000 ms track gives 185.4,
            // which is cut to 180.
            controls.slider.value = max(0f, min(position / 1000f, controls.slider.valueTo))
        }
        // Whole seconds by integer division: 185400 ms becomes 185, shown as 03:05.
        controls.timeElapsed.text = DateUtils.formatElapsedTime(position / 1000)
        controls.trackLength.text = DateUtils.formatElapsedTime(duration / 1000)
    }

    private fun showPlaybackRate(rate: Float) {
        // "0.##" drops trailing zeros: 1 shows as 1, 1.5 as 1.5 and 1.25 as 1.25.
        binding.controls.playbackRate.text = StringUtils.getLocalisableString(R.string.audioplayer_playback_rate, DecimalFormat("0.##").format(rate.toDouble()))
    }

    private fun showDownloadState(state: Int) {
        val controls = binding.controls
        // Any other state, such as a failed or removed download, brings the download button back
        // with both indicators hidden.
        val isDownloading = state == Download.STATE_QUEUED || state == Download.STATE_DOWNLOADING
        val isDownloaded = state == Download.STATE_COMPLETED
        controls.download.visibility = if (isDownloading || isDownloaded) View.GONE else View.VISIBLE
        controls.downloadingIndicator.visibility = if (isDownloading) View.VISIBLE else View.GONE
        controls.downloadedIndicator.visibility = if (isDownloaded) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * The playback rate button steps through these in turn, wrapping round to the first.
         */
        private val PLAYBACK_RATES = floatArrayOf(1f, 1.25f, 1.5f, 2f, 0.75f)
    }
}
