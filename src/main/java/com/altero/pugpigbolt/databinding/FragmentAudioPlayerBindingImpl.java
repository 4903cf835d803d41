/*
 * Binds fragment_audio_player's views to a BoltTheme. executeBindings paints the container and the
 * toolbar from theme colours, hands the theme to the now-playing and controls child bindings, and
 * then runs their pending bindings. All state is one dirty-flag word guarded by
 * synchronized(this). setTheme and invalidateAll set bits in it, onFieldChange sets a child's bit,
 * and executeBindings takes and clears it under the lock. Lifecycle owner, invalidation and
 * pending checks are forwarded to both children, so the whole tree rebinds together.
 */
package com.altero.pugpigbolt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.altero.pugpigbolt.BR;
import com.altero.pugpigbolt.R;

/**
 * Themes the player background and toolbar, and passes the theme on to the included now-playing
 * header and controls.
 */
public class FragmentAudioPlayerBindingImpl extends FragmentAudioPlayerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both includes sit under root slot 0, in document order, and bind into slots 2 and 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"view_audio_now_playing", "view_audio_controls"},
            new int[] {2, 3},
            new int[] {R.layout.view_audio_now_playing, R.layout.view_audio_controls});
        // Views that get a field but no binding expression, at slots 4 and 5 of the 6-slot
        // bindings array. Slots 0 and 1 are not listed here; they are the two views whose tags are
        // cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_separator_bottom, 4);
        sViewsWithIds.put(R.id.media_item_list, 5);
    }
    // bit 0: controls changed, bit 1: playingNow changed, bit 2: theme changed, bit 3: invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Maps the inflated hierarchy into a 6-element array (slots 0 to 5) and hands it to the
     * private constructor, which casts each slot to its field.
     */
    public FragmentAudioPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentAudioPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2: controls is observed as local field 0, playingNow as 1.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.altero.pugpigbolt.databinding.ViewAudioControlsBinding) bindings[3]
            , (android.view.View) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.altero.pugpigbolt.databinding.ViewAudioNowPlayingBinding) bindings[2]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            );
        this.audioPlayerContainer.setTag(null);
        // Registers each child as contained by this binding, so a rebind the child requests is
        // routed through this one.
        setContainedBinding(this.controls);
        setContainedBinding(this.playingNow);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Everything starts dirty, so the first pass applies the theme, or zero colours if none
        // has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 3 (invalidate all), which the 0xc mask in executeBindings picks
                // up; the children are invalidated separately below.
                mDirtyFlags = 0x8L;
        }
        // Children are invalidated before requestRebind, so the scheduled pass also rebinds them
        // through executeBindingsOn.
        playingNow.invalidateAll();
        controls.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if this binding or either child has unapplied changes; the lock is released
            // before the children are checked.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (playingNow.hasPendingBindings()) {
            return true;
        }
        if (controls.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the theme variable is known; any other id returns false and leaves state unchanged.
        // A value that is not a BoltTheme fails the cast with ClassCastException.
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
        // The field is written before the flag, so a pass triggered by the flag sees the new
        // theme. Null is allowed and yields zero colours.
        this.mTheme = Theme;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Observers of BR.theme are told first, then a rebind is scheduled; several calls before
        // the next pass are applied in one pass.
        notifyPropertyChanged(BR.theme);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Both children get the same owner, so their observers follow the same lifecycle as this
        // binding.
        playingNow.setLifecycleOwner(lifecycleOwner);
        controls.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is controls and id 1 is playingNow, matching bits 0x1 and 0x2; any other id
        // is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeChild(0x1L, fieldId);
            case 1 :
                return onChangeChild(0x2L, fieldId);
        }
        return false;
    }
    private boolean onChangeChild(long flag, int fieldId) {
        // Only a whole-binding change of a child sets its dirty bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= flag;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared together under the lock, so a change that arrives during
        // binding sets a fresh bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Colours default to 0, which is fully transparent, and stay at 0 when the theme is null.
        int themeAudioplayerTracklistCellBackgroundcolor = 0;
        int themeSettings_toolbar_tintColour = 0;
        int themeSettings_toolbar_backgroundColour = 0;
        com.altero.pugpigbolt.domain.BoltTheme theme = mTheme;

        // Mask 0xc is theme plus invalidate-all; a change in a child alone skips this work.
        if ((dirtyFlags & 0xcL) != 0) {
                if (theme != null) {
                    // read theme.audioplayer_tracklist_cell_backgroundcolor
                    themeAudioplayerTracklistCellBackgroundcolor = theme.getAudioplayer_tracklist_cell_backgroundcolor();
                    // read theme.settings_toolbar_tintColour
                    themeSettings_toolbar_tintColour = theme.getSettings_toolbar_tintColour();
                    // read theme.settings_toolbar_backgroundColour
                    themeSettings_toolbar_backgroundColour = theme.getSettings_toolbar_backgroundColour();
                }
        }
        // Example: after setTheme alone the flags are 0x4, and 0x4 & 0xc = 0x4, so the views are
        // repainted. After only a child change the flags are 0x1, and 0x1 & 0xc = 0, so only the
        // child bindings below run.
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.audioPlayerContainer, androidx.databinding.adapters.Converters.convertColorToDrawable(themeAudioplayerTracklistCellBackgroundcolor));
            this.controls.setTheme(theme);
            this.playingNow.setTheme(theme);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.toolbar, androidx.databinding.adapters.Converters.convertColorToDrawable(themeSettings_toolbar_backgroundColour));
            this.toolbar.setTitleTextColor(themeSettings_toolbar_tintColour);
            this.toolbar.setNavigationIconTint(themeSettings_toolbar_tintColour);
        }
        // The children are bound after they receive the theme, so their pass sees it. They run
        // even when nothing in this binding was dirty.
        executeBindingsOn(playingNow);
        executeBindingsOn(controls);
    }
}
