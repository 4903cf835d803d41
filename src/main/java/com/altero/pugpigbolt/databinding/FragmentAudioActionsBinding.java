/*
 * Holds typed references to an audio item's action sheet and the theme that styles it. The sheet
 * has a header with icon, title, subtitle and duration, plus buttons for play now, play next, add
 * to queue, go to queue, go to parent and share. Instances come from the static inflate and bind
 * methods, which hand R.layout.fragment_audio_actions to ViewDataBinding and receive a concrete
 * subclass back. That subclass implements setTheme; this class only declares the theme field and
 * returns it from getTheme. All fourteen view fields are final and set once in the constructor.
 */
package com.altero.pugpigbolt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.domain.BoltTheme;

public abstract class FragmentAudioActionsBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton addToQueue;

  @NonNull
  public final LinearLayout audioActions;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final MaterialButton goToParent;

  @NonNull
  public final MaterialButton goToQueue;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final TextView headerDuration;

  @NonNull
  public final ImageView headerIcon;

  @NonNull
  public final FrameLayout headerIconFrame;

  @NonNull
  public final TextView headerSubtitle;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final MaterialButton playNext;

  @NonNull
  public final MaterialButton playNow;

  @NonNull
  public final MaterialButton share;

  @Bindable
  protected BoltTheme mTheme;

  /**
   * Parameters run in alphabetical order of field name, not layout order; a caller must match each
   * view to its slot by that order, since several share a type, such as the six MaterialButtons,
   * and a swap would still compile.
   */
  protected FragmentAudioActionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton addToQueue, LinearLayout audioActions, LinearLayout buttonLayout,
      MaterialButton goToParent, MaterialButton goToQueue, ConstraintLayout headerContainer,
      TextView headerDuration, ImageView headerIcon, FrameLayout headerIconFrame,
      TextView headerSubtitle, TextView headerTitle, MaterialButton playNext,
      MaterialButton playNow, MaterialButton share) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addToQueue = addToQueue;
    this.audioActions = audioActions;
    this.buttonLayout = buttonLayout;
    this.goToParent = goToParent;
    this.goToQueue = goToQueue;
    this.headerContainer = headerContainer;
    this.headerDuration = headerDuration;
    this.headerIcon = headerIcon;
    this.headerIconFrame = headerIconFrame;
    this.headerSubtitle = headerSubtitle;
    this.headerTitle = headerTitle;
    this.playNext = playNext;
    this.playNow = playNow;
    this.share = share;
  }

  /**
   * Abstract here, so mTheme is filled only by whatever subclass implements it.
   */
  public abstract void setTheme(@Nullable BoltTheme theme);

  @Nullable
  public BoltTheme getTheme() {
    return mTheme;
  }

  /**
   * Fills in the default component; with attachToRoot false, root only supplies layout params and
   * the tree is not added to it.
   */
  @NonNull
  public static FragmentAudioActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated; passes an explicit component through to inflateInternal.
   */
  @Deprecated
  @NonNull
  public static FragmentAudioActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAudioActionsBinding>inflateInternal(inflater, R.layout.fragment_audio_actions, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so layout attributes on the root are not applied until the view is
   * placed in a container.
   */
  @NonNull
  public static FragmentAudioActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAudioActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAudioActionsBinding>inflateInternal(inflater, R.layout.fragment_audio_actions, null, false, component);
  }

  /**
   * Binds an already inflated fragment_audio_actions tree; the library result is cast to this
   * type.
   */
  public static FragmentAudioActionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAudioActionsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAudioActionsBinding)bind(component, view, R.layout.fragment_audio_actions);
  }
}
