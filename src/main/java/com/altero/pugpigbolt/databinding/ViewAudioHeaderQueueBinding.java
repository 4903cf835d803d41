/*
 * Gives callers a typed handle on the view_audio_header_queue layout. After inflating or binding,
 * each public final field points at one view of that layout: the title, subtitle, download toggle
 * with its two icons, clear-all button and separator. Callers can then reach these views without
 * searching the tree. Every static inflate and bind method ends in ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with this layout's resource id. The overloads that take no component
 * pass DataBindingUtil.getDefaultComponent(), which may be null. The fields are set once, in the
 * constructor, from views that a subclass has already located.
 */
package com.altero.pugpigbolt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.altero.pugpigbolt.R;

public abstract class ViewAudioHeaderQueueBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout audioHeaderQueue;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final MaterialButton clearAllButton;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final FrameLayout downloadToggle;

  @NonNull
  public final View separator;

  @NonNull
  public final Space separatorSpace;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Stores each located view in its field. _localFieldCount is the number of observable fields
   * this binding watches, and the shown subclass passes 0.
   */
  protected ViewAudioHeaderQueueBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout audioHeaderQueue, ImageView checkIcon, MaterialButton clearAllButton,
      ImageView downloadIcon, FrameLayout downloadToggle, View separator, Space separatorSpace,
      TextView subtitle, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioHeaderQueue = audioHeaderQueue;
    this.checkIcon = checkIcon;
    this.clearAllButton = clearAllButton;
    this.downloadIcon = downloadIcon;
    this.downloadToggle = downloadToggle;
    this.separator = separator;
    this.separatorSpace = separatorSpace;
    this.subtitle = subtitle;
    this.title = title;
  }

  /**
   * Inflates a new header using the default component. When a root is given with attachToRoot
   * false, the root only supplies layout params, and the caller still has to add the returned
   * view.
   */
  @NonNull
  public static ViewAudioHeaderQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.view_audio_header_queue through inflateInternal with an explicit component,
   * which may be null.
   */
  @Deprecated
  @NonNull
  public static ViewAudioHeaderQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewAudioHeaderQueueBinding>inflateInternal(inflater, R.layout.view_audio_header_queue, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so any layout params declared on the layout's root element are not
   * applied.
   */
  @NonNull
  public static ViewAudioHeaderQueueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewAudioHeaderQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewAudioHeaderQueueBinding>inflateInternal(inflater, R.layout.view_audio_header_queue, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout, using the default component. The view
   * is expected to be that layout's root.
   */
  public static ViewAudioHeaderQueueBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Runs the generic ViewDataBinding.bind lookup for this layout id and casts the result to this
   * type.
   */
  @Deprecated
  public static ViewAudioHeaderQueueBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewAudioHeaderQueueBinding)bind(component, view, R.layout.view_audio_header_queue);
  }
}
