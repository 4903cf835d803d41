/*
 * Fills one row of an audio track list from a MediaItem and keeps its download icons in step with
 * that item's download state. onBind stores the item, then applies the shared look (title,
 * artwork, duration, subtitle, separator), then branches on the view type. History rows hide the
 * download icons and drag handle, while queue rows tint icons, wire download and remove clicks and
 * ask AudioDownloadManager for the state. The row click, the icon clicks and the state callback
 * all read the stored item when they run, so onBind must have run before a click does anything.
 */
package com.altero.pugpigaudio.ui.adapter

import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.util.LruCache
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeCompat
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.offline.Download
import androidx.recyclerview.widget.RecyclerView
import com.altero.pugpigaudio.domain.AudioDownloadManager
import com.altero.pugpigaudio.domain.artworkUri
import com.altero.pugpigaudio.domain.duration
import com.altero.pugpigaudio.domain.subtitle
import com.altero.pugpigaudio.domain.getTitle
import com.altero.pugpigaudio.util.AudioBitmapUtils
import com.altero.pugpigaudio.util.TimeUtils
import com.altero.pugpigbolt.App
import com.altero.pugpigbolt.R
import com.altero.pugpigbolt.databinding.ViewAudioItemBinding
import com.altero.pugpigbolt.util.StringUtils
import java.util.concurrent.TimeUnit

