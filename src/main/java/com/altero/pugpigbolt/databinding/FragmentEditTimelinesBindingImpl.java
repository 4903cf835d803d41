/*
 * Applies a BoltTheme to the edit timelines screen. The scroll view that wraps the content gets
 * the settings background colour, and the toolbar gets its background and title colour. The
 * constructor maps four view slots, clears their tags, marks the root and schedules a first bind
 * through invalidateAll. setTheme marks bit 0 dirty and schedules a rebind. executeBindings copies
 * and clears the flags under the lock, and when bit 0 or bit 1 is set it reads three colours from
 * the theme and applies them.
 */
package com.altero.pugpigbolt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.altero.pugpigbolt.BR;
import com.altero.pugpigbolt.R;

public class FragmentEditTimelinesBindingImpl extends FragmentEditTimelinesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the scroll container is found by id, at slot 3; the root, the toolbar and the
        // scroll view fill slots 0 to 2.
        sViewsWithIds.put(R.id.scroll_container, 3);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView2;
    // bit 0: theme changed, bit 1: invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentEditTimelinesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 4 covers slots 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentEditTimelinesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root and becomes editTimelines. Slot 2, the NestedScrollView, is not a
        // public field; it is kept privately as mboundView2 because it receives the background
        // colour.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[3]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            );
        this.editTimelines.setTag(null);
        this.mboundView2 = (androidx.core.widget.NestedScrollView) bindings[2];
        this.mboundView2.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // This is the last constructor step, so the scheduled bind sees every field assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 1 alone, which the 0x3 mask in executeBindings treats like a theme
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
        if (BR.theme == variableId) {
            setTheme((com.altero.pugpigbolt.domain.BoltTheme) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTheme(@Nullable com.altero.pugpigbolt.domain.BoltTheme Theme) {
        this.mTheme = Theme;
        synchronized(this) {
            // OR-ing keeps a pending invalidate-all bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.theme);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the clear happen under the lock, so a concurrent setTheme is picked
            // up by a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null theme all three values stay 0, and the views receive colour 0.
        int themeSettings_toolbar_tintColour = 0;
        int themeSettings_backgroundColour = 0;
        int themeSettings_toolbar_backgroundColour = 0;
        com.altero.pugpigbolt.domain.BoltTheme theme = mTheme;

        if ((dirtyFlags & 0x3L) != 0) {



                if (theme != null) {
                    // read theme.settings_toolbar_tintColour
                    themeSettings_toolbar_tintColour = theme.getSettings_toolbar_tintColour();
                    // read theme.settings_backgroundColour
                    themeSettings_backgroundColour = theme.getSettings_backgroundColour();
                    // read theme.settings_toolbar_backgroundColour
                    themeSettings_toolbar_backgroundColour = theme.getSettings_toolbar_backgroundColour();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The background colour goes on the scroll view, not on the root layout.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView2, androidx.databinding.adapters.Converters.convertColorToDrawable(themeSettings_backgroundColour));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.toolbar, androidx.databinding.adapters.Converters.convertColorToDrawable(themeSettings_toolbar_backgroundColour));
            this.toolbar.setTitleTextColor(themeSettings_toolbar_tintColour);
        }
    }
}
