/*
 * Gives callers a typed handle on the view_audio_item layout, a track row. The row has an image, a
 * title, a subtitle, a duration with separator, a download button with its frame and downloading
 * image, and a drag handle. Besides the fourteen view fields, it holds one bindable variable, a
 * BoltTheme, whose values the implementing subclass applies to the row's colors, fonts, text sizes
 * and icons. Callers obtain it through inflate or bind and then call setTheme. The new theme
 * reaches the views only after the scheduled rebind runs.
 */
package com.altero.pugpigbolt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.domain.BoltTheme;

public abstract class ViewAudioItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomRow;

  @NonNull
  public final AppCompatImageButton download;

  @NonNull
  public final FrameLayout downloadFrame;

  @NonNull
  public final ImageView downloading;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView handle;

  @NonNull
  public final Space handleSpace;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout imageFrame;

  @NonNull
  public final Space imageSpace;

  @NonNull
  public final ConstraintLayout listItemContainer;

  @NonNull
  public final TextView separator;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @Bindable
  protected BoltTheme mTheme;

  /**
   * Parameters are in alphabetical order of field name, so each located view must be passed in its
   * matching position.
   */
  protected ViewAudioItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomRow, AppCompatImageButton download, FrameLayout downloadFrame,
      ImageView downloading, TextView duration, ImageView handle, Space handleSpace, ImageView image,
      FrameLayout imageFrame, Space imageSpace, ConstraintLayout listItemContainer,
      TextView separator, TextView subtitle, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomRow = bottomRow;
    this.download = download;
    this.downloadFrame = downloadFrame;
    this.downloading = downloading;
    this.duration = duration;
    this.handle = handle;
    this.handleSpace = handleSpace;
    this.image = image;
    this.imageFrame = imageFrame;
    this.imageSpace = imageSpace;
    this.listItemContainer = listItemContainer;
    this.separator = separator;
    this.subtitle = subtitle;
    this.title = title;
  }

  /**
   * The implementation stores the theme and requests a rebind. The views change when pending
   * bindings execute, not during this call.
   */
  public abstract void setTheme(@Nullable BoltTheme theme);

  @Nullable
  public BoltTheme getTheme() {
    return mTheme;
  }

  /**
   * Inflates a row using the default component. Passing the parent with attachToRoot false gives
   * the row layout params from that parent without adding the row to it.
   */
  @NonNull
  public static ViewAudioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewAudioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.view_audio_item through inflateInternal with an explicit component, which
    // may be null.
    return ViewDataBinding.<ViewAudioItemBinding>inflateInternal(inflater, R.layout.view_audio_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so layout params declared on the row's root element are not applied.
   */
  @NonNull
  public static ViewAudioItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewAudioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewAudioItemBinding>inflateInternal(inflater, R.layout.view_audio_item, null, false, component);
  }

  /**
   * Binds an existing root view of this layout using the default component.
   */
  public static ViewAudioItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Looks the binding up through ViewDataBinding.bind for R.layout.view_audio_item and casts it to
   * this type.
   */
  @Deprecated
  public static ViewAudioItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewAudioItemBinding)bind(component, view, R.layout.view_audio_item);
  }
}
