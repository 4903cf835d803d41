/*
 * Implements the analytics-consent binding by styling seven views from one theme variable. It sets
 * text colours and typefaces for the title, body, switch label and confirm button, the header
 * image, the screen background, and the confirm button's background tint. State lives in a
 * dirty-flag word guarded by the object lock: setTheme sets bit 0x1, invalidateAll sets bit 0x2,
 * and each then requests a rebind. executeBindings takes the bits, reads all eleven theme values
 * at once and pushes them to the views. A null theme leaves every colour at 0 and every font and
 * the image null.
 */
package com.altero.pugpigbolt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altero.pugpigbolt.BR;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.domain.BoltTheme;

public class FragmentAnalyticsConsentBindingImpl extends FragmentAnalyticsConsentBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new android.util.SparseIntArray();
    // Only the button row has an id entry, mapped to slot 6; slots 0 to 5 hold the other bound
    // views, found without an entry here.
    sViewsWithIds.put(R.id.analytics_consent_buttons, 6);
  }
  /**
   * Root ConstraintLayout, kept here because its background is themed but the base class has no
   * field for it.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public FragmentAnalyticsConsentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: the root plus six child views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private FragmentAnalyticsConsentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order differs from argument order: body is 3, buttons 6, image 1, title 2, confirm 5,
    // toggle 4.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (com.google.android.material.button.MaterialButton) bindings[5]
        , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[4]
        );
    this.analyticsConsentBody.setTag(null);
    this.analyticsConsentImage.setTag(null);
    this.analyticsConsentTitle.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.trackingConfirm.setTag(null);
    this.trackingToggle.setTag(null);
    // Lets a later bind call on the root view return this same binding.
    setRootTag(root);
    // Requests a first full pass so the views are styled even before any theme is supplied.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // True while any flag bit remains, including right after construction until the first rebind
    // runs.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Only the theme variable is accepted; any other id returns false and leaves state untouched,
    // while a theme argument of another class fails the cast.
    boolean variableSet = true;
    if (BR.theme == variableId) {
      setTheme((BoltTheme) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTheme(@Nullable BoltTheme Theme) {
    this.mTheme = Theme;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.theme);
    // Listeners learn of the change first; the views themselves change only when the scheduled
    // rebind runs.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable objects are watched, so field-change events are always ignored.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing the flags in one locked step means a theme set during the pass raises
    // new bits and a second pass rather than being dropped.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Read once into a local so the whole pass uses one theme even if setTheme runs meanwhile.
    BoltTheme theme = mTheme;
    // theme.analytics_consent_body_font
    android.graphics.Typeface themeAnalyticsConsentBodyFont = null;
    // theme.analytics_consent_close_button_font
    android.graphics.Typeface themeAnalyticsConsentCloseButtonFont = null;
    // theme.analytics_consent_header_image
    android.graphics.drawable.Drawable themeAnalyticsConsentHeaderImage = null;
    // theme.analytics_consent_title_font
    android.graphics.Typeface themeAnalyticsConsentTitleFont = null;
    // theme.analytics_consent_close_button_tint_colour
    int themeAnalyticsConsentCloseButtonTintColour = 0;
    // theme.analytics_consent_background_colour
    int themeAnalyticsConsentBackgroundColour = 0;
    // theme.analytics_consent_title_font_colour
    int themeAnalyticsConsentTitleFontColour = 0;
    // theme.analytics_consent_switch_label_font_colour
    int themeAnalyticsConsentSwitchLabelFontColour = 0;
    // theme.analytics_consent_close_button_background_colour
    int themeAnalyticsConsentCloseButtonBackgroundColour = 0;
    // theme.analytics_consent_switch_label_font
    android.graphics.Typeface themeAnalyticsConsentSwitchLabelFont = null;
    // theme.analytics_consent_body_font_colour
    int themeAnalyticsConsentBodyFontColour = 0;

    // Mask 0x3 matches either a theme change or a full refresh; both read every value, since all
    // of them come from the same variable.
    if ((dirtyFlags & 0x3L) != 0) {



                // When theme is null the defaults above are kept: for example the body text colour
                // becomes 0, which is fully transparent ARGB, and passing null clears the header
                // image.
                if (theme != null) {
                    // read theme.analytics_consent_body_font
                    themeAnalyticsConsentBodyFont = theme.getAnalytics_consent_body_font();
                    // read theme.analytics_consent_close_button_font
                    themeAnalyticsConsentCloseButtonFont = theme.getAnalytics_consent_close_button_font();
                    // read theme.analytics_consent_header_image
                    themeAnalyticsConsentHeaderImage = theme.getAnalytics_consent_header_image();
                    // read theme.analytics_consent_title_font
                    themeAnalyticsConsentTitleFont = theme.getAnalytics_consent_title_font();
                    // read theme.analytics_consent_close_button_tint_colour
                    themeAnalyticsConsentCloseButtonTintColour = theme.getAnalytics_consent_close_button_tint_colour();
                    // read theme.analytics_consent_background_colour
                    themeAnalyticsConsentBackgroundColour = theme.getAnalytics_consent_background_colour();
                    // read theme.analytics_consent_title_font_colour
                    themeAnalyticsConsentTitleFontColour = theme.getAnalytics_consent_title_font_colour();
                    // read theme.analytics_consent_switch_label_font_colour
                    themeAnalyticsConsentSwitchLabelFontColour = theme.getAnalytics_consent_switch_label_font_colour();
                    // read theme.analytics_consent_close_button_background_colour
                    themeAnalyticsConsentCloseButtonBackgroundColour = theme.getAnalytics_consent_close_button_background_colour();
                    // read theme.analytics_consent_switch_label_font
                    themeAnalyticsConsentSwitchLabelFont = theme.getAnalytics_consent_switch_label_font();
                    // read theme.analytics_consent_body_font_colour
                    themeAnalyticsConsentBodyFontColour = theme.getAnalytics_consent_body_font_colour();
                }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        this.analyticsConsentBody.setTextColor(themeAnalyticsConsentBodyFontColour);
        this.analyticsConsentBody.setTypeface(themeAnalyticsConsentBodyFont);
        androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.analyticsConsentImage, themeAnalyticsConsentHeaderImage);
        this.analyticsConsentTitle.setTextColor(themeAnalyticsConsentTitleFontColour);
        this.analyticsConsentTitle.setTypeface(themeAnalyticsConsentTitleFont);
        // The colour is wrapped in a ColorDrawable, so a 0 colour gives a transparent screen
        // background.
        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, androidx.databinding.adapters.Converters.convertColorToDrawable(themeAnalyticsConsentBackgroundColour));
        this.trackingConfirm.setTypeface(themeAnalyticsConsentCloseButtonFont);
        this.trackingConfirm.setTextColor(themeAnalyticsConsentCloseButtonTintColour);
        this.trackingToggle.setTypeface(themeAnalyticsConsentSwitchLabelFont);
        this.trackingToggle.setTextColor(themeAnalyticsConsentSwitchLabelFontColour);
        // setBackgroundTintList exists on views only from API 21, so on older builds the confirm
        // button keeps the background the layout gave it.
        if(getBuildSdkInt() >= 21) {
            this.trackingConfirm.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(themeAnalyticsConsentCloseButtonBackgroundColour));
        }
    }
  }
  /**
   * Every bit is set at first; invalidateAll in the constructor replaces this with 0x2.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): theme
      flag 1 (0x2L): null
    flag mapping end*/
}
