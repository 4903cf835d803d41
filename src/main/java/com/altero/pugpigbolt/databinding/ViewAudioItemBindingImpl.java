/*
 * Locates the track row's views and turns the BoltTheme into colors, typefaces, pixel text sizes
 * and icons on them. Two bits of mDirtyFlags drive the work: setTheme sets 0x1 and invalidateAll
 * sets 0x2, and each then requests a rebind. executeBindings reads and clears the word under the
 * lock, and if either bit was set it applies every themed value. The duration, separator and
 * subtitle texts share the theme's subtitle style, while the title uses the title style. The
 * download and drag icons fall back to bundled drawables when the theme supplies none.
 */
package com.altero.pugpigbolt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.Converters;

import com.altero.pugpigbolt.BR;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.domain.BoltTheme;

public class ViewAudioItemBindingImpl extends ViewAudioItemBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only views without binding expressions are looked up by id, in slots 7 to 13. Slots 0 to
        // 6 hold the themed views, which mapBindings finds through their binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_frame, 7);
        sViewsWithIds.put(R.id.image, 8);
        sViewsWithIds.put(R.id.download_frame, 9);
        sViewsWithIds.put(R.id.downloading, 10);
        sViewsWithIds.put(R.id.image_space, 11);
        sViewsWithIds.put(R.id.bottom_row, 12);
        sViewsWithIds.put(R.id.handle_space, 13);
    }

    public ViewAudioItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has fourteen slots: seven tagged views in 0 to 6 plus seven id lookups in 7 to
        // 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ViewAudioItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match its slot. For example, bindings[1] is the download button and
        // bindings[6] the drag handle, which is why the constructor clears tags on exactly the
        // themed views.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[1]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.Space) bindings[13]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.Space) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        // Drops the binding tags that mapBindings used to find these views, now that they have
        // been mapped.
        this.download.setTag(null);
        this.duration.setTag(null);
        this.handle.setTag(null);
        this.listItemContainer.setTag(null);
        this.separator.setTag(null);
        this.subtitle.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Marks everything dirty and requests a rebind. A new row is therefore themed on the next
        // pass, using zero values and the fallback icons if no theme has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. A pending 0x1 from setTheme is overwritten, but 0x2
                // alone still passes the 0x3 test in executeBindings, so the current theme is
                // still applied.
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
            setTheme((BoltTheme) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the theme before setting 0x1, so the next executeBindings reads the new value.
     * notifyPropertyChanged then informs observers of BR.theme, and requestRebind schedules the
     * pass. Passing null leaves the row with zero colors and sizes, null typefaces and the
     * fallback icons.
     */
    public void setTheme(@Nullable BoltTheme Theme) {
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
        // Copies and clears the flags under the lock. A setTheme that arrives while the views are
        // being updated therefore sets 0x1 again and triggers another pass, rather than being
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults remain when theme is null: 0 for colors and sizes, null for typefaces and
        // images.
        float themeAudioplayerTracklistCellSubtitleFontsize = 0f;
        int themeAudioplayerTracklistCellBackgroundcolor = 0;
        float themeAudioplayerTracklistCellTitleFontsize = 0f;
        int themeAudioplayerTracklistCellSubtitleTextcolor = 0;
        int themeAudioplayerTracklistCellDownloadbuttonTintcolor = 0;
        android.graphics.Typeface themeAudioplayerTracklistCellSubtitleFont = null;
        android.graphics.drawable.Drawable themeAudioplayerTracklistCellDownloadbuttonImage = null;
        boolean themeAudioplayerTracklistCellDownloadbuttonImageIsNull = false;
        android.graphics.drawable.Drawable themeAudioplayerTracklistCellDragbuttonImage = null;
        android.graphics.Typeface themeAudioplayerTracklistCellTitleFont = null;
        int themeAudioplayerTracklistCellTitleTextcolor = 0;
        boolean themeAudioplayerTracklistCellDragbuttonImageIsNull = false;
        com.altero.pugpigbolt.domain.BoltTheme theme = mTheme;

        // 0x3 covers both the theme bit and the invalidate-all bit. For example, after setTheme
        // alone dirtyFlags is 0x1, and 0x1 & 0x3 is 1, so the theme is read again.
        if ((dirtyFlags & 0x3L) != 0) {



                if (theme != null) {
                    // read theme.audioplayer_tracklist_cell_subtitle_fontsize
                    themeAudioplayerTracklistCellSubtitleFontsize = theme.getAudioplayer_tracklist_cell_subtitle_fontsize();
                    // read theme.audioplayer_tracklist_cell_backgroundcolor
                    themeAudioplayerTracklistCellBackgroundcolor = theme.getAudioplayer_tracklist_cell_backgroundcolor();
                    // read theme.audioplayer_tracklist_cell_title_fontsize
                    themeAudioplayerTracklistCellTitleFontsize = theme.getAudioplayer_tracklist_cell_title_fontsize();
                    // read theme.audioplayer_tracklist_cell_subtitle_textcolor
                    themeAudioplayerTracklistCellSubtitleTextcolor = theme.getAudioplayer_tracklist_cell_subtitle_textcolor();
                    // read theme.audioplayer_tracklist_cell_downloadbutton_tintcolor
                    themeAudioplayerTracklistCellDownloadbuttonTintcolor = theme.getAudioplayer_tracklist_cell_downloadbutton_tintcolor();
                    // read theme.audioplayer_tracklist_cell_subtitle_font
                    themeAudioplayerTracklistCellSubtitleFont = theme.getAudioplayer_tracklist_cell_subtitle_font();
                    // read theme.audioplayer_tracklist_cell_downloadbutton_image
                    themeAudioplayerTracklistCellDownloadbuttonImage = theme.getAudioplayer_tracklist_cell_downloadbutton_image();
                    // read theme.audioplayer_tracklist_cell_dragbutton_image
                    themeAudioplayerTracklistCellDragbuttonImage = theme.getAudioplayer_tracklist_cell_dragbutton_image();
                    // read theme.audioplayer_tracklist_cell_title_font
                    themeAudioplayerTracklistCellTitleFont = theme.getAudioplayer_tracklist_cell_title_font();
                    // read theme.audioplayer_tracklist_cell_title_textcolor
                    themeAudioplayerTracklistCellTitleTextcolor = theme.getAudioplayer_tracklist_cell_title_textcolor();
                }


                // read theme.audioplayer_tracklist_cell_downloadbutton_image == null
                themeAudioplayerTracklistCellDownloadbuttonImageIsNull = (themeAudioplayerTracklistCellDownloadbuttonImage) == (null);
                // read theme.audioplayer_tracklist_cell_dragbutton_image == null
                themeAudioplayerTracklistCellDragbuttonImageIsNull = (themeAudioplayerTracklistCellDragbuttonImage) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(themeAudioplayerTracklistCellDownloadbuttonImageIsNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(themeAudioplayerTracklistCellDragbuttonImageIsNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // fall back to the bundled download icon when the theme sets none
                if (themeAudioplayerTracklistCellDownloadbuttonImageIsNull) {
                    // AppCompatResources resolves the drawable against the button's context,
                    // including on API levels where the platform cannot load vector drawables
                    // itself.
                    themeAudioplayerTracklistCellDownloadbuttonImage = AppCompatResources.getDrawable(this.download.getContext(), R.drawable.download);
                }

                // fall back to the bundled reorder icon when the theme sets none
                if (themeAudioplayerTracklistCellDragbuttonImageIsNull) {
                    themeAudioplayerTracklistCellDragbuttonImage = AppCompatResources.getDrawable(this.handle.getContext(), R.drawable.reorder);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // ImageView.setImageTintList exists only from API 21. On older devices the download
            // icon is left untinted; otherwise the theme's color int becomes a single-color state
            // list.
            if (getBuildSdkInt() >= 21) {
                this.download.setImageTintList(Converters.convertColorToColorStateList(themeAudioplayerTracklistCellDownloadbuttonTintcolor));
            }
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.download, themeAudioplayerTracklistCellDownloadbuttonImage);
            // duration, separator and subtitle all take the theme's subtitle color, typeface and
            // size.
            this.duration.setTextColor(themeAudioplayerTracklistCellSubtitleTextcolor);
            this.duration.setTypeface(themeAudioplayerTracklistCellSubtitleFont);
            // This adapter sets the size in pixels (COMPLEX_UNIT_PX), so the theme's value is
            // taken as pixels; with a null theme it is 0.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.duration, themeAudioplayerTracklistCellSubtitleFontsize);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.handle, themeAudioplayerTracklistCellDragbuttonImage);
            // The background color is wrapped in a ColorDrawable. A null theme gives color 0,
            // which is fully transparent.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.listItemContainer, androidx.databinding.adapters.Converters.convertColorToDrawable(themeAudioplayerTracklistCellBackgroundcolor));
            this.separator.setTextColor(themeAudioplayerTracklistCellSubtitleTextcolor);
            this.separator.setTypeface(themeAudioplayerTracklistCellSubtitleFont);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.separator, themeAudioplayerTracklistCellSubtitleFontsize);
            this.subtitle.setTextColor(themeAudioplayerTracklistCellSubtitleTextcolor);
            this.subtitle.setTypeface(themeAudioplayerTracklistCellSubtitleFont);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.subtitle, themeAudioplayerTracklistCellSubtitleFontsize);
            // Only the title uses the theme's title color, typeface and size.
            this.title.setTextColor(themeAudioplayerTracklistCellTitleTextcolor);
            this.title.setTypeface(themeAudioplayerTracklistCellTitleFont);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.title, themeAudioplayerTracklistCellTitleFontsize);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
