/*
 * Concrete FragmentSubscribeBinding that paints its views from a BoltTheme. setTheme, or
 * setVariable with BR.theme, stores the theme, sets dirty flag 0x1 and requests a rebind.
 * invalidateAll instead sets flag 0x2, so the first bind runs even with no theme. executeBindings
 * takes and clears the flags under the lock, reads thirteen colour and font values from the theme,
 * and writes them to the root background, the four text views and the two buttons. A null theme
 * still writes colour 0 and null fonts.
 */
package com.altero.pugpigbolt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.altero.pugpigbolt.BR;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.domain.BoltTheme;

public class FragmentSubscribeBindingImpl extends FragmentSubscribeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 7 to 10 are views with ids that executeBindings never touches. Slots 0 to 6 are
        // the views it writes to, and mapBindings finds them without this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.subscribe_toggle, 7);
        sViewsWithIds.put(R.id.subscribe_feature, 8);
        sViewsWithIds.put(R.id.subscription_options, 9);
        sViewsWithIds.put(R.id.subscribed_already, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentSubscribeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots, indices 0 to 10, all consumed by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentSubscribeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Positional casts: slot 6 is the cancel button, slot 1 the title and slot 4 the retry
        // button. The order must match both the superclass parameters and the id table above.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.button.MaterialButtonToggleGroup) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (android.widget.LinearLayout) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The seven views that receive theme values have their tags cleared once they are mapped.
        this.mboundView0.setTag(null);
        this.subscribeCancelbutton.setTag(null);
        this.subscribeNotes.setTag(null);
        this.subscribeRetryTitle.setTag(null);
        this.subscribeSubtitle.setTag(null);
        this.subscribeTitle.setTag(null);
        this.subscriptionFetchRetry.setTag(null);
        setRootTag(root);
        // Schedules the first bind, which applies theme defaults even before any setTheme call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is separate from the theme flag 0x1. Either one passes the 0x3 mask in
                // executeBindings, so invalidating always rewrites every themed property.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any flag is set, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.theme is the only variable handled. Any other id leaves the state unchanged and
        // returns false, so callers can tell the variable does not belong to this layout.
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
        // The field is set before the flag is raised, so the scheduled bind reads the new theme.
        // Calling it again with the same theme still triggers a full rewrite.
        this.mTheme = Theme;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on BR.theme; requestRebind then schedules executeBindings.
        notifyPropertyChanged(BR.theme);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step. A setTheme that arrives during this
        // bind raises a fresh flag and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults that stand when theme is null: 0 for every colour and null for every typeface.
        int themeSubscribeCancelButtonBackgroundColour = 0;
        int themeSubscribeReloadProductsButtonTintColour = 0;
        int themeSubscribeCancelButtonBorderColour = 0;
        android.graphics.Typeface themeSubscribeTitleFont = null;
        android.graphics.Typeface themeSubscribeSubtitleFont = null;
        android.graphics.Typeface themeSubscribeReloadProductsButtonFont = null;
        int themeSubscribeCancelButtonTintColour = 0;
        android.graphics.Typeface themeSubscribeLabelFont = null;
        int themeSubscribeTitleColour = 0;
        int themeSubscribeSubtitleColour = 0;
        int themeSubscribeLabelColour = 0;
        // mTheme is read once, so all thirteen values come from the same theme object.
        com.altero.pugpigbolt.domain.BoltTheme theme = mTheme;
        int themeSubscribeBackgroundColour = 0;
        android.graphics.Typeface themeSubscribeCancelButtonFont = null;

        // The mask 0x3 covers the theme flag and the invalidate flag. After construction the flags
        // are exactly 0x2, and 0x2 & 0x3 = 2 is not 0, so the values are read.
        if ((dirtyFlags & 0x3L) != 0) {



                if (theme != null) {
                    // read theme.subscribe_cancel_button_background_colour
                    themeSubscribeCancelButtonBackgroundColour = theme.getSubscribe_cancel_button_background_colour();
                    // read theme.subscribe_reload_products_button_tint_colour
                    themeSubscribeReloadProductsButtonTintColour = theme.getSubscribe_reload_products_button_tint_colour();
                    // read theme.subscribe_cancel_button_border_colour
                    themeSubscribeCancelButtonBorderColour = theme.getSubscribe_cancel_button_border_colour();
                    // read theme.subscribe_title_font
                    themeSubscribeTitleFont = theme.getSubscribe_title_font();
                    // read theme.subscribe_subtitle_font
                    themeSubscribeSubtitleFont = theme.getSubscribe_subtitle_font();
                    // read theme.subscribe_reload_products_button_font
                    themeSubscribeReloadProductsButtonFont = theme.getSubscribe_reload_products_button_font();
                    // read theme.subscribe_cancel_button_tint_colour
                    themeSubscribeCancelButtonTintColour = theme.getSubscribe_cancel_button_tint_colour();
                    // read theme.subscribe_label_font
                    themeSubscribeLabelFont = theme.getSubscribe_label_font();
                    // read theme.subscribe_title_colour
                    themeSubscribeTitleColour = theme.getSubscribe_title_colour();
                    // read theme.subscribe_subtitle_colour
                    themeSubscribeSubtitleColour = theme.getSubscribe_subtitle_colour();
                    // read theme.subscribe_label_colour
                    themeSubscribeLabelColour = theme.getSubscribe_label_colour();
                    // read theme.subscribe_background_colour
                    themeSubscribeBackgroundColour = theme.getSubscribe_background_colour();
                    // read theme.subscribe_cancel_button_font
                    themeSubscribeCancelButtonFont = theme.getSubscribe_cancel_button_font();
                }
        }
        // Same mask as above, so views are written whenever values were read. A null theme
        // therefore still overwrites the views with the defaults.
        if ((dirtyFlags & 0x3L) != 0) {

            // The colour int is wrapped as a drawable because setBackground takes a Drawable.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, androidx.databinding.adapters.Converters.convertColorToDrawable(themeSubscribeBackgroundColour));
            this.subscribeCancelbutton.setTextColor(themeSubscribeCancelButtonTintColour);
            this.subscribeCancelbutton.setTypeface(themeSubscribeCancelButtonFont);
            this.subscribeCancelbutton.setStrokeColor(androidx.databinding.adapters.Converters.convertColorToColorStateList(themeSubscribeCancelButtonBorderColour));
            this.subscribeNotes.setTextColor(themeSubscribeLabelColour);
            this.subscribeNotes.setTypeface(themeSubscribeLabelFont);
            // The retry title and the subtitle share the subtitle colour and font, so one theme
            // change restyles both.
            this.subscribeRetryTitle.setTextColor(themeSubscribeSubtitleColour);
            this.subscribeRetryTitle.setTypeface(themeSubscribeSubtitleFont);
            this.subscribeSubtitle.setTextColor(themeSubscribeSubtitleColour);
            this.subscribeSubtitle.setTypeface(themeSubscribeSubtitleFont);
            this.subscribeTitle.setTextColor(themeSubscribeTitleColour);
            this.subscribeTitle.setTypeface(themeSubscribeTitleFont);
            // The reload button uses one tint value for both its text and its stroke, converted to
            // a ColorStateList for the stroke.
            this.subscriptionFetchRetry.setTextColor(themeSubscribeReloadProductsButtonTintColour);
            this.subscriptionFetchRetry.setTypeface(themeSubscribeReloadProductsButtonFont);
            this.subscriptionFetchRetry.setStrokeColor(androidx.databinding.adapters.Converters.convertColorToColorStateList(themeSubscribeReloadProductsButtonTintColour));
            // setBackgroundTintList exists on View only from API 21. Older builds skip it and keep
            // the button's default background.
            if (getBuildSdkInt() >= 21) {

                this.subscribeCancelbutton.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(themeSubscribeCancelButtonBackgroundColour));

            }
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): theme
    flag mapping end*/
}
