/*
 * Typed view holder for the fragment_custom_settings layout. It keeps direct references to the
 * settings controls and the toolbar, plus one BoltTheme variable that the subclass turns into view
 * colours. Callers get an instance through a static inflate or bind method. Each of these hands
 * the layout resource id to ViewDataBinding, which creates the concrete subclass. The constructor
 * stores every view once, so the public fields never change afterwards. setTheme is the only data
 * input, and getTheme reads it back.
 */
package com.altero.pugpigbolt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.domain.BoltTheme;

public abstract class FragmentCustomSettingsBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton adDebugModeButton;

  @NonNull
  public final EditText adminCodeInput;

  @NonNull
  public final MaterialButton clearCache;

  @NonNull
  public final MaterialButton clearVoucherCodes;

  @NonNull
  public final SwitchMaterial configurationMode;

  @NonNull
  public final MaterialButton consentResetButton;

  @NonNull
  public final MaterialButton forceBackgroundDownload;

  @NonNull
  public final MaterialButton forceCrash;

  @NonNull
  public final TextInputLayout logLevel;

  @NonNull
  public final MaterialButton pushIdentifierButton;

  @NonNull
  public final MaterialButton testNotification;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Holds the theme last passed to setTheme and is null until one is set; getTheme returns it
   * unchanged.
   */
  @Bindable
  protected BoltTheme mTheme;

  /**
   * The view arguments arrive already cast from the mapped bindings array, and _localFieldCount
   * tells the base class how many observable fields it will track.
   */
  protected FragmentCustomSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton adDebugModeButton, EditText adminCodeInput, MaterialButton clearCache,
      MaterialButton clearVoucherCodes, SwitchMaterial configurationMode,
      MaterialButton consentResetButton, MaterialButton forceBackgroundDownload,
      MaterialButton forceCrash, TextInputLayout logLevel, MaterialButton pushIdentifierButton,
      MaterialButton testNotification, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adDebugModeButton = adDebugModeButton;
    this.adminCodeInput = adminCodeInput;
    this.clearCache = clearCache;
    this.clearVoucherCodes = clearVoucherCodes;
    this.configurationMode = configurationMode;
    this.consentResetButton = consentResetButton;
    this.forceBackgroundDownload = forceBackgroundDownload;
    this.forceCrash = forceCrash;
    this.logLevel = logLevel;
    this.pushIdentifierButton = pushIdentifierButton;
    this.testNotification = testNotification;
    this.toolbar = toolbar;
  }

  /**
   * Implementations store the theme, mark it dirty and schedule a rebind. A null theme is
   * accepted, and the next bind then applies colour value 0.
   */
  public abstract void setTheme(@Nullable BoltTheme theme);

  @Nullable
  public BoltTheme getTheme() {
    return mTheme;
  }

  @NonNull
  public static FragmentCustomSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default binding component, so both paths
    // inflate the same layout resource.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustomSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaches it only when attachToRoot is true,
    // and returns its binding cast to this type.
    return ViewDataBinding.<FragmentCustomSettingsBinding>inflateInternal(inflater, R.layout.fragment_custom_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCustomSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so no parent layout params are applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustomSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCustomSettingsBinding>inflateInternal(inflater, R.layout.fragment_custom_settings, null, false, component);
  }

  public static FragmentCustomSettingsBinding bind(@NonNull View view) {
    // Binds to a view already inflated from fragment_custom_settings instead of inflating a new
    // one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCustomSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks the binding up by layout id, so this cast holds only for a view of this
    // layout.
    return (FragmentCustomSettingsBinding)bind(component, view, R.layout.fragment_custom_settings);
  }
}
