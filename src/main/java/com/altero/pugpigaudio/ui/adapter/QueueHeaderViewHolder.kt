/*
 * Binds the header above the up-next queue: it styles every view from the app theme, summarises
 * the queue's track count and total duration, and drives the offline toggle and the clear-all
 * button. Offline state lives in AudioPlayerCache.availableOfflineEnabled, which
 * updateDownloadButton reads to choose between the download and check icons. A toggle tap writes
 * the flipped flag, redraws the icons and reads the new state back from the check icon. Turning
 * offline on asks AudioDownloadManager to fetch each queued item, turning it off stops active
 * downloads, and either way the EventListener hears the result.
 */
package com.altero.pugpigaudio.ui.adapter

import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.core.graphics.BlendModeCompat
import androidx.media3.common.MediaItem
import androidx.recyclerview.widget.RecyclerView
import com.altero.pugpigaudio.domain.AudioDownloadManager
import com.altero.pugpigaudio.domain.duration
import com.altero.pugpigaudio.io.AudioPlayerCache
import com.altero.pugpigaudio.util.TimeUtils
import com.altero.pugpigbolt.App
import com.altero.pugpigbolt.R
import com.altero.pugpigbolt.databinding.ViewAudioHeaderQueueBinding
import com.altero.pugpigbolt.domain.BoltBundle
import com.altero.pugpigbolt.util.StringUtils
import java.util.concurrent.TimeUnit

