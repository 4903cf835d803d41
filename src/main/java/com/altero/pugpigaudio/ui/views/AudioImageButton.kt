/*
 * Image button that shrinks to 90% size while pressed and dims its image when disabled; other
 * audio buttons extend it.
 */
package com.altero.pugpigaudio.ui.views

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

open class AudioImageButton : AppCompatImageButton {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        val scale = if (pressed) 0.9f else 1f
        changeScale(scale)
    }

    private fun changeScale(scale: Float) {
        val scaleDownX = ObjectAnimator.ofFloat(this, "scaleX", scale)
        val scaleDownY = ObjectAnimator.ofFloat(this, "scaleY", scale)
        // Both axes animate together through one AnimatorSet over 10 ms, so the scale change is
        // almost immediate and is reversed on release.
        scaleDownX.duration = 10
        scaleDownY.duration = 10

        val scaleDown = AnimatorSet()
        scaleDown.play(scaleDownX).with(scaleDownY)

        scaleDown.start()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Alpha 63 of 255 leaves the image at about a quarter opacity while disabled.
        imageAlpha = if (enabled) 255 else 63
    }
}
