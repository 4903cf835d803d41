/*
 * Gives typed access to the sixteen views of the audio player controls and holds the theme the
 * controls are drawn with. A subclass finds the views and passes them to the constructor, which
 * keeps them in final fields. The theme is read through getTheme and written only through the
 * abstract setTheme. The static inflate methods create the layout and return its binding, while
 * bind wraps a view already inflated from that layout. Overloads without a component use the
 * default from DataBindingUtil and forward to the deprecated ones that do the work.
 */
package com.altero.pugpigbolt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.slider.Slider;
import com.altero.pugpigaudio.ui.views.AudioImageButton;
import com.altero.pugpigaudio.ui.views.AudioMaterialButton;
import com.altero.pugpigaudio.ui.views.AudioPlayPauseButton;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.domain.BoltTheme;

/**
 * Base binding for the audio player controls: the position slider with its times, the playback
 * rate, download and share buttons, and the transport buttons.
 */
public abstract class ViewAudioControlsBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar buffering;

  @NonNull
  public final AudioImageButton download;

  @NonNull
  public final FrameLayout downloadContainer;

  @NonNull
  public final ImageView downloadedIndicator;

  @NonNull
  public final ImageView downloadingIndicator;

  @NonNull
  public final AudioImageButton nextTrack;

  @NonNull
  public final AudioPlayPauseButton playPause;

  @NonNull
  public final FrameLayout playPauseContainer;

  @NonNull
  public final AudioMaterialButton playbackRate;

  @NonNull
  public final AudioImageButton previousTrack;

  @NonNull
  public final AudioImageButton share;

  @NonNull
  public final AudioImageButton skipAhead;

  @NonNull
  public final AudioImageButton skipBehind;

  @NonNull
  public final Slider slider;

  @NonNull
  public final TextView timeElapsed;

  @NonNull
  public final TextView trackLength;

  /**
   * Written only by the subclass's setTheme, which also schedules the rebind.
   */
  @Bindable
  protected BoltTheme mTheme;

  /**
   * Views arrive already resolved and cast by the subclass; each is stored once, so a different
   * view needs a new binding.
   */
  protected ViewAudioControlsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar buffering, AudioImageButton download, FrameLayout downloadContainer,
      ImageView downloadedIndicator, ImageView downloadingIndicator, AudioImageButton nextTrack,
      AudioPlayPauseButton playPause, FrameLayout playPauseContainer,
      AudioMaterialButton playbackRate, AudioImageButton previousTrack, AudioImageButton share,
      AudioImageButton skipAhead, AudioImageButton skipBehind, Slider slider, TextView timeElapsed,
      TextView trackLength) {
    // _localFieldCount goes to ViewDataBinding unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.buffering = buffering;
    this.download = download;
    this.downloadContainer = downloadContainer;
    this.downloadedIndicator = downloadedIndicator;
    this.downloadingIndicator = downloadingIndicator;
    this.nextTrack = nextTrack;
    this.playPause = playPause;
    this.playPauseContainer = playPauseContainer;
    this.playbackRate = playbackRate;
    this.previousTrack = previousTrack;
    this.share = share;
    this.skipAhead = skipAhead;
    this.skipBehind = skipBehind;
    this.slider = slider;
    this.timeElapsed = timeElapsed;
    this.trackLength = trackLength;
  }

  /**
   * Abstract so the implementing class can pair storing the theme with marking itself dirty and
   * requesting a rebind.
   */
  public abstract void setTheme(@Nullable BoltTheme theme);

  /**
   * Returns null until a theme has been set.
   */
  @Nullable
  public BoltTheme getTheme() {
    return mTheme;
  }

  @NonNull
  public static ViewAudioControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; the binding is returned either
    // way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewAudioControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only because the layout id belongs to this binding type.
    return ViewDataBinding.<ViewAudioControlsBinding>inflateInternal(inflater, R.layout.view_audio_controls, root, attachToRoot, component);
  }

  @NonNull
  public static ViewAudioControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewAudioControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, LayoutInflater ignores the layout params of the layout's root view, and the
    // view is left unattached.
    return ViewDataBinding.<ViewAudioControlsBinding>inflateInternal(inflater, R.layout.view_audio_controls, null, false, component);
  }

  /**
   * Use only on a view inflated from the audio controls layout, because the overload below casts
   * the result to this type.
   */
  public static ViewAudioControlsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewAudioControlsBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding's bind looks up or creates the binding for this view under the given layout
    // id.
    return (ViewAudioControlsBinding)bind(component, view, R.layout.view_audio_controls);
  }
}
