/*
 * Applies a BoltTheme to the custom settings screen. Seven action buttons get a background tint
 * and a text colour, and the toolbar gets a background and a title colour. The constructor maps
 * the inflated views into a 13-slot array, passes the typed views to the parent and clears their
 * tags. It then calls invalidateAll so the first frame is bound. Later setTheme calls set a dirty
 * bit and request a rebind. executeBindings takes and clears the dirty bits under the object's
 * lock, and it reapplies every colour whenever either bit is set.
 */
package com.altero.pugpigbolt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.altero.pugpigbolt.BR;
import com.altero.pugpigbolt.R;

public class FragmentCustomSettingsBindingImpl extends FragmentCustomSettingsBinding {

    /**
     * This screen has no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids to slots in the bindings array: admin_code_input, configuration_mode,
        // push_identifier_button and log_level land at slots 9 to 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.admin_code_input, 9);
        sViewsWithIds.put(R.id.configuration_mode, 10);
        sViewsWithIds.put(R.id.push_identifier_button, 11);
        sViewsWithIds.put(R.id.log_level, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // bit 0: theme changed, bit 1: invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentCustomSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 13 is the highest slot used, 12, plus one; mapBindings fills each slot with the
        // view found for it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentCustomSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order follows the layout: 0 is the root LinearLayout, 1 the toolbar, 2 to 8 the
        // seven themed buttons and 9 to 12 the id-mapped views. The local field count of 0 means
        // nothing observable is tracked, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (android.widget.EditText) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.google.android.material.button.MaterialButton) bindings[11]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            );
        // Tags are cleared on the root, the toolbar and the seven themed buttons, while the views
        // at slots 9 to 12 are left untouched.
        this.adDebugModeButton.setTag(null);
        this.clearCache.setTag(null);
        this.clearVoucherCodes.setTag(null);
        this.consentResetButton.setTag(null);
        this.forceBackgroundDownload.setTag(null);
        this.forceCrash.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.testNotification.setTag(null);
        this.toolbar.setTag(null);
        // Stores this binding on the root view so a later bind call on the same root can find it.
        setRootTag(root);
        // Runs last, after every view field is assigned, because the rebind it schedules reads all
        // of them.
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
            // OR-ing bit 0 keeps an invalidate-all bit that is already pending.
            mDirtyFlags |= 0x1L;
        }
        // Observers of the theme property are notified first, and only then is the rebind
        // scheduled.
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
            // The snapshot and the reset happen together under the lock. A setTheme that arrives
            // during the bind sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The colours default to 0. With a null theme these zeros are applied, and 0 as an ARGB
        // colour has zero alpha.
        int themeSign_in_sign_in_button_text_colour = 0;
        int themeSettings_toolbar_tintColour = 0;
        com.altero.pugpigbolt.domain.BoltTheme theme = mTheme;
        int themeSign_in_sign_in_button_background_colour = 0;
        int themeSettings_toolbar_backgroundColour = 0;

        // Example: after setTheme on a clean binding, dirtyFlags is 0x1, and 0x1 & 0x3 is nonzero,
        // so the theme is read.
        if ((dirtyFlags & 0x3L) != 0) {



                if (theme != null) {
                    // read theme.sign_in_sign_in_button_text_colour
                    themeSign_in_sign_in_button_text_colour = theme.getSign_in_sign_in_button_text_colour();
                    // read theme.settings_toolbar_tintColour
                    themeSettings_toolbar_tintColour = theme.getSettings_toolbar_tintColour();
                    // read theme.sign_in_sign_in_button_background_colour
                    themeSign_in_sign_in_button_background_colour = theme.getSign_in_sign_in_button_background_colour();
                    // read theme.settings_toolbar_backgroundColour
                    themeSettings_toolbar_backgroundColour = theme.getSettings_toolbar_backgroundColour();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // setBackgroundTintList needs API 21. Below that level, only the text colours and the
            // toolbar changes are applied.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Each button gets a single-colour state list, so the tint is the same in every
                // state.
                this.adDebugModeButton.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(themeSign_in_sign_in_button_background_colour));
                this.clearCache.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(themeSign_in_sign_in_button_background_colour));
                this.clearVoucherCodes.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(themeSign_in_sign_in_button_background_colour));
                this.consentResetButton.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(themeSign_in_sign_in_button_background_colour));
                this.forceBackgroundDownload.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(themeSign_in_sign_in_button_background_colour));
                this.forceCrash.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(themeSign_in_sign_in_button_background_colour));
                this.testNotification.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(themeSign_in_sign_in_button_background_colour));
            }

            // Text colours are applied on every API level, outside the version check.
            this.adDebugModeButton.setTextColor(themeSign_in_sign_in_button_text_colour);
            this.clearCache.setTextColor(themeSign_in_sign_in_button_text_colour);
            this.clearVoucherCodes.setTextColor(themeSign_in_sign_in_button_text_colour);
            this.consentResetButton.setTextColor(themeSign_in_sign_in_button_text_colour);
            this.forceBackgroundDownload.setTextColor(themeSign_in_sign_in_button_text_colour);
            this.forceCrash.setTextColor(themeSign_in_sign_in_button_text_colour);
            this.testNotification.setTextColor(themeSign_in_sign_in_button_text_colour);
            // The toolbar background becomes a plain colour drawable, and the title takes the
            // theme's toolbar tint colour.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.toolbar, androidx.databinding.adapters.Converters.convertColorToDrawable(themeSettings_toolbar_backgroundColour));
            this.toolbar.setTitleTextColor(themeSettings_toolbar_tintColour);
        }
    }
}
