package com.altero.pugpigaudio.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

/**
 * A MaterialButton with the feel of AudioImageButton: it shrinks to 90% while held and is drawn
 * at about 25% opacity while disabled.
 */
public class AudioMaterialButton extends MaterialButton {

    public AudioMaterialButton(@NonNull Context context) {
        super(context);
    }

    public AudioMaterialButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioMaterialButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        float scale = pressed ? 0.9f : 1f;
        animate().scaleX(scale).scaleY(scale).setDuration(10).start();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.25f);
    }
}