class AudioItemViewHolder(private val binding: ViewAudioItemBinding, private val onClickMediaItem: (MediaItem) -> Unit) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

    /**
     * Null until the first onBind, and onClick ignores taps while it is null.
     */
    private var mediaItem: MediaItem? = null

    init {
        itemView.setOnClickListener(this)
        (binding.downloading.drawable as AnimationDrawable).let {
            it.callback = binding.downloading
            it.setVisible(true, true)
            it.start()
        }
    }

    override fun onClick(view: View) {
        mediaItem?.let {
            onClickMediaItem(it)
        }
    }

    fun onBind(mediaItem: MediaItem, bitmapCache: LruCache<String, Bitmap>) {
        this.mediaItem = mediaItem
        onBindViewHolder(bitmapCache)
        // View type 0 is the history list, 1 is the up-next queue
        when (itemViewType) {
            0 -> onBindHistory()
            1 -> onBindQueue()
        }
    }

    fun showDownloadingIcon() {
        binding.downloadFrame.visibility = View.VISIBLE
        binding.download.visibility = View.GONE
        binding.downloading.visibility = View.VISIBLE
    }

    fun showDownloadIcon() {
        binding.downloadFrame.visibility = View.VISIBLE
        binding.download.visibility = View.VISIBLE
        binding.downloading.visibility = View.GONE
    }

    fun hideDownloadIcons() {
        binding.downloadFrame.visibility = View.GONE
        binding.download.visibility = View.GONE
        binding.downloading.visibility = View.GONE
    }

    private fun onBindViewHolder(bitmapCache: LruCache<String, Bitmap>) {
        binding.theme = App.getTheme()
        binding.title.text = mediaItem?.getTitle()

        // Setup the image bitmap
        val imageUri = mediaItem?.artworkUri.toString()
        // Non-empty artwork URIs go through the loader with the shared LruCache; otherwise the
        // theme's default cell image is used, falling back to the bundled wave drawable.
        if (imageUri.isNotEmpty()) {
            AudioBitmapUtils.applyBitmapToImageView(imageUri, binding.image, bitmapCache = bitmapCache, onComplete = null)
        } else {
            binding.image.setImageDrawable(App.getTheme().audioplayer_tracklist_cell_default_image ?: ResourcesCompat.getDrawable(binding.image.context.resources, R.drawable.audio_waves, binding.image.context.theme))
        }

        // Setup duration if available
        mediaItem?.duration?.let {
            // Duration is held in seconds and shown in abbreviated form; a missing duration hides
            // the label.
            binding.duration.text = TimeUtils.getReadableAbbreviatedTime(it, TimeUnit.SECONDS)
            binding.duration.visibility = View.VISIBLE
        } ?: run {
            binding.duration.visibility = View.GONE
        }

        // Setup subtitle if available
        mediaItem?.let {
            val subtitle = it.subtitle
            if (!subtitle.isNullOrEmpty()) {
                binding.subtitle.text = subtitle
                binding.subtitle.visibility = View.VISIBLE
            } else {
                binding.subtitle.visibility = View.GONE
            }
        } ?: run {
            binding.subtitle.visibility = View.GONE
        }

        // The separator sits between duration and subtitle, so it shows only when both are
        // visible; a row with a duration but an empty subtitle hides it.
        binding.separator.visibility = if (binding.duration.visibility != View.VISIBLE || binding.subtitle.visibility != View.VISIBLE) View.GONE else View.VISIBLE

    }

    private fun onBindQueue() {
        val theme = App.getTheme()
        itemView.contentDescription = contentDescription(R.string.audioplayer_description_tracklist_cell_up_next)
        binding.download.contentDescription = StringUtils.getLocalisableString(R.string.audioplayer_description_tracklist_cell_download_icon)
        binding.downloading.contentDescription = StringUtils.getLocalisableString(R.string.audioplayer_description_tracklist_cell_downloading_icon)

        binding.download.colorFilter = androidx.core.graphics.BlendModeColorFilterCompat.createBlendModeColorFilterCompat(theme.audioplayer_tracklist_cell_downloadbutton_tintcolor, BlendModeCompat.SRC_ATOP)
        binding.downloading.colorFilter = androidx.core.graphics.BlendModeColorFilterCompat.createBlendModeColorFilterCompat(theme.audioplayer_tracklist_cell_downloadbutton_tintcolor, BlendModeCompat.SRC_ATOP)

        binding.handle.colorFilter = androidx.core.graphics.BlendModeColorFilterCompat.createBlendModeColorFilterCompat(theme.audioplayer_tracklist_cell_dragbutton_tintcolor, BlendModeCompat.SRC_ATOP)

        // Listeners are set again on each bind and read the mediaItem property when tapped, so a
        // recycled holder acts on the item it currently shows.
        binding.download.setOnClickListener {
            AudioDownloadManager.download(mediaItem)
        }
        binding.downloading.setOnClickListener {
            mediaItem?.let { AudioDownloadManager.remove(it) }
        }

        mediaItem?.let {
            val localId = it.mediaId
            AudioDownloadManager.stateForMediaItem(it) { state ->
                if (localId == mediaItem?.mediaId ?: true) {
                    when (state) {
                        Download.STATE_QUEUED -> showDownloadingIcon()
                        Download.STATE_DOWNLOADING -> showDownloadingIcon()
                        Download.STATE_COMPLETED -> hideDownloadIcons()
                        else -> showDownloadIcon()
                    }
                }
            }
        }
    }

    private fun onBindHistory() {
        // History rows offer neither downloads nor reordering, so the icons, the drag handle and
        // its spacer are hidden.
        hideDownloadIcons()
        binding.handle.visibility = View.GONE
        binding.handleSpace.visibility = View.GONE
        itemView.contentDescription = contentDescription(R.string.audioplayer_description_tracklist_cell_history)
    }

    private fun contentDescription(@StringRes actionStringId: Int): String {

        val duration = mediaItem?.duration
        val title = mediaItem?.getTitle()

        // The spoken label joins title, long-form duration, subtitle and action, dropping a
        // missing part with its comma; a track with a duration and an empty subtitle reads as
        // "title, duration, action".
        val durationString = if (duration == null) "" else ", "+TimeUtils.getReadableLongTime(duration, TimeUnit.SECONDS)
        val optionalArtist = if (mediaItem?.subtitle.isNullOrEmpty()) "" else ", "+mediaItem?.subtitle
        return "$title$durationString$optionalArtist, ${StringUtils.getLocalisableString(actionStringId)}"
    }
}
