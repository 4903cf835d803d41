/*
 * Play/pause toggle: assigning isPlaying swaps both the icon and the accessibility description.
 * One internal click listener forwards each click to either the pause or the play listener,
 * depending on the current state.
 */
package com.altero.pugpigaudio.ui.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import com.altero.pugpigbolt.R
import com.altero.pugpigbolt.util.StringUtils

class AudioPlayPauseButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AudioImageButton(context, attrs, defStyleAttr) {

    /**
     * These initialisers run before the init block because they are declared above it, so
     * updateButtonState always finds the drawables and descriptions set.
     */
    private var playDrawable : Drawable? = AppCompatResources.getDrawable(context, R.drawable.play_circle)
    private var pauseDrawable : Drawable? = AppCompatResources.getDrawable(context, R.drawable.pause_circle)

    private val contentDescriptionPlay: String = StringUtils.getLocalisableString(R.string.audioplayer_description_control_play)
    private val contentDescriptionPause: String = StringUtils.getLocalisableString(R.string.audioplayer_description_control_pause)

    var pauseOnClickListener: OnClickListener? = null
    var playOnClickListener: OnClickListener? = null
    var isPlaying: Boolean = false
        set(value) {
            field = value
            updateButtonState()
        }

    init {
        scaleType = ScaleType.FIT_CENTER
        background = null
        // If the listener for the current state is null, the click does nothing.
        setOnClickListener {
            (if (isPlaying) pauseOnClickListener else playOnClickListener)?.onClick(it)
        }

        // isPlaying starts false, so the play icon and play description are shown first.
        updateButtonState()
    }

    /**
     * The drawable passed in is tinted in place, and it appears only on the next updateButtonState
     * call, which runs when isPlaying is next assigned.
     */
    fun setPlayIcon(drawable: Drawable, tint: Int) {
        drawable.setTint(tint)
        playDrawable = drawable
    }

    fun setPauseIcon(drawable: Drawable, tint: Int) {
        drawable.setTint(tint)
        pauseDrawable = drawable
    }

    private fun updateButtonState() {
        this.setImageDrawable(if (isPlaying) this.pauseDrawable else this.playDrawable)
        this.contentDescription = if (isPlaying) this.contentDescriptionPause else this.contentDescriptionPlay
    }
}
