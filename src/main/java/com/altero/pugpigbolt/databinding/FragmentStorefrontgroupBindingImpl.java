/*
 * Concrete binding for fragment_storefrontgroup, which binds no expressions. The constructor maps
 * the layout into a nine-slot array, passes eight views to the superclass and keeps slot 1
 * privately, then clears tags and schedules a first bind. mDirtyFlags starts all ones, and
 * invalidateAll sets it to exactly 0x1; executeBindings only resets it to 0, because no view
 * property depends on a variable. setVariable and onFieldChange hold no state.
 */
package com.altero.pugpigbolt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.altero.pugpigbolt.R;

public class FragmentStorefrontgroupBindingImpl extends FragmentStorefrontgroupBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 2 through 8. Slot 0 (the root LinearLayout) and slot 1
        // (mboundView1) have no entry here; mapBindings finds them without an id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.storefrontgroup_error, 2);
        sViewsWithIds.put(R.id.loading_mask, 3);
        sViewsWithIds.put(R.id.toolbar_frame, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.toolbar_custom_view, 6);
        sViewsWithIds.put(R.id.tabbar, 7);
        sViewsWithIds.put(R.id.viewpager, 8);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    public FragmentStorefrontgroupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the slot count, indices 0 to 8, and every one is read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentStorefrontgroupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields, then casts each slot by position: for example slot 3 becomes
        // loadingMask and slot 0 becomes the root storefrontGroup. If the layout changes, these
        // indices must stay in step with the id table.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.view.View) bindings[2]
            , (com.google.android.material.tabs.TabLayout) bindings[7]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.viewpager2.widget.ViewPager2) bindings[8]
            );
        // Slot 1 has no public field, so this reference is the only handle on that FrameLayout.
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.storefrontGroup.setTag(null);
        // Attaches this binding to the root view, so later lookups from that view return it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this class uses. It is written under the lock that
                // executeBindings also takes, and requestRebind runs after the lock is released.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Also true for the initial all-ones value if queried before the constructor's
            // invalidateAll replaces it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports success for every variableId and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind here; after this, hasPendingBindings returns
            // false.
            mDirtyFlags = 0;
        }
            }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is ever registered and there is nothing to
        // react to.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
