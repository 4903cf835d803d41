/*
 * Holds the artwork image and the title and subtitle texts of the now-playing header together with
 * a bindable theme, and supplies the static inflate and bind factories for its layout. The
 * subclass passes the views in, and they are stored in final fields. The theme is read by getTheme
 * and written only through the abstract setTheme, which the subclass uses to schedule a rebind.
 */
package com.altero.pugpigbolt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.domain.BoltTheme;

/**
 * Base binding for the now-playing header of the audio player: artwork, title and subtitle.
 */
public abstract class ViewAudioNowPlayingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Null until setTheme runs; the subclass reads it during each rebind.
   */
  @Bindable
  protected BoltTheme mTheme;

  /**
   * Views are resolved and cast by the subclass; _localFieldCount goes to ViewDataBinding
   * unchanged.
   */
  protected ViewAudioNowPlayingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, TextView subtitle, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.subtitle = subtitle;
    this.title = title;
  }

  /**
   * Abstract so the implementing class can store the theme, set its dirty bit and request a rebind
   * together.
   */
  public abstract void setTheme(@Nullable BoltTheme theme);

  @Nullable
  public BoltTheme getTheme() {
    return mTheme;
  }

  @NonNull
  public static ViewAudioNowPlayingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the header is added to root; the binding is returned either way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewAudioNowPlayingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only because the layout id belongs to this binding type.
    return ViewDataBinding.<ViewAudioNowPlayingBinding>inflateInternal(inflater, R.layout.view_audio_now_playing, root, attachToRoot, component);
  }

  @NonNull
  public static ViewAudioNowPlayingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewAudioNowPlayingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the header is left unattached.
    return ViewDataBinding.<ViewAudioNowPlayingBinding>inflateInternal(inflater, R.layout.view_audio_now_playing, null, false, component);
  }

  public static ViewAudioNowPlayingBinding bind(@NonNull View view) {
    // Uses the default component from DataBindingUtil.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewAudioNowPlayingBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only on a view inflated from the now-playing layout, which the cast relies on.
    return (ViewAudioNowPlayingBinding)bind(component, view, R.layout.view_audio_now_playing);
  }
}
