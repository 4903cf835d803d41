/*
 * Applies a BoltTheme's timeline background colour to the timeline-group container and resolves
 * the layout's views for FragmentTimelinegroupBinding. The root itself fills the timelineGroup
 * slot (0), so only the FrameLayout in slot 1 is held privately. setTheme records the theme and
 * sets dirty bit 0x1, while invalidateAll sets 0x2; the constructor calls invalidateAll so that a
 * first bind runs. executeBindings snapshots and clears the flags under the object's lock, then
 * reapplies the background when either bit is set.
 */
package com.altero.pugpigbolt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altero.pugpigbolt.BR;
import com.altero.pugpigbolt.R;

public class FragmentTimelinegroupBindingImpl extends FragmentTimelinegroupBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2 to 9 are found by resource ID and slots 0 and 1 come from the layout's binding
        // tags, so the array size passed to mapBindings is 10.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.loading_mask, 2);
        sViewsWithIds.put(R.id.timelinegroup_error, 3);
        sViewsWithIds.put(R.id.toolbar_frame, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.toolbar_custom_view, 6);
        sViewsWithIds.put(R.id.section_tabbar, 7);
        sViewsWithIds.put(R.id.tabbar, 8);
        sViewsWithIds.put(R.id.viewpager, 9);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    // variables
    private long mDirtyFlags = -1L;
    
    public FragmentTimelinegroupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentTimelinegroupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable fields; slot 0, the root, is handed over as timelineGroup.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (com.google.android.material.tabs.TabLayout) bindings[7]
            , (com.google.android.material.tabs.TabLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[0]
            , (android.view.View) bindings[3]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.viewpager2.widget.ViewPager2) bindings[9]
            );
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        // timelineGroup is slot 0, the root, so this clears the root's binding tag.
        this.timelineGroup.setTag(null);
        setRootTag(root);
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
        // Any id other than theme returns false and leaves mTheme unchanged.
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
            // ORed in so that a pending full invalidation (0x2) survives.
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
        // Read once so that this pass uses a single theme instance.
        com.altero.pugpigbolt.domain.BoltTheme Theme = mTheme;
        int TimelineBackgroundColour = 0;

        synchronized(this) {
            // Snapshot and clear under the lock, so a change made during the pass sets a fresh bit
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }


        // Example: invalidateAll leaves the flags at 0x2, and 0x2 & 0x3 is 2, so the background is
        // rebuilt; with a null theme the colour stays 0.
        if ((dirtyFlags & 0x3L) != 0) {



                if (Theme != null) {
                    // read Theme.timeline_backgroundColour
                    TimelineBackgroundColour = Theme.getTimeline_backgroundColour();
                }
            }
        if ((dirtyFlags & 0x3L) != 0) {

            // A colour of 0 becomes a fully transparent ColorDrawable, so a missing theme makes
            // the container's background transparent.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.timelineGroup, androidx.databinding.adapters.Converters.convertColorToDrawable(TimelineBackgroundColour));
        }
    }
    /* flag mapping
        flag 0 (0x1L): theme
    */
}