class QueueHeaderViewHolder(private val eventListener: EventListener, val binding: ViewAudioHeaderQueueBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Callbacks to the owner of the header; onClearQueueSelected only reports the tap, and the
     * header itself clears nothing.
     */
    interface EventListener {
        fun onDownloadToggled(checked: Boolean)
        fun onClearQueueSelected()
    }

    fun onBind(mediaItems: ArrayList<MediaItem>) {

        val theme = App.getTheme()

        // Null or negative durations count as zero, so durations of 120, null and -5 seconds sum
        // to 120.
        val totalDuration = mediaItems.sumOf { if (it.duration ?: 0L > 0L) it.duration ?: 0L else 0L }
        itemView.setBackgroundColor(theme.audioplayer_tracklist_header_backgroundcolor)
        // The spoken description uses the long time form, while the visible subtitle set further
        // down uses the abbreviated form of the same total.
        itemView.contentDescription = "${StringUtils.getLocalisableString(R.string.audioplayer_description_tracklist_header_up_next)}, ${getQueuedHeaderSubtitle(mediaItems.size, TimeUtils.getReadableLongTime(totalDuration, TimeUnit.SECONDS))}"
        binding.separator.setBackgroundColor(theme.audioplayer_headerview_separatorcolor)

        // Title
        binding.title.setTextColor(theme.audioplayer_tracklist_header_title_textcolor)
        binding.title.typeface = theme.audioplayer_tracklist_header_title_font
        binding.title.text = theme.audioplayer_tracklist_header_title_fontstyle.transform(StringUtils.getLocalisableString(R.string.audioplayer_header_title_up_next))
        theme.audioplayer_tracklist_header_title_fontstyle.apply(binding.title, 12)

        // Subtitle
        binding.subtitle.setTextColor(theme.audioplayer_tracklist_header_subtitle_textcolor)
        binding.subtitle.typeface = theme.audioplayer_tracklist_header_subtitle_font
        binding.subtitle.text = theme.audioplayer_tracklist_header_title_fontstyle.transform(StringUtils.getLocalisableString(R.string.audioplayer_header_title_up_next))
        binding.subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.audioplayer_tracklist_header_subtitle_fontsize)

        // Clear all
        binding.clearAllButton.text = StringUtils.getLocalisableString(R.string.audioplayer_clear_all_label)
        binding.clearAllButton.contentDescription = StringUtils.getLocalisableString(R.string.audioplayer_description_clear_all_button)
        binding.clearAllButton.setTextColor(theme.audioplayer_headerview_controls_clearallbutton_textcolor)
        binding.clearAllButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.audioplayer_headerview_controls_clearallbutton_fontsize)
        binding.clearAllButton.typeface = theme.audioplayer_headerview_controls_clearallbutton_font

        // Download button
        binding.downloadIcon.contentDescription = StringUtils.getLocalisableString(R.string.audioplayer_description_tracklist_header_downloadbutton)
        binding.downloadIcon.colorFilter = androidx.core.graphics.BlendModeColorFilterCompat.createBlendModeColorFilterCompat(theme.audioplayer_tracklist_header_downloadbutton_tintcolor, BlendModeCompat.SRC_ATOP)
        theme.audioplayer_tracklist_header_downloadbutton_image?.let {
            binding.downloadIcon.setImageDrawable(it)
        }
        binding.checkIcon.contentDescription = StringUtils.getLocalisableString(R.string.audioplayer_description_tracklist_header_downloadbutton_on)
        binding.checkIcon.colorFilter = androidx.core.graphics.BlendModeColorFilterCompat.createBlendModeColorFilterCompat(theme.audioplayer_tracklist_header_downloadbutton_ontintcolor, BlendModeCompat.SRC_ATOP)
        theme.audioplayer_tracklist_header_downloadbutton_onimage?.let {
            binding.checkIcon.setImageDrawable(it)
        }

        // An empty queue yields an empty subtitle, which is made INVISIBLE rather than GONE so it
        // still takes up its layout space.
        binding.subtitle.text = getQueuedHeaderSubtitle(mediaItems.size, TimeUtils.getReadableAbbreviatedTime(totalDuration, TimeUnit.SECONDS))
        binding.subtitle.visibility = if (binding.subtitle.text.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE

        updateDownloadButton()

        binding.downloadToggle.setOnClickListener {
            AudioPlayerCache.writeAvailableOffline(!AudioPlayerCache.availableOfflineEnabled)
            updateDownloadButton()
            // The new state is read from the check icon, which updateDownloadButton has just set
            // from the flag written above, so the two agree.
            val isChecked = binding.checkIcon.visibility == View.VISIBLE
            App.getAnalytics().trackAudioOfflineToggle(isChecked)
            if (isChecked) {
                // Downloads start for the list passed to this bind, since the listener captures
                // that list.
                mediaItems.forEach {
                    AudioDownloadManager.download(it)
                }
            } else {
                AudioDownloadManager.stopActiveDownloads()
            }
            eventListener.onDownloadToggled(isChecked)
        }
        // With an empty queue the button is disabled and its listener removed, so a listener from
        // an earlier bind of this recycled holder cannot fire.
        if (mediaItems.isNotEmpty()) {
            binding.clearAllButton.isEnabled = true
            binding.clearAllButton.setOnClickListener {
                eventListener.onClearQueueSelected()
            }
        } else {
            binding.clearAllButton.isEnabled = false
            binding.clearAllButton.setOnClickListener(null)
        }
    }

    fun getDownloadToggle(): FrameLayout = binding.downloadToggle

    fun getClearButton(): Button = binding.clearAllButton

    private fun getQueuedHeaderSubtitle(queueSize: Int, totalDuration: String): String {
        // An empty queue gives an empty string, which leaves the visible subtitle blank and the
        // spoken description with only the header label.
        if (queueSize < 1) {
            return ""
        }
        // The plural category for queueSize picks a named string: if plural_rule yields X, the key
        // is audioplayer_number_of_tracks_X. That format is filled with the count in the bundle's
        // preferred locale, and the header format then joins the count text with the duration
        // string.
        val qtyFormat = StringUtils.getLocalisableQuantityString(R.plurals.plural_rule, queueSize)
        val numOfTracksKey = String.format("audioplayer_number_of_tracks_%s", qtyFormat)
        val numOfTracksFormat = StringUtils.getNamedLocalisableString(numOfTracksKey)
        val numOfTracks = String.format(BoltBundle.activeBundle.preferredLocale, numOfTracksFormat, queueSize)
        val queueHeaderFormat = StringUtils.getLocalisableString(R.string.audioplayer_header_subtitle_up_next)
        return String.format(queueHeaderFormat, numOfTracks, totalDuration)
    }

    private fun updateDownloadButton() {
        // The icons follow the persisted flag alone, so each bind shows the saved offline setting.
        if (AudioPlayerCache.availableOfflineEnabled) {
            binding.downloadIcon.visibility = View.GONE
            binding.checkIcon.visibility = View.VISIBLE
        } else {
            binding.downloadIcon.visibility = View.VISIBLE
            binding.checkIcon.visibility = View.GONE
        }
    }
}
