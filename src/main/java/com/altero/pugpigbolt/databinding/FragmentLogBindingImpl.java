/*
 * Colours the log toolbar's background and title from the theme's settings toolbar colours. All
 * methods share the mDirtyFlags long: setTheme sets bit 0x1 and invalidateAll sets bit 0x2, and
 * both request a rebind. executeBindings takes and clears the bits under the object's lock before
 * writing to the toolbar. The WebView is mapped but never bound to a theme value.
 */
package com.altero.pugpigbolt.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.google.android.material.appbar.MaterialToolbar;
import com.altero.pugpigbolt.BR;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.domain.BoltTheme;

public class FragmentLogBindingImpl extends FragmentLogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The WebView is reached only by id, so its id is mapped to binding slot 2; slots 0 and 1
        // come from tags on the root and the toolbar.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.log_text, 2);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentLogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    /**
     * mapBindings fills 3 slots: 0 is the root, 1 the toolbar and 2 the id-mapped WebView. The
     * abstract constructor takes the WebView before the toolbar, which is why slot 2 is passed
     * before slot 1.
     */
    private FragmentLogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            ,(WebView) bindings[2]
            ,(MaterialToolbar) bindings[1]
            );
        // The root LinearLayout has no public field, so it is held privately. Its tag and the
        // toolbar's are cleared, then setRootTag leaves only the root carrying this binding, and
        // invalidateAll queues the first pass.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops any pending theme bit, but 0x2 still passes the 0x3 mask,
                // so every toolbar property is rewritten.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Stays true from construction until the first executeBindings, because the constructor leaves
     * bit 0x2 set.
     */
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
        // Any other variable id returns false without touching state.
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
        // Sets the field, marks bit 0x1 under the lock and tells BR.theme observers, then only
        // schedules executeBindings.
        this.mTheme = Theme;
        synchronized(this) {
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
        // Snapshotting and then zeroing the bits under the lock lets a concurrent setTheme set a
        // new bit and trigger another pass, instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // theme
        BoltTheme Theme = mTheme;
        // theme.settings_toolbar_tintColour
        int themeSettingsToolbarTintColour = 0;
        // theme.settings_toolbar_backgroundColour
        int themeSettingsToolbarBackgroundColour = 0;

        // With a null theme both colours stay 0, so the toolbar gets a transparent background and
        // a transparent title.
        if ((dirtyFlags & 0x3L) != 0) {
            if (Theme != null) {
                    // read theme.settings_toolbar_tintColour
                    themeSettingsToolbarTintColour = Theme.getSettings_toolbar_tintColour();
                    // read theme.settings_toolbar_backgroundColour
                    themeSettingsToolbarBackgroundColour = Theme.getSettings_toolbar_backgroundColour();
            }
        }
        // Example: invalidateAll leaves 0x2, and 0x2 & 0x3 = 0x2, so the background and title
        // colour are both applied.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindingAdapter.setBackground(this.toolbar, Converters.convertColorToDrawable(themeSettingsToolbarBackgroundColour));
            this.toolbar.setTitleTextColor(themeSettingsToolbarTintColour);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): theme
        flag 1 (0x2L): null
    flag mapping end*/
}
