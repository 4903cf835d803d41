/*
 * Declares the binding for the audio player layout, with typed references to its container,
 * toolbar, media item list and header separator, plus a bindable theme variable. It also holds two
 * nested bindings, one for the controls and one for the now-playing section. The static inflate
 * and bind methods all end in the data binding library with the fragment_audio_player layout id,
 * and the variants without a component use DataBindingUtil's default component. A concrete
 * subclass supplies setTheme and the binding logic.
 */
package com.altero.pugpigbolt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.domain.BoltTheme;

public abstract class FragmentAudioPlayerBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout audioPlayerContainer;

  @NonNull
  public final ViewAudioControlsBinding controls;

  @NonNull
  public final View headerSeparatorBottom;

  @NonNull
  public final RecyclerView mediaItemList;

  @NonNull
  public final ViewAudioNowPlayingBinding playingNow;

  @NonNull
  public final MaterialToolbar toolbar;

  @Bindable
  protected BoltTheme mTheme;

  protected FragmentAudioPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout audioPlayerContainer, ViewAudioControlsBinding controls,
      View headerSeparatorBottom, RecyclerView mediaItemList, ViewAudioNowPlayingBinding playingNow,
      MaterialToolbar toolbar) {
    // Stores the references the subclass pulled out of the inflated hierarchy; controls and
    // playingNow are themselves bindings, not views.
    super(_bindingComponent, _root, _localFieldCount);
    this.audioPlayerContainer = audioPlayerContainer;
    this.controls = controls;
    this.headerSeparatorBottom = headerSeparatorBottom;
    this.mediaItemList = mediaItemList;
    this.playingNow = playingNow;
    this.toolbar = toolbar;
  }

  public abstract void setTheme(@Nullable BoltTheme theme);

  @Nullable
  public BoltTheme getTheme() {
    return mTheme;
  }

  @NonNull
  public static FragmentAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAudioPlayerBinding>inflateInternal(inflater, R.layout.fragment_audio_player, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root view is not attached
    // anywhere.
    return ViewDataBinding.<FragmentAudioPlayerBinding>inflateInternal(inflater, R.layout.fragment_audio_player, null, false, component);
  }

  public static FragmentAudioPlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAudioPlayerBinding bind(@NonNull View view, @Nullable Object component) {
    // Gets the binding for an already inflated view against this layout id and casts the result to
    // this type.
    return (FragmentAudioPlayerBinding)bind(component, view, R.layout.fragment_audio_player);
  }
}
