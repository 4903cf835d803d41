/*
 * Shows a compact player bar for the audio service and keeps it in sync with playback. An
 * AudioServiceConnection is built in onCreate, connected in onStart and dropped in onStop, and it
 * calls back into this class as its delegate. Those callbacks decide whether the bar is shown,
 * fill in the title and artwork, enable the buttons and switch between the play, pause and
 * buffering states. While the bar is shown, a main-thread handler reads the playback position
 * every 100 ms. The buttons are only wired to the MediaController once the service connects, and
 * for 500 ms after a skip back the buffering state is held back and replayed later.
 */
package com.altero.pugpigaudio.ui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.GestureDetector
import android.view.GestureDetector.SimpleOnGestureListener
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.MotionLayout.TransitionListener
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.session.MediaBrowser
import androidx.media3.session.MediaController
import androidx.navigation.fragment.findNavController
import com.altero.pugpigaudio.domain.artworkUri
import com.altero.pugpigaudio.domain.getTitle
import com.altero.pugpigaudio.service.AudioServiceConnection
import com.altero.pugpigaudio.util.AudioBitmapUtils
import com.altero.pugpigbolt.App
import com.altero.pugpigbolt.NavGraphDirections
import com.altero.pugpigbolt.R
import com.altero.pugpigbolt.databinding.FragmentMiniAudioPlayerBinding
import com.altero.pugpigbolt.util.StringUtils
import java.lang.ref.WeakReference
import kotlin.math.abs

class MiniAudioPlayerFragment : Fragment(), AudioServiceConnection.Delegate {
    private lateinit var binding: FragmentMiniAudioPlayerBinding
    private lateinit var serviceConnection: AudioServiceConnection

    /**
     * Holds the last rendered item by identity, so a repeated callback with the same instance does
     * not reload the title and artwork or call show again.
     */
    private var currentItem: WeakReference<MediaItem>? = null
    /**
     * A buffering display held back while canShowBuffer is false. Every playback-state change
     * clears it, so only a buffering state that is still current gets replayed.
     */
    private var pendingInterfaceUpdate: Runnable? = null
    /**
     * Guards against posting progressChecker a second time, which would double the polling rate.
     */
    private var progressCheckerRunning = false
    /**
     * Does nothing until a controller connects, so before then dismiss only resets the preference
     * and the layout.
     */
    private var onDismiss: Runnable = Runnable {}
    private val setSeekHandler = Handler(Looper.getMainLooper())
    private val progressHandler = Handler(Looper.getMainLooper())
    /**
     * Reschedules itself every 100 ms until onAudioServiceDisconnected removes it.
     */
    private val progressChecker: Runnable = object : Runnable {
        override fun run() {
            updateProgress()
            progressHandler.postDelayed(this, 100)
        }
    }
    /**
     * Set to false during a skip back and back to true 500 ms after it, by setIsSeeking.
     */
    private var canShowBuffer = true

