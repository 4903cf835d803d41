/*
 * Paints the gallery pager's background with the theme's content background colour. Every method
 * shares one long of dirty bits. setTheme and invalidateAll set bits and request a rebind, and
 * hasPendingBindings reads them. executeBindings takes and clears the bits under the object's
 * lock, then applies the colour. Bit 0x1 marks a new theme and bit 0x2 a full refresh, so a pass
 * does work only when either is set.
 */
package com.altero.pugpigbolt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.altero.pugpigbolt.BR;
import com.altero.pugpigbolt.domain.BoltTheme;

public class FragmentImageGalleryBindingImpl extends FragmentImageGalleryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts and no views found only by id, so mapBindings fills its
        // one slot from the tagged root.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public FragmentImageGalleryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    /**
     * bindings[0] is the root view, which is the pager itself. Its tag is cleared before
     * setRootTag stores this binding on the root, and invalidateAll queues the first pass.
     */
    private FragmentImageGalleryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            ,(ViewPager2) bindings[0]
            );
        this.imagepager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the bits rather than OR-ing them. 0x2 alone still satisfies the
                // 0x3 mask, so the next pass reapplies the colour even when no theme is set.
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
        // Any other id returns false, so callers can tell the layout has no such variable.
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
        // The theme is stored first, then bit 0x1 is set and observers of BR.theme are notified.
        // requestRebind only schedules executeBindings; it does not run it here.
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
        // Copying and zeroing the bits under the lock means a setTheme that arrives during this
        // pass sets a fresh bit and gets a pass of its own.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // theme
        BoltTheme Theme = mTheme;
        // theme.content_backgroundColour
        int themeContentBackgroundColour = 0;

        // Example: after setTheme the bits are 0x1, and 0x1 & 0x3 is nonzero. With a null theme
        // the colour stays 0, which as an ARGB value gives a fully transparent background.
        if ((dirtyFlags & 0x3L) != 0) {
            if (Theme != null) {
                themeContentBackgroundColour = Theme.getContent_backgroundColour();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindingAdapter.setBackground(this.imagepager, Converters.convertColorToDrawable(themeContentBackgroundColour));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): theme
        flag 1 (0x2L): null
    flag mapping end*/
}
