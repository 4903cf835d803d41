/*
 * Applies the theme to the root layout and the toolbar during each rebind. setTheme stores the
 * theme, sets bit 0x1 and requests a rebind, and invalidateAll sets bit 0x2. executeBindings takes
 * and clears the bits under the lock. If either bit was set, it reads three colours from the theme
 * and writes the root background, the toolbar background and the toolbar title colour. Only the
 * web view is located by id; the root and toolbar, which receive the colours, take slots 0 and 1.
 */
package com.altero.pugpigbolt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altero.pugpigbolt.BR;
import com.altero.pugpigbolt.R;

/**
 * Applies the theme's timeline colours to the root and the toolbar.
 */
public class FragmentWebviewBindingImpl extends FragmentWebviewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the web view is listed; the toolbar takes slot 1 without an entry here, so slot 2
        // is the web view's.
        sViewsWithIds.put(R.id.webview, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    private long mDirtyFlags = -1L;

    public FragmentWebviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root, toolbar and web view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentWebviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            , (com.altero.pugpigbolt.ui.webview.BoltWebView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Both views written in executeBindings have their tags cleared here.
        this.toolbar.setTag(null);
        setRootTag(root);
        // Bit 0x2 makes the first rebind apply colours, which are all 0 when no theme has been
        // set.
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
        // Any id other than the theme returns false.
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
        this.mTheme = Theme;
        synchronized(this) {
            // OR keeps a pending 0x2 bit, so both reasons survive until the next executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.theme);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields were registered, so no observed field can change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock means a setTheme that arrives during the
            // rebind sets a fresh bit and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.altero.pugpigbolt.domain.BoltTheme theme = mTheme;
        int themeTimeline_backgroundColour = 0;
        int themeTimeline_toolbar_backgroundColour = 0;
        int themeTimeline_toolbar_tintColour = 0;

        // Mask 0x3 covers both bits: flags 0x1 after setTheme, 0x2 after invalidateAll, or 0x3
        // when both arrived before the pass all enter.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null theme leaves every colour at 0.
                if (theme != null) {
                    themeTimeline_backgroundColour = theme.getTimeline_backgroundColour();
                    themeTimeline_toolbar_backgroundColour = theme.getTimeline_toolbar_backgroundColour();
                    themeTimeline_toolbar_tintColour = theme.getTimeline_toolbar_tintColour();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // convertColorToDrawable wraps the int in a ColorDrawable, so a colour of 0 from a
            // null theme gives the root and toolbar a transparent background.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, androidx.databinding.adapters.Converters.convertColorToDrawable(themeTimeline_backgroundColour));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.toolbar, androidx.databinding.adapters.Converters.convertColorToDrawable(themeTimeline_toolbar_backgroundColour));
            // With a null theme the title colour is 0 as well, which is fully transparent.
            this.toolbar.setTitleTextColor(themeTimeline_toolbar_tintColour);
        }
    }
    /* flag mapping
        flag 0 (0x1L): theme
        flag 1 (0x2L): null
    flag mapping end*/
}
