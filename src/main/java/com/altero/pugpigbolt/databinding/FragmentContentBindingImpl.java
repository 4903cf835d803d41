/*
 * Maps fragment_content's seven slots to the base fields, wrapping the ViewStub slot in a
 * ViewStubProxy. On each binding pass it sets the root FrameLayout's background from the theme's
 * content background colour. A two-bit dirty word guarded by synchronized(this) records theme
 * changes (0x1) and invalidate all (0x2). executeBindings snapshots and clears that word, then
 * runs any binding the inflated stub has.
 */
package com.altero.pugpigbolt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altero.pugpigbolt.BR;
import com.altero.pugpigbolt.R;

/**
 * Paints the root with the theme's content background; the inflated stub has no binding of its
 * own.
 */
public class FragmentContentBindingImpl extends FragmentContentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is the root; each listed id maps to its index in the 7-element bindings array.
        sViewsWithIds.put(R.id.spacer, 1);
        sViewsWithIds.put(R.id.content_container, 2);
        sViewsWithIds.put(R.id.advert_container, 3);
        sViewsWithIds.put(R.id.loading_mask, 4);
        sViewsWithIds.put(R.id.paywall_banner_container, 5);
        sViewsWithIds.put(R.id.paywall_container, 6);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    private long mDirtyFlags = -1L;

    public FragmentContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root plus the six ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2])
            , (android.view.View) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , (android.view.View) bindings[1]
            );
        // When the stub is inflated, any binding it creates is linked to this binding, and
        // executeBindings then drives that binding.
        this.contentContainer.setContainingBinding(this);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Everything starts dirty, so the first pass paints the background.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 1 only; the 0x3 mask in executeBindings treats it the same as a theme
                // change.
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
        // Only BR.theme is accepted; other ids return false without changing state.
        if (BR.theme == variableId) {
            setTheme((com.altero.pugpigbolt.domain.BoltTheme) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTheme(@Nullable com.altero.pugpigbolt.domain.BoltTheme Theme) {
        // A null theme is stored as given and paints the root with colour 0 on the next pass.
        this.mTheme = Theme;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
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
        synchronized(this) {
            // The flags are taken and cleared together under the lock, so a change made during the
            // pass is kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.altero.pugpigbolt.domain.BoltTheme theme = mTheme;
        int themeContent_backgroundColour = 0;

        // Example: after setTheme the flags are 0x1, and 0x1 & 0x3 is nonzero, so the colour is
        // read and applied. A pass with flags 0 leaves the background as it is.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null theme leaves every colour at 0.
                if (theme != null) {
                    themeContent_backgroundColour = theme.getContent_backgroundColour();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, androidx.databinding.adapters.Converters.convertColorToDrawable(themeContent_backgroundColour));
        }
        // Null until the stub is inflated, or if its layout has no binding; in either case only
        // the root is updated.
        if (contentContainer.getBinding() != null) {
            executeBindingsOn(contentContainer.getBinding());
        }
    }
    /* flag mapping
        flag 0 (0x1L): theme
        flag 1 (0x2L): null
    flag mapping end*/
}
