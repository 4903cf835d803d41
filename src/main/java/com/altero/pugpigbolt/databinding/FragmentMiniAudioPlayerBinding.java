/*
 * Binds the mini audio player layout to an optional BoltTheme. The layout is a MotionLayout
 * holding artwork, a title, progress and buffering bars, a play/pause button, a skip-back button
 * and a dismiss button. Static inflate and bind methods return the concrete subclass, and each
 * view is exposed as a public final field for the caller to wire up. The subclass's setTheme
 * stores the theme in mTheme and schedules the pass that applies colours, font and icons.
 */
package com.altero.pugpigbolt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.altero.pugpigaudio.ui.views.AudioImageButton;
import com.altero.pugpigaudio.ui.views.AudioPlayPauseButton;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.domain.BoltTheme;

public abstract class FragmentMiniAudioPlayerBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar buffering;

  @NonNull
  public final ImageButton dismiss;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View dismissShield;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout miniPlayer;

  @NonNull
  public final AudioPlayPauseButton playPause;

  @NonNull
  public final FrameLayout playPauseContainer;

  @NonNull
  public final FrameLayout pocket;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final FrameLayout progressFrame;

  /**
   * The same view as the binding's root, typed as MotionLayout so its transition methods can be
   * called without a cast.
   */
  @NonNull
  public final MotionLayout root;

  @NonNull
  public final AudioImageButton skipBehind;

  @NonNull
  public final TextView title;

  /**
   * Null until setTheme runs; getTheme returns it unchanged.
   */
  @Bindable
  protected BoltTheme mTheme;

  protected FragmentMiniAudioPlayerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar buffering, ImageButton dismiss, View dismissShield,
      ImageView image, ConstraintLayout miniPlayer, AudioPlayPauseButton playPause,
      FrameLayout playPauseContainer, FrameLayout pocket, ProgressBar progress,
      FrameLayout progressFrame, MotionLayout root, AudioImageButton skipBehind, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buffering = buffering;
    this.dismiss = dismiss;
    this.dismissShield = dismissShield;
    this.image = image;
    this.miniPlayer = miniPlayer;
    this.playPause = playPause;
    this.playPauseContainer = playPauseContainer;
    this.pocket = pocket;
    this.progress = progress;
    this.progressFrame = progressFrame;
    this.root = root;
    this.skipBehind = skipBehind;
    this.title = title;
  }

  public abstract void setTheme(@Nullable BoltTheme theme);

  @Nullable
  public BoltTheme getTheme() {
    return mTheme;
  }

  /**
   * With attachToRoot true the player is added under root; with false, root is used only for
   * layout parameters.
   */
  @NonNull
  public static FragmentMiniAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMiniAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMiniAudioPlayerBinding>inflateInternal(inflater, R.layout.fragment_mini_audio_player, root, attachToRoot, component);
  }

  /**
   * Gives a detached view tree; the caller must add getRoot() to a parent.
   */
  @NonNull
  public static FragmentMiniAudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMiniAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMiniAudioPlayerBinding>inflateInternal(inflater, R.layout.fragment_mini_audio_player, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_mini_audio_player layout.
   */
  public static FragmentMiniAudioPlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMiniAudioPlayerBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentMiniAudioPlayerBinding)bind(component, view, R.layout.fragment_mini_audio_player);
  }
}
