/*
 * Binds the sw600dp variant of the subscribe layout to a BoltTheme. It copies colours and
 * typefaces from the theme onto the title, subtitle, notes, retry title, cancel button, retry
 * button and root background. The constructor resolves the layout's views into an 11-slot array
 * through mapBindings, hands them to the parent class, then calls invalidateAll so a first bind is
 * queued. setTheme stores the theme, sets dirty bit 0x1 and requests a rebind, while invalidateAll
 * sets bit 0x2. executeBindings snapshots and clears mDirtyFlags under the object's lock, and
 * reapplies every styled property when either bit is set.
 */
package com.altero.pugpigbolt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altero.pugpigbolt.BR;
import com.altero.pugpigbolt.R;

public class FragmentSubscribeBindingSw600dpImpl extends FragmentSubscribeBinding {

    /**
     * Always null, because no other binding layouts are included in this layout.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view resource IDs to slots in the bindings array; slots 7 to 10 are views reached
        // only by ID, while the other slots are found by mapBindings through the layout's binding
        // tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.subscribe_toggle, 7);
        sViewsWithIds.put(R.id.subscribe_feature, 8);
        sViewsWithIds.put(R.id.subscription_options, 9);
        sViewsWithIds.put(R.id.subscribed_already, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    private long mDirtyFlags = -1L;
    
    public FragmentSubscribeBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 11 covers slots 0 through 10, the highest index read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentSubscribeBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local observable fields, which matches onFieldChange returning false; the view
        // arguments must follow the parent constructor's parameter order.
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
        // Clears the tags mapBindings matched on, so these views' tags are free for other use; the
        // views found only by ID are not touched here.
        this.mboundView0.setTag(null);
        this.subscribeCancelbutton.setTag(null);
        this.subscribeNotes.setTag(null);
        this.subscribeRetryTitle.setTag(null);
        this.subscribeSubtitle.setTag(null);
        this.subscribeTitle.setTag(null);
        this.subscriptionFetchRetry.setTag(null);
        setRootTag(root);
        // Queues the first bind so the theme-less defaults are applied even if setTheme is never
        // called.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them; 0x2 alone still passes the 0x3 test
                // in executeBindings, so every property is reapplied.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the theme variable is accepted; any other id returns false so the caller can tell
        // it was not stored.
        if (BR.theme == variableId) {
            // A null theme is allowed and leads executeBindings to apply zero colours and null
            // typefaces.
            setTheme((com.altero.pugpigbolt.domain.BoltTheme) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTheme(@Nullable com.altero.pugpigbolt.domain.BoltTheme Theme) {
        this.mTheme = Theme;
        synchronized(this) {
            // ORed in so that a pending full invalidation (0x2) is not lost.
            mDirtyFlags |= 0x1L;
        }
        // Notifies theme property listeners before the rebind is requested.
        notifyPropertyChanged(BR.theme);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Read once so that every property in this pass comes from the same theme instance.
        com.altero.pugpigbolt.domain.BoltTheme Theme = mTheme;
        int SubscribeCancelButtonBackgroundColour = 0;
        android.graphics.Typeface SubscribeTitleFont = null;
        int SubscribeReloadProductsButtonTintColour = 0;
        int SubscribeCancelButtonBorderColour = 0;
        android.graphics.Typeface SubscribeSubtitleFont = null;
        android.graphics.Typeface SubscribeReloadProductsButtonFont = null;
        int SubscribeCancelButtonTintColour = 0;
        android.graphics.Typeface SubscribeLabelFont = null;
        int SubscribeTitleColour = 0;
        int SubscribeSubtitleColour = 0;
        int SubscribeLabelColour = 0;
        int SubscribeBackgroundColour = 0;
        android.graphics.Typeface SubscribeCancelButtonFont = null;

        synchronized(this) {
            // The snapshot and clear happen under the lock, so a change made during this pass sets
            // a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }


        // Example: after setTheme on a bound view the flags are 0x1, and 0x1 & 0x3 is 1, so the
        // theme is read; with a null theme every colour stays 0 and every typeface stays null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (Theme != null) {
                    // read Theme.subscribe_cancel_button_background_colour
                    SubscribeCancelButtonBackgroundColour = Theme.getSubscribe_cancel_button_background_colour();
                    // read Theme.subscribe_reload_products_button_tint_colour
                    SubscribeReloadProductsButtonTintColour = Theme.getSubscribe_reload_products_button_tint_colour();
                    // read Theme.subscribe_cancel_button_border_colour
                    SubscribeCancelButtonBorderColour = Theme.getSubscribe_cancel_button_border_colour();
                    // read Theme.subscribe_title_font
                    SubscribeTitleFont = Theme.getSubscribe_title_font();
                    // read Theme.subscribe_subtitle_font
                    SubscribeSubtitleFont = Theme.getSubscribe_subtitle_font();
                    // read Theme.subscribe_reload_products_button_font
                    SubscribeReloadProductsButtonFont = Theme.getSubscribe_reload_products_button_font();
                    // read Theme.subscribe_cancel_button_tint_colour
                    SubscribeCancelButtonTintColour = Theme.getSubscribe_cancel_button_tint_colour();
                    // read Theme.subscribe_label_font
                    SubscribeLabelFont = Theme.getSubscribe_label_font();
                    // read Theme.subscribe_title_colour
                    SubscribeTitleColour = Theme.getSubscribe_title_colour();
                    // read Theme.subscribe_subtitle_colour
                    SubscribeSubtitleColour = Theme.getSubscribe_subtitle_colour();
                    // read Theme.subscribe_label_colour
                    SubscribeLabelColour = Theme.getSubscribe_label_colour();
                    // read Theme.subscribe_background_colour
                    SubscribeBackgroundColour = Theme.getSubscribe_background_colour();
                    // read Theme.subscribe_cancel_button_font
                    SubscribeCancelButtonFont = Theme.getSubscribe_cancel_button_font();
                }
            }
        if ((dirtyFlags & 0x3L) != 0) {

            // A colour of 0 yields a fully transparent ColorDrawable, so a null theme leaves the
            // root background transparent.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, androidx.databinding.adapters.Converters.convertColorToDrawable(SubscribeBackgroundColour));
            this.subscribeCancelbutton.setTextColor(SubscribeCancelButtonTintColour);
            this.subscribeCancelbutton.setTypeface(SubscribeCancelButtonFont);
            this.subscribeCancelbutton.setStrokeColor(androidx.databinding.adapters.Converters.convertColorToColorStateList(SubscribeCancelButtonBorderColour));
            this.subscribeNotes.setTextColor(SubscribeLabelColour);
            this.subscribeNotes.setTypeface(SubscribeLabelFont);
            this.subscribeRetryTitle.setTextColor(SubscribeSubtitleColour);
            this.subscribeRetryTitle.setTypeface(SubscribeSubtitleFont);
            // The retry title and the subtitle share the subtitle colour and font.
            this.subscribeSubtitle.setTextColor(SubscribeSubtitleColour);
            this.subscribeSubtitle.setTypeface(SubscribeSubtitleFont);
            this.subscribeTitle.setTextColor(SubscribeTitleColour);
            this.subscribeTitle.setTypeface(SubscribeTitleFont);
            // The reload tint colour drives both the retry button's text and its stroke.
            this.subscriptionFetchRetry.setTextColor(SubscribeReloadProductsButtonTintColour);
            this.subscriptionFetchRetry.setTypeface(SubscribeReloadProductsButtonFont);
            this.subscriptionFetchRetry.setStrokeColor(androidx.databinding.adapters.Converters.convertColorToColorStateList(SubscribeReloadProductsButtonTintColour));
            // setBackgroundTintList exists on View only from API 21, so older devices keep the
            // cancel button's default background tint.
            if(getBuildSdkInt() >= 21) {

                this.subscribeCancelbutton.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(SubscribeCancelButtonBackgroundColour));
            }
        }
    }
}
