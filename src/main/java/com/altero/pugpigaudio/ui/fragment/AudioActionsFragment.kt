/*
 * Shows a bottom sheet of actions for one audio item, whose description arrives as a JSON payload
 * in the navigation arguments. onCreateView rebuilds the media item from that payload, fills the
 * header and button labels, and wires each button. Every button pops the sheet off the navigation
 * back stack. The go-to-parent and share buttons are shown only when the item has a non-empty
 * user-defined URL, and share also needs AudioUriUtils.isShareable to accept that URL.
 * onViewCreated then tints the sheet container, and onStart expands it.
 */
package com.altero.pugpigaudio.ui.fragment

import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.altero.pugpigaudio.domain.duration
import com.altero.pugpigaudio.domain.subtitle
import com.altero.pugpigaudio.domain.getTitle
import com.altero.pugpigaudio.domain.userDefinedUrl
import com.altero.pugpigaudio.domain.initMediaItem
import com.altero.pugpigaudio.domain.shareMediaItem
import com.altero.pugpigaudio.service.AudioServiceConnection
import com.altero.pugpigaudio.util.AudioUriUtils
import com.altero.pugpigaudio.util.TimeUtils
import com.altero.pugpigbolt.App
import com.altero.pugpigbolt.NavGraphDirections
import com.altero.pugpigbolt.R
import com.altero.pugpigbolt.databinding.FragmentAudioActionsBinding
import com.altero.pugpigbolt.util.JSONUtils
import com.altero.pugpigbolt.util.StringUtils
import java.util.concurrent.TimeUnit

class AudioActionsFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View {
        val binding = DataBindingUtil.inflate<FragmentAudioActionsBinding>(inflater, R.layout.fragment_audio_actions, container, false)

        // Saved state is merged over the navigation arguments
        var arguments: Bundle = arguments ?: Bundle()
        // When a Bundle was supplied, putAll writes into the fragment's own arguments object, so
        // same-named keys from the saved state replace the navigation values there as well.
        if (savedInstanceState != null) {
            arguments.putAll(savedInstanceState)
        }

        val navArgs = AudioActionsFragmentArgs.fromBundle(arguments)
        // The parsed payload must be non-null; a null result from JSONUtils.parse throws here,
        // before any view is filled.
        val mediaDescriptionPayload = JSONUtils.parse(navArgs.payload)!!

        val mediaItem = initMediaItem(mediaDescriptionPayload)
        binding.theme = App.getTheme()

        binding.playNow.text = StringUtils.getLocalisableString(R.string.audioplayer_play_article_now)
        binding.playNext.text = StringUtils.getLocalisableString(R.string.audioplayer_play_article_next)
        binding.addToQueue.text = StringUtils.getLocalisableString(R.string.audioplayer_add_article_to_queue)
        binding.goToParent.text = StringUtils.getLocalisableString(R.string.audioplayer_go_to_parent)
        binding.goToQueue.text = StringUtils.getLocalisableString(R.string.audioplayer_go_to_queue)
        binding.share.text = StringUtils.getLocalisableString(R.string.audioplayer_share_url)

        binding.headerContainer.isVisible = true

        binding.headerTitle.text = mediaItem.getTitle()
        binding.headerSubtitle.text = mediaItem.subtitle
        // Duration is read as seconds; the abbreviated text is displayed, while the long form
        // becomes the content description for accessibility services.
        binding.headerDuration.text = TimeUtils.getReadableAbbreviatedTime(mediaItem.duration, TimeUnit.SECONDS)
        binding.headerDuration.contentDescription = TimeUtils.getReadableLongTime(mediaItem.duration, TimeUnit.SECONDS)

        val userDefinedUrl = mediaItem.userDefinedUrl
        // Go-to-parent and share are made visible only inside this branch, so an item with a null
        // or empty URL never has them turned on here.
        if (!userDefinedUrl.isNullOrEmpty()) {
            binding.goToParent.isVisible = true
            binding.goToParent.setOnClickListener {
                // The sheet is popped first, then the URL is passed to App.handleDeepLink; context
                // is read at click time and may be null if the fragment has detached.
                this.findNavController().popBackStack()
                App.handleDeepLink(context, Uri.parse(mediaItem.userDefinedUrl))
            }

            if (AudioUriUtils.isShareable(mediaItem.userDefinedUrl)) {
                binding.share.isVisible = true
                binding.share.setOnClickListener {
                    // Sharing is skipped when the fragment has no context, but the sheet is still
                    // popped afterwards.
                    context?.let {
                        context ->
                        mediaItem.shareMediaItem(context)
                    }
                    this.findNavController().popBackStack()
                }
            }
        }

        // Context is captured once for the four listeners below; requireContext throws if the
        // fragment is not attached, which it always is during onCreateView.
        val context = this.requireContext()
        binding.playNow.setOnClickListener {
            // The three queueing buttons differ only in the two flags: true/true here, true/false
            // for play next, and false/false for add to queue.
            AudioServiceConnection.addMediaItem(context, mediaItem, true, true)
            this.findNavController().popBackStack()
        }
        binding.playNext.setOnClickListener {
            AudioServiceConnection.addMediaItem(context, mediaItem, true, false)
            this.findNavController().popBackStack()
        }
        binding.addToQueue.setOnClickListener {
            AudioServiceConnection.addMediaItem(context, mediaItem, false, false)
            this.findNavController().popBackStack()
        }
        binding.goToQueue.setOnClickListener {
            // Popping first removes the sheet, and the player is then opened through the global
            // navigation action.
            this.findNavController().popBackStack()
            this.findNavController().navigate(NavGraphDirections.actionGlobalAudioPlayer())
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The inflated view's parent is expected to be the sheet's FrameLayout container, which is
        // tinted with the theme's actions colour; the cast throws if the parent is any other type.
        val bottomSheet = view.parent as FrameLayout
        bottomSheet.backgroundTintList = ColorStateList.valueOf(App.getTheme().audioplayer_actions_backgroundcolor)
    }

    /**
     * BottomSheetBehavior.from throws if the parent's layout params carry no bottom sheet
     * behaviour; a null view skips the expansion entirely.
     */
    override fun onStart() {
        super.onStart()
        // Show the sheet fully expanded
        (view as ViewGroup?)?.let { viewGroup ->
            BottomSheetBehavior.from(viewGroup.parent as View).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
