/*
 * Applies a BoltTheme to the feed select toolbar and drives the included onboarding binding
 * alongside it. The included binding is tracked as local field 0. A change it reports with BR._all
 * sets dirty bit 0, setTheme sets bit 1, and invalidateAll sets bit 2. executeBindings takes and
 * clears the flags under the lock and reapplies the toolbar colours only when bit 1 or bit 2 is
 * set. It then always asks the onboarding binding to execute its own pending bindings.
 * invalidateAll, hasPendingBindings and setLifecycleOwner also reach into the onboarding binding.
 */
package com.altero.pugpigbolt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.altero.pugpigbolt.BR;

public class FragmentFeedSelectBindingImpl extends FragmentFeedSelectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The table has three slots. The view at slot 0, the root, holds an include of
        // fragment_onboarding, and its binding goes into slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"fragment_onboarding"},
            new int[] {2},
            new int[] {com.altero.pugpigbolt.R.layout.fragment_onboarding});
        // No views are located by id alone, so slots come from the layout's binding tags and the
        // include.
        sViewsWithIds = null;
    }
    // bit 0: onboarding changed, bit 1: theme changed, bit 2: invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentFeedSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 3 covers slots 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentFeedSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 because the onboarding binding is watched as local field id
        // 0.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (com.altero.pugpigbolt.databinding.FragmentOnboardingBinding) bindings[2]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            );
        this.feedSelect.setTag(null);
        // Registers the included binding as contained so it is bound through this binding.
        setContainedBinding(this.onboarding);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Runs last so the first scheduled bind sees every field assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 2 alone, which the 0x6 mask in executeBindings covers.
                mDirtyFlags = 0x4L;
        }
        // The child is invalidated too, so a full rebind also rebinds the onboarding layout.
        onboarding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, even when this binding's own flags are
        // clear.
        if (onboarding.hasPendingBindings()) {
            return true;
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
            // Bit 1 is the theme bit in this class, so it differs from the bit 0 used by the other
            // screens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.theme);
        super.requestRebind();
    }

    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded so the included layout uses the same lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        onboarding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field 0 exists, and any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeOnboarding((com.altero.pugpigbolt.databinding.FragmentOnboardingBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOnboarding(com.altero.pugpigbolt.databinding.FragmentOnboardingBinding OnboardingPugpigboltFragmentOnboardingBinding, int fieldId) {
        // Only a BR._all change sets bit 0 and returns true. Any other property id returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int themeSettings_toolbar_tintColour = 0;
        int themeSettings_toolbar_backgroundColour = 0;
        com.altero.pugpigbolt.domain.BoltTheme theme = mTheme;

        // Example: if only the onboarding binding changed, dirtyFlags is 0x1, and 0x1 & 0x6 is 0,
        // so the theme is not read and the toolbar is left untouched.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null theme both colours stay 0 and are applied as colour 0.
                if (theme != null) {
                    // read theme.settings_toolbar_tintColour
                    themeSettings_toolbar_tintColour = theme.getSettings_toolbar_tintColour();
                    // read theme.settings_toolbar_backgroundColour
                    themeSettings_toolbar_backgroundColour = theme.getSettings_toolbar_backgroundColour();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.toolbar, androidx.databinding.adapters.Converters.convertColorToDrawable(themeSettings_toolbar_backgroundColour));
            this.toolbar.setTitleTextColor(themeSettings_toolbar_tintColour);
            // The navigation icon shares the title's tint colour.
            this.toolbar.setNavigationIconTint(themeSettings_toolbar_tintColour);
        }
        // Runs on every pass, including passes where no bit in 0x6 was set.
        executeBindingsOn(onboarding);
    }
}
