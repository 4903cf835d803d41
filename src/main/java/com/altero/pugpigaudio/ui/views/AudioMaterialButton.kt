package com.altero.pugpigaudio.ui.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

/**
 * A MaterialButton with the feel of AudioImageButton: it shrinks to 90% while held and is drawn
 * at about 25% opacity while disabled.
 */
class AudioMaterialButton : MaterialButton {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        val scale = if (pressed) 0.9f else 1f
        // 10 ms makes the press show almost at once, and releasing scales the button back to 1.
        animate().scaleX(scale).scaleY(scale).setDuration(10).start()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Alpha follows the enabled state, so each setEnabled overwrites any alpha set elsewhere.
        alpha = if (enabled) 1f else 0.25f
    }
}
