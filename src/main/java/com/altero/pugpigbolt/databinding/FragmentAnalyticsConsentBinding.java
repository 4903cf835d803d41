/*
 * Exposes typed references to the analytics-consent screen's views: a title, body, header image,
 * button row, confirm button and tracking switch. It also holds the theme that styles them. Every
 * static inflate and bind route ends in ViewDataBinding with R.layout.fragment_analytics_consent
 * and returns the concrete binding, whose setTheme fills mTheme and triggers restyling. The view
 * fields are final and are assigned once in the constructor.
 */
package com.altero.pugpigbolt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.domain.BoltTheme;

public abstract class FragmentAnalyticsConsentBinding extends ViewDataBinding {
  @NonNull
  public final TextView analyticsConsentBody;

  @NonNull
  public final LinearLayout analyticsConsentButtons;

  @NonNull
  public final ImageView analyticsConsentImage;

  @NonNull
  public final TextView analyticsConsentTitle;

  @NonNull
  public final MaterialButton trackingConfirm;

  @NonNull
  public final SwitchMaterial trackingToggle;

  @Bindable
  protected BoltTheme mTheme;

  /**
   * Called by the subclass once the layout's views are mapped; each argument must be the matching
   * view from fragment_analytics_consent, since two are TextViews and could be swapped silently.
   */
  protected FragmentAnalyticsConsentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView analyticsConsentBody, LinearLayout analyticsConsentButtons,
      ImageView analyticsConsentImage, TextView analyticsConsentTitle,
      MaterialButton trackingConfirm, SwitchMaterial trackingToggle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.analyticsConsentBody = analyticsConsentBody;
    this.analyticsConsentButtons = analyticsConsentButtons;
    this.analyticsConsentImage = analyticsConsentImage;
    this.analyticsConsentTitle = analyticsConsentTitle;
    this.trackingConfirm = trackingConfirm;
    this.trackingToggle = trackingToggle;
  }

  public abstract void setTheme(@Nullable BoltTheme theme);

  @Nullable
  public BoltTheme getTheme() {
    return mTheme;
  }

  /**
   * Uses the default binding component; attachToRoot decides whether the new tree is added to root
   * immediately.
   */
  @NonNull
  public static FragmentAnalyticsConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated; passes an explicit component straight through to inflateInternal.
   */
  @Deprecated
  @NonNull
  public static FragmentAnalyticsConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAnalyticsConsentBinding>inflateInternal(inflater, R.layout.fragment_analytics_consent, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root's layout params are not resolved against a container.
   */
  @NonNull
  public static FragmentAnalyticsConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAnalyticsConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAnalyticsConsentBinding>inflateInternal(inflater, R.layout.fragment_analytics_consent, null, false, component);
  }

  /**
   * For a view already inflated from fragment_analytics_consent by other means; the library result
   * is cast to this type.
   */
  public static FragmentAnalyticsConsentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAnalyticsConsentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentAnalyticsConsentBinding)bind(component, view, R.layout.fragment_analytics_consent);
  }
}
