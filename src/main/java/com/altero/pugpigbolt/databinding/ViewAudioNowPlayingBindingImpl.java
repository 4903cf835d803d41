/*
 * Colours the now-playing header from the theme's track-list cell settings on each rebind.
 * setTheme stores the theme, sets bit 0x1 and requests a rebind, and invalidateAll, called once
 * from the constructor, sets bit 0x2. executeBindings swaps the bits for zero under the lock. If
 * either bit was set, it reads one background colour plus a colour and a font for each of the two
 * texts, then applies them to the root, the title and the subtitle. The image is only found by id
 * and is never written here.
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
 * Themes the now-playing header like a track row: background, title and subtitle.
 */
public class ViewAudioNowPlayingBindingImpl extends ViewAudioNowPlayingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root, title and subtitle are bound (slots 0 to 2); the image is found by id.
        sViewsWithIds = new SparseIntArray();
        // Slot 3 comes after the three bound views and must match the cast of bindings[3] in the
        // private constructor.
        sViewsWithIds.put(R.id.image, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // dirty flag: 0x1 theme, 0x2 invalidate all
    private long mDirtyFlags = -1L;

    public ViewAudioNowPlayingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root, title, subtitle and image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewAudioNowPlayingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes image, subtitle, title, so slots 3, 2 and 1 are passed in
        // that order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags are cleared on the three views that executeBindings writes.
        this.subtitle.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Starts a first pass so the header is styled even if no theme arrives first, in which
        // case it gets zero colours and null fonts.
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
            // Reading and zeroing together under the lock keeps a theme set during the rebind from
            // being lost, because its bit lands in the fresh word.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int themeAudioplayerTracklistCellBackgroundcolor = 0;
        int themeAudioplayerTracklistCellTitleTextcolor = 0;
        android.graphics.Typeface themeAudioplayerTracklistCellTitleFont = null;
        int themeAudioplayerTracklistCellSubtitleTextcolor = 0;
        android.graphics.Typeface themeAudioplayerTracklistCellSubtitleFont = null;
        com.altero.pugpigbolt.domain.BoltTheme theme = mTheme;

        // Either bit lets the pass in: 0x1 after setTheme, 0x2 after invalidateAll, or 0x3 when
        // both arrived before the pass.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null theme the colours stay 0 and the fonts null.
                if (theme != null) {
                    // read theme.audioplayer_tracklist_cell_backgroundcolor
                    themeAudioplayerTracklistCellBackgroundcolor = theme.getAudioplayer_tracklist_cell_backgroundcolor();
                    // read theme.audioplayer_tracklist_cell_title_textcolor
                    themeAudioplayerTracklistCellTitleTextcolor = theme.getAudioplayer_tracklist_cell_title_textcolor();
                    // read theme.audioplayer_tracklist_cell_title_font
                    themeAudioplayerTracklistCellTitleFont = theme.getAudioplayer_tracklist_cell_title_font();
                    // read theme.audioplayer_tracklist_cell_subtitle_textcolor
                    themeAudioplayerTracklistCellSubtitleTextcolor = theme.getAudioplayer_tracklist_cell_subtitle_textcolor();
                    // read theme.audioplayer_tracklist_cell_subtitle_font
                    themeAudioplayerTracklistCellSubtitleFont = theme.getAudioplayer_tracklist_cell_subtitle_font();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // convertColorToDrawable wraps the int in a ColorDrawable, so a colour of 0 from a
            // null theme leaves a transparent background.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, androidx.databinding.adapters.Converters.convertColorToDrawable(themeAudioplayerTracklistCellBackgroundcolor));
            this.subtitle.setTextColor(themeAudioplayerTracklistCellSubtitleTextcolor);
            // A null Typeface, which is what a null theme supplies, makes the text fall back to
            // the default typeface.
            this.subtitle.setTypeface(themeAudioplayerTracklistCellSubtitleFont);
            // Title colour and font come from their own theme values, separate from the
            // subtitle's.
            this.title.setTextColor(themeAudioplayerTracklistCellTitleTextcolor);
            this.title.setTypeface(themeAudioplayerTracklistCellTitleFont);
        }
    }
}
