/*
 * Binding for the onboarding screen: it maps eleven views and has no variables and no expressions.
 * The root FrameLayout is passed to the base class as onboardingContainer instead of being kept in
 * a separate field. invalidateAll raises the one dirty bit and executeBindings only clears it, so
 * a pass changes no view.
 */
package com.altero.pugpigbolt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altero.pugpigbolt.R;

/**
 * The layout binds no expression; the screens style it in code.
 */
public class FragmentOnboardingBindingImpl extends FragmentOnboardingBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ten id'd views take slots 1 to 10; slot 0 is left for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.onboarding_background_image, 1);
        sViewsWithIds.put(R.id.onboarding_image, 2);
        sViewsWithIds.put(R.id.onboarding_title, 3);
        sViewsWithIds.put(R.id.onboarding_body, 4);
        sViewsWithIds.put(R.id.option_container, 5);
        sViewsWithIds.put(R.id.onboarding_actionbutton, 6);
        sViewsWithIds.put(R.id.onboarding_buttonspacer, 7);
        sViewsWithIds.put(R.id.onboarding_skipbutton, 8);
        sViewsWithIds.put(R.id.onboarding_nextbutton, 9);
        sViewsWithIds.put(R.id.tab_dots_padding, 10);
    }
    // variables
    private long mDirtyFlags = -1L;

    public FragmentOnboardingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 11 is the root plus ten id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentOnboardingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, goes to onboardingContainer, and the other slots are reordered to the
        // base parameter order: for example, the action button in slot 6 comes first.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[7]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.view.View) bindings[10]
            );
        // The root is reached through onboardingContainer; its layout tag is cleared before
        // setRootTag records this binding on it.
        this.onboardingContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit, because the layout declares no variables that would need a
                // bit of their own.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true only between invalidateAll and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variable, so every id is accepted and ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a field change never calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expression reads the variables, so clearing the flags ends the pending state.
            mDirtyFlags = 0;
        }
    }
}