    // Opens the full audio player on a single tap
    private val gestureDetector = GestureDetector(context, object : SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            findNavController().navigate(NavGraphDirections.actionGlobalAudioPlayer())
            return true
        }
    })
    /**
     * Becomes true once a gesture on a button has moved at least as far sideways as vertically,
     * and stays true until ACTION_UP.
     */
    private var isScrollingHorizontallyOnButton = false
    private val horizontalScrollGestureDetector = GestureDetector(context, object : SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            return handleScroll(e1, e2)
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            return handleScroll(e1, e2)
        }

        // Until the flag is set, each scroll or fling is checked again from the gesture's first
        // event. For example, dx 30 and dy 10 sets the flag, while dx 5 and dy 20 leaves it false
        // for now.
        private fun handleScroll(e1: MotionEvent?, e2: MotionEvent): Boolean {
            if (e1 != null && !isScrollingHorizontallyOnButton) {
                val x = abs(e2.x - e1.x)
                val y = abs(e2.y - e1.y)

                isScrollingHorizontallyOnButton = (y <= x)
            }

            return true
        }
    })

    /**
     * Returns false so the button still handles its own press and click. A horizontal swipe is
     * also fed to the root, which can then run its own transition.
     */
    private fun onButtonTouchEvent(event: MotionEvent): Boolean {
        horizontalScrollGestureDetector.onTouchEvent(event)

        if (isScrollingHorizontallyOnButton && event.action == MotionEvent.ACTION_UP) {
            isScrollingHorizontallyOnButton = false
        }

        // Horizontal swipes are also forwarded to the root
        if (isScrollingHorizontallyOnButton) {
            binding.root.onTouchEvent(event)
        }

        return false
    }

    //----------------------------------------------------
    // region Lifecycle
    //----------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here rather than as a field because requireContext needs the fragment to be
        // attached.
        serviceConnection = AudioServiceConnection(requireContext(), this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate<FragmentMiniAudioPlayerBinding>(inflater, R.layout.fragment_mini_audio_player, container, false).apply {
            theme = App.getTheme()

            // From the root, taps open the full player
            root.setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }

            // From buttons let them have their "feel" of touch and discard horizontal swipes to pass them to the root
            skipBehind.setOnTouchListener { _, event -> onButtonTouchEvent(event) }
            playPause.setOnTouchListener { _, event -> onButtonTouchEvent(event) }
            buffering.setOnTouchListener { _, event -> onButtonTouchEvent(event) }

            // Stops playback through onDismiss once a controller is connected. It then clears the
            // show preference, so later connections hide the bar, and sets progress to 0 to put
            // the layout back at its start state.
            dismiss.setOnClickListener {
                onDismiss.run()
                playPause.callOnClick()
                App.getAudioPreferences().setShowMiniPlayer(false)
                root.progress = 0f
            }

            skipBehind.contentDescription = StringUtils.getLocalisableString(R.string.audioplayer_description_control_skip_behind)
            dismiss.contentDescription = StringUtils.getLocalisableString(R.string.audioplayer_description_floater_action_dismiss)
            // Until the transition reaches the end state, dismiss is not clickable, not focusable
            // and hidden from accessibility services. The transition listener below changes this.
            dismiss.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            dismiss.isClickable = false
            dismiss.isFocusable = false

            skipBehind.isEnabled = false // This will be enabled when we can rewind

            playPause.setPlayIcon(App.getTheme().miniplayer_play_icon, App.getTheme().audioplayer_control_playbutton_tintcolor)
            playPause.setPauseIcon(App.getTheme().miniplayer_pause_icon, App.getTheme().audioplayer_control_pausebutton_tintcolor)
            playPause.isEnabled = false // This will be enabled when we can pause / resume

            root.setTransitionListener(object : TransitionListener {
                override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {}
                override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {}
                override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {}
                override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                    // Dismiss can only be reached when the layout rests at the end state. Any
                    // other completed state disables it again.
                    val isFullyOpen = (currentId == R.id.end)

                    dismiss.importantForAccessibility =
                        when {
                            isFullyOpen -> View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                            else -> View.IMPORTANT_FOR_ACCESSIBILITY_NO
                        }

                    dismiss.isClickable = isFullyOpen
                    dismiss.isFocusable = isFullyOpen
                }
            })
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Ties the service connection to the visible lifecycle, so callbacks only arrive between
        // onStart and onStop.
        serviceConnection.onStart()
    }

    override fun onStop() {
        super.onStop()
        serviceConnection.onStop()
    }

    //----------------------------------------------------
    // region AudioServiceConnection.Delegate
    //----------------------------------------------------

    override fun onAudioServiceConnected(connection: AudioServiceConnection, mediaBrowser: MediaBrowser) {
        // In media3, MediaBrowser is a subclass of MediaController, so this cast always succeeds.
        // If the preference is off or the connection is empty, the bar is hidden at once and the
        // connection is dropped.
        if (App.getAudioPreferences().showMiniPlayer() && !serviceConnection.isEmpty()) {
            onMediaControllerConnected(mediaBrowser as MediaController)
        } else {
            disconnectFromService(animate = false)
        }
    }

    /**
     * Stops polling and clears the remembered item, so the next track callback renders even when
     * it sends the same instance.
     */
    override fun onAudioServiceDisconnected() {
        if (progressCheckerRunning) {
            progressHandler.removeCallbacks(progressChecker)
            progressCheckerRunning = false
        }
        currentItem?.clear()
    }

    private fun onMediaControllerConnected(mediaController: MediaController) {
        // Calling setIsSeeking(true) before the seek defers any buffering state the seek causes.
        // Progress is updated right away, and setIsSeeking(false) only schedules buffering to be
        // shown again.
        binding.skipBehind.setOnClickListener {
            setIsSeeking(true)
            mediaController.seekBack()
            updateProgress()
            setIsSeeking(false)
        }
        binding.buffering.setOnClickListener {
            mediaController.pause()
        }
        binding.playPause.pauseOnClickListener = View.OnClickListener {
            mediaController.pause()
        }
        binding.playPause.playOnClickListener = View.OnClickListener {
            mediaController.play()
        }
        // Replaces the no-op with a closure over this controller, so dismiss stops playback and
        // hides the bar with the slide-down animation.
        onDismiss = Runnable {
            mediaController.stop()
            disconnectFromService(animate = true)
        }
    }

    override fun onCurrentTrackChanged(mediaItem: MediaItem?) {
        // With no track, the bar hides without animation and the item is forgotten.
        if (mediaItem == null) {
            currentItem = null
            hide(animate = false)
            return
        }

        if (currentItem?.get() !== mediaItem) {
            currentItem = WeakReference(mediaItem)

            binding.title.isSelected = true
            binding.title.text = mediaItem.getTitle()

            val artworkUri = mediaItem.artworkUri?.toString()

            if (!artworkUri.isNullOrEmpty()) {
                // Loads the artwork as a square whose sides equal the root's minimum height. The
                // image view stays visible only if the load succeeds.
                AudioBitmapUtils.applyBitmapToImageView(
                    artworkUri,
                    binding.image,
                    Size(binding.root.minHeight, binding.root.minHeight),
                    null
                ) { isSuccess ->
                    binding.image.isVisible = isSuccess
                }
            } else {
                // Without artwork, the theme's default image is used, and the view is hidden when
                // the theme has none.
                val miniplayerImage = App.getTheme().miniplayer_default_image
                binding.image.setImageDrawable(miniplayerImage)
                binding.image.setVisibility(if (miniplayerImage == null) View.GONE else View.VISIBLE)
            }

            show()
        }
    }

    override fun onMediaItemsChanged(mediaItems: List<MediaItem>) {}

    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
        // Each button is enabled only while the player offers the matching command.
        binding.skipBehind.isEnabled = availableCommands.contains(Player.COMMAND_SEEK_BACK)
        binding.playPause.isEnabled = availableCommands.contains(Player.COMMAND_PLAY_PAUSE)
    }

    override fun onPlaybackStateChanged(playbackState: Int, isPlaying: Boolean) {
        // Cleared first, so a buffering state that is no longer current is not replayed when the
        // seek window ends.
        pendingInterfaceUpdate = null

        when (playbackState) {
            Player.STATE_IDLE -> showPlayButton()
            Player.STATE_BUFFERING -> {
                // Example: during a skip back, BUFFERING is stored, then READY with isPlaying true
                // clears it and shows pause, so nothing is replayed 500 ms later.
                if (canShowBuffer) {
                    showBuffering()
                } else {
                    pendingInterfaceUpdate = Runnable { showBuffering() }
                }
            }
            Player.STATE_READY -> when {
                isPlaying -> showPauseButton()
                else -> showPlayButton()
            }
            Player.STATE_ENDED -> showPlayButton()
        }
    }

    private fun disconnectFromService(animate: Boolean) {
        hide(animate)
        serviceConnection.disconnectFromService()
    }

    //----------------------------------------------------
    // region Animations
    //----------------------------------------------------

    private fun show() {
        // The first show ever runs the open-and-close demonstration once and records that it has
        // run.
        if (!App.getAudioPreferences().hasShownMiniPlayer()) {
            App.getAudioPreferences().setHasShownMiniPlayer(true)
            onFirstShow()
        }

        // This reads the fragment's isVisible, not the root's. It resets translationY, which
        // collapse leaves at the root's height.
        if (!isVisible) {
            binding.root.translationY = 0f
            binding.root.isVisible = true
        }

        if (!progressCheckerRunning) {
            progressChecker.run()
            progressCheckerRunning = true
        }
    }

    /**
     * Animates the player in and then back out, for first-time players
     */
    private fun onFirstShow() {
        // The Runnable runs when the transition to the end state completes. The fired flag makes
        // sure the return to the start state runs only once.
        binding.root.transitionToEnd(object : Runnable {
            var fired = false

            override fun run() {
                if (!fired) {
                    fired = true
                    binding.root.transitionToStart()
                }
            }
        })
    }

    private fun hide(animate: Boolean) {
        // Like show, this reads the fragment's visibility, not the root's.
        if (isVisible) {
            if (animate) {
                collapse {
                    binding.root.isVisible = false
                }
            } else
                binding.root.isVisible = false
        }
    }

    private fun collapse(completion: Runnable) {
        // Slides the root down by its own height, for example 120 px for a 120 px bar, over 200
        // ms, before the completion hides it.
        var animator = ObjectAnimator.ofFloat(binding.root, "translationY", binding.root.height.toFloat());
        animator.duration = 200

        val animatorSet = AnimatorSet()
        animatorSet.addListener(CollapseListener(completion))
        animatorSet.play(animator)
        animatorSet.start()
    }

    private class CollapseListener(val completion: Runnable) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            completion.run()
        }
    }

    // endregion

    //----------------------------------------------------
    // region Playback and UI Helpers
    //----------------------------------------------------

    private fun setIsSeeking(isSeeking: Boolean) {
        if (isSeeking) {
            // Cancels a pending re-enable from an earlier skip, so rapid taps keep buffering held
            // back until 500 ms after the last one.
            setSeekHandler.removeCallbacksAndMessages(null)
            canShowBuffer = false
        } else {
            // After 500 ms, any held buffering display is shown, and buffering may again be shown
            // at once.
            setSeekHandler.postDelayed({
                pendingInterfaceUpdate?.run()
                pendingInterfaceUpdate = null

                canShowBuffer = true
            }, 500)
        }
    }

    private fun updateProgress() {
        // A missing or zero duration is skipped, which avoids dividing by zero. Example: position
        // 45000 and duration 180000 give 45000*100/180000 = 25 percent.
        serviceConnection.getCurrentDuration()?.let { duration ->
            if (duration > 0) {
                serviceConnection.getCurrentPosition()?.let { position ->
                    binding.progress.setProgress((position * 100 / duration).toInt(), true)
                }
            }
        }
    }

    /**
     * The pause and play helpers show playPause and hide buffering, and showBuffering does the
     * opposite, so only one of the two controls is visible at a time.
     */
    private fun showPauseButton() {
        binding.playPause.isPlaying = true
        binding.playPause.isVisible = true
        binding.buffering.isVisible = false
    }

    private fun showPlayButton() {
        binding.playPause.isPlaying = false
        binding.playPause.isVisible = true
        binding.buffering.isVisible = false
    }

    private fun showBuffering() {
        binding.playPause.isVisible = false
        binding.buffering.isVisible = true
    }

    // endregion
}
