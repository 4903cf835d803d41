/*
 * Applies a BoltTheme's colours, fonts, text sizes and icons to an audio control bar whose views
 * are located once, in the constructor. A caller hands over a theme through setTheme or
 * setVariable. Each of these raises a bit in mDirtyFlags and requests a rebind. The data binding
 * framework then runs executeBindings, which takes and clears those bits, reads the theme getters,
 * substitutes a built-in drawable for each missing icon, and pushes the values onto the views.
 * mDirtyFlags is the state that the setters and the binding pass share, and every read or write of
 * it is made under the instance lock.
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
 * Keeps its own reference only to the root LinearLayout. All other views cast in the private
 * constructor are passed to the ViewAudioControlsBinding constructor and are used here through the
 * inherited fields.
 */
public class ViewAudioControlsBindingImpl extends ViewAudioControlsBinding {

    /**
     * There are no included layouts, so mapBindings has no include slots to fill.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view IDs to binding-array slots 12 to 16, so mapBindings can find the slider, the two
     * containers, the downloading indicator and the play/pause button by ID. None of these five
     * gets a theme value in executeBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.slider, 12);
        sViewsWithIds.put(R.id.download_container, 13);
        sViewsWithIds.put(R.id.downloading_indicator, 14);
        sViewsWithIds.put(R.id.play_pause_container, 15);
        sViewsWithIds.put(R.id.play_pause, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the view tree under root and fills an array of 17 slots (indices 0 to 16).
     * Slots 12 to 16 are found through sViewsWithIds, and slot 0 is the root LinearLayout.
     */
    public ViewAudioControlsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the view type expected at that position. If the inflated layout has a
     * different view type in a slot, the cast throws ClassCastException. The local field count of
     * 0 means no observable fields are tracked, which matches onFieldChange always returning
     * false.
     */
    private ViewAudioControlsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[8]
            , (com.altero.pugpigaudio.ui.views.AudioImageButton) bindings[4]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[14]
            , (com.altero.pugpigaudio.ui.views.AudioImageButton) bindings[10]
            , (com.altero.pugpigaudio.ui.views.AudioPlayPauseButton) bindings[16]
            , (android.widget.FrameLayout) bindings[15]
            , (com.altero.pugpigaudio.ui.views.AudioMaterialButton) bindings[2]
            , (com.altero.pugpigaudio.ui.views.AudioImageButton) bindings[6]
            , (com.altero.pugpigaudio.ui.views.AudioImageButton) bindings[11]
            , (com.altero.pugpigaudio.ui.views.AudioImageButton) bindings[9]
            , (com.altero.pugpigaudio.ui.views.AudioImageButton) bindings[7]
            , (com.google.android.material.slider.Slider) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tag on each bound view that took part in locating it, so those tags no longer
        // hold a value once the views are stored in fields.
        this.buffering.setTag(null);
        this.download.setTag(null);
        this.downloadedIndicator.setTag(null);
        // The root is kept here because executeBindings sets its background from the theme.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nextTrack.setTag(null);
        this.playbackRate.setTag(null);
        this.previousTrack.setTag(null);
        this.share.setTag(null);
        this.skipAhead.setTag(null);
        this.skipBehind.setTag(null);
        this.timeElapsed.setTag(null);
        this.trackLength.setTag(null);
        // Records this binding on the root view so the root can later be mapped back to this
        // instance.
        setRootTag(root);
        // Schedules a first pass even if setTheme is never called. In that case mTheme is null, so
        // the pass applies zero colours and sizes, null typefaces and the fallback icons.
        invalidateAll();
    }

    /**
     * Assigns 0x2 instead of OR-ing it, which discards any other pending bits. 0x2 lies inside the
     * 0x3 mask that executeBindings tests, so the next pass reapplies every themed value.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending. This includes the -1L that the field starts with, so the
        // binding reports pending work from construction until the first executeBindings clears
        // the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.theme is accepted, and it is forwarded to setTheme. Any other id leaves the binding
     * unchanged and returns false. A value of the wrong type for BR.theme throws
     * ClassCastException at the cast.
     */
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

    /**
     * A null theme is allowed; the next pass then treats every themed value as absent. The method
     * ORs bit 0x1 into the flags, so a pending invalidateAll bit is kept rather than replaced.
     */
    @Override
    public void setTheme(@Nullable com.altero.pugpigbolt.domain.BoltTheme Theme) {
        this.mTheme = Theme;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners registered for the theme property that it changed. requestRebind only
        // schedules executeBindings rather than running it right away, so several setTheme calls
        // before the pass lead to one application of the latest theme.
        notifyPropertyChanged(BR.theme);
        super.requestRebind();
    }

    /**
     * No observable fields are registered (the local field count is 0), so a change inside a theme
     * object never triggers a rebind. Only calls to setTheme or invalidateAll do.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Works from a snapshot of the flags. When neither bit 0x1 nor bit 0x2 is set, the method ends
     * without touching any view.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed in one locked step. A setTheme that arrives after this
        // point raises its bit again and schedules a further pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the theme is null: 0 for colours and
        // sizes, and null for typefaces and images.
        int audioplayerControlPlaybackrateOutlinecolor = 0;
        float audioplayerControlPlaybackrateFontsize = 0;
        int audioplayerControlPlaybuttonTintcolor = 0;
        float audioplayerControlTimeelapsedFontsize = 0;
        android.graphics.drawable.Drawable audioplayerControlNexttrackbuttonImage = null;
        int audioplayerControlTimeelapsedTextcolor = 0;
        int audioplayerControlPlaybackrateTextcolor = 0;
        int audioplayerControlSkipbehindbuttonTintcolor = 0;
        android.graphics.drawable.Drawable audioplayerControlCheckImage = null;
        int audioplayerControlSharebuttonTintcolor = 0;
        int audioplayerControlSkipaheadbuttonTintcolor = 0;
        android.graphics.drawable.Drawable audioplayerControlSkipaheadbuttonImage = null;
        android.graphics.drawable.Drawable audioplayerControlDownloadbuttonImage = null;
        int audioplayerControlNexttrackbuttonTintcolor = 0;
        int audioplayerControlBackgroundcolor = 0;
        android.graphics.Typeface audioplayerControlTimeelapsedFont = null;
        android.graphics.drawable.Drawable audioplayerControlSkipbehindbuttonImage = null;
        android.graphics.drawable.Drawable audioplayerControlPrevioustrackImage = null;
        // The theme is read once into a local, so the whole pass uses one theme object even if
        // setTheme replaces mTheme while the pass is running.
        com.altero.pugpigbolt.domain.BoltTheme theme = mTheme;
        int audioplayerControlTracklengthTextcolor = 0;
        int audioplayerControlDownloadbuttonTintcolor = 0;
        android.graphics.drawable.Drawable audioplayerControlSharebuttonImage = null;
        float audioplayerControlTracklengthFontsize = 0;
        android.graphics.Typeface audioplayerControlPlaybackrateFont = null;
        boolean audioplayerControlDownloadbuttonImageNull = false;
        android.graphics.Typeface audioplayerControlTracklengthFont = null;
        boolean audioplayerControlPreviousTrackImageNull = false;
        boolean audioplayerControlCheckImageNull = false;
        int audioplayerControlPreviousTrackTintcolor = 0;
        boolean audioplayerControlSkipbehindbuttonImageNull = false;

        // Bit 0x1 comes from setTheme and bit 0x2 from invalidateAll, and either one means the
        // whole theme is reapplied. For example, right after construction the flags are 0x2, and
        // 0x2 & 0x3 = 0x2, so this block runs.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null theme none of the getters is called, and every value keeps its
                // default from above.
                if (theme != null) {
                    // read theme.audioplayer_control_timeelapsed_fontsize
                    audioplayerControlTimeelapsedFontsize = theme.getAudioplayer_control_timeelapsed_fontsize();
                    // read theme.audioplayer_control_downloadbutton_image
                    audioplayerControlDownloadbuttonImage = theme.getAudioplayer_control_downloadbutton_image();
                    // read theme.audioplayer_control_sharebutton_image
                    audioplayerControlSharebuttonImage = theme.getAudioplayer_control_sharebutton_image();
                    // read theme.audioplayer_control_backgroundcolor
                    audioplayerControlBackgroundcolor = theme.getAudioplayer_control_backgroundcolor();
                    // read theme.audioplayer_control_timeelapsed_font
                    audioplayerControlTimeelapsedFont = theme.getAudioplayer_control_timeelapsed_font();
                    // read theme.audioplayer_control_playbackrate_fontsize
                    audioplayerControlPlaybackrateFontsize = theme.getAudioplayer_control_playbackrate_fontsize();
                    // read theme.audioplayer_control_previoustrack_image
                    audioplayerControlPrevioustrackImage = theme.getAudioplayer_control_previoustrack_image();
                    // read theme.audioplayer_control_playbutton_tintcolor
                    audioplayerControlPlaybuttonTintcolor = theme.getAudioplayer_control_playbutton_tintcolor();
                    // read theme.audioplayer_control_tracklength_textcolor
                    audioplayerControlTracklengthTextcolor = theme.getAudioplayer_control_tracklength_textcolor();
                    // read theme.audioplayer_control_check_image
                    audioplayerControlCheckImage = theme.getAudioplayer_control_check_image();
                    // read theme.audioplayer_control_nexttrackbutton_image
                    audioplayerControlNexttrackbuttonImage = theme.getAudioplayer_control_nexttrackbutton_image();
                    // read theme.audioplayer_control_playbackrate_font
                    audioplayerControlPlaybackrateFont = theme.getAudioplayer_control_playbackrate_font();
                    // read theme.audioplayer_control_playbackrate_textcolor
                    audioplayerControlPlaybackrateTextcolor = theme.getAudioplayer_control_playbackrate_textcolor();
                    // read theme.audioplayer_control_timeelapsed_textcolor
                    audioplayerControlTimeelapsedTextcolor = theme.getAudioplayer_control_timeelapsed_textcolor();
                    // read theme.audioplayer_control_playbackrate_outlinecolor
                    audioplayerControlPlaybackrateOutlinecolor = theme.getAudioplayer_control_playbackrate_outlinecolor();
                    // read theme.audioplayer_control_tracklength_font
                    audioplayerControlTracklengthFont = theme.getAudioplayer_control_tracklength_font();
                    // read theme.audioplayer_control_skipaheadbutton_tintcolor
                    audioplayerControlSkipaheadbuttonTintcolor = theme.getAudioplayer_control_skipaheadbutton_tintcolor();
                    // read theme.audioplayer_control_downloadbutton_tintcolor
                    audioplayerControlDownloadbuttonTintcolor = theme.getAudioplayer_control_downloadbutton_tintcolor();
                    // read theme.audioplayer_control_tracklength_fontsize
                    audioplayerControlTracklengthFontsize = theme.getAudioplayer_control_tracklength_fontsize();
                    // read theme.audioplayer_control_nexttrackbutton_tintcolor
                    audioplayerControlNexttrackbuttonTintcolor = theme.getAudioplayer_control_nexttrackbutton_tintcolor();
                    // read theme.audioplayer_control_skipbehindbutton_tintcolor
                    audioplayerControlSkipbehindbuttonTintcolor = theme.getAudioplayer_control_skipbehindbutton_tintcolor();
                    // read theme.audioplayer_control_skipbehindbutton_image
                    audioplayerControlSkipbehindbuttonImage = theme.getAudioplayer_control_skipbehindbutton_image();
                    // read theme.audioplayer_control_sharebutton_tintcolor
                    audioplayerControlSharebuttonTintcolor = theme.getAudioplayer_control_sharebutton_tintcolor();
                    // read theme.audioplayer_control_skipaheadbutton_image
                    audioplayerControlSkipaheadbuttonImage = theme.getAudioplayer_control_skipaheadbutton_image();
                    // read theme.audioplayer_control_previoustrack_tintcolor
                    audioplayerControlPreviousTrackTintcolor = theme.getAudioplayer_control_previoustrack_tintcolor();
                }


                // read theme.audioplayer_control_downloadbutton_image == null
                audioplayerControlDownloadbuttonImageNull = (audioplayerControlDownloadbuttonImage) == (null);
                // read theme.audioplayer_control_sharebutton_image == null
                boolean theme_audioplayerControlSharebuttonImageNull = (audioplayerControlSharebuttonImage) == (null);
                // read theme.audioplayer_control_previoustrack_image == null
                audioplayerControlPreviousTrackImageNull = (audioplayerControlPrevioustrackImage) == (null);
                // read theme.audioplayer_control_check_image == null
                audioplayerControlCheckImageNull = (audioplayerControlCheckImage) == (null);
                // read theme.audioplayer_control_nexttrackbutton_image == null
                boolean theme_audioplayerControlNexttrackbuttonImageNull = (audioplayerControlNexttrackbuttonImage) == (null);
                // read theme.audioplayer_control_skipbehindbutton_image == null
                audioplayerControlSkipbehindbuttonImageNull = (audioplayerControlSkipbehindbuttonImage) == (null);
                // read theme.audioplayer_control_skipaheadbutton_image == null
                boolean theme_audioplayerControlSkipaheadbuttonImageNull = (audioplayerControlSkipaheadbuttonImage) == (null);
            // Each themed icon gets a pair of bits in the local snapshot: the higher bit when the
            // theme gives no image, the lower bit when it gives one. The pairs are download
            // 0x200/0x100, share 0x2000/0x1000, previous track 0x20/0x10, check 0x8/0x4, next
            // track 0x8000/0x4000, skip behind 0x80/0x40 and skip ahead 0x800/0x400. The bits are
            // set only on the local copy and are not written back to mDirtyFlags.
            if((dirtyFlags & 0x3L) != 0) {
                if(audioplayerControlDownloadbuttonImageNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(theme_audioplayerControlSharebuttonImageNull) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(audioplayerControlPreviousTrackImageNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(audioplayerControlCheckImageNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(theme_audioplayerControlNexttrackbuttonImageNull) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(audioplayerControlSkipbehindbuttonImageNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(theme_audioplayerControlSkipaheadbuttonImageNull) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }

        // These hold the final drawable for each icon: the theme's image, or a built-in resource
        // in its place.
        android.graphics.drawable.Drawable downloadDownloadAndroidDrawableDownload = null;
        android.graphics.drawable.Drawable previousTrackPreviousTrackAndroidDrawablePreviousTrack = null;
        android.graphics.drawable.Drawable shareShareAndroidDrawableAudioShare = null;
        android.graphics.drawable.Drawable downloadedIndicatorCheckDownloadedIndicatorAndroidCheckCheck = null;
        android.graphics.drawable.Drawable skipAheadSkipAheadAndroidDrawableSkipAhead15 = null;
        android.graphics.drawable.Drawable nextTrackNextTrackAudioplayerControlNexttrackbuttonImage = null;
        android.graphics.drawable.Drawable skipBehindSkipBehindAuduioplayerControlSkipbehindbuttonImageSkipBehindAndroidDrawableSkipBehind15 = null;

        // Each icon falls back to a bundled drawable when the theme's image is null, and the
        // drawable is loaded with the context of the view that will show it. For example, with a
        // theme whose check image is null but whose download image is set, downloadedIndicator
        // gets R.drawable.check while download keeps the theme's drawable. With a null theme, all
        // seven icons use their resources.
        if ((dirtyFlags & 0x3L) != 0) {



                    // read theme.audioplayer_control_downloadbutton_image == null ? @drawable/download : theme.audioplayer_control_downloadbutton_image
                    downloadDownloadAndroidDrawableDownload = ((audioplayerControlDownloadbuttonImageNull) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(download.getContext(), R.drawable.download)) : (audioplayerControlDownloadbuttonImage));
                    // read theme.audioplayer_control_check_image == null ? @drawable/check : theme.audioplayer_control_check_image
                    downloadedIndicatorCheckDownloadedIndicatorAndroidCheckCheck = ((audioplayerControlCheckImageNull) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(downloadedIndicator.getContext(), R.drawable.check)) : (audioplayerControlCheckImage));
                    // read theme.audioplayer_control_previoustrack_image == null ? @drawable/previous_track : theme.audioplayer_control_previoustrack_image
                    previousTrackPreviousTrackAndroidDrawablePreviousTrack = ((audioplayerControlPreviousTrackImageNull) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(previousTrack.getContext(), R.drawable.previous_track)) : (audioplayerControlPrevioustrackImage));
                    // read theme.audioplayer_control_nexttrackbutton_image == null ? @drawable/next_track : theme.audioplayer_control_nexttrackbutton_image
                    nextTrackNextTrackAudioplayerControlNexttrackbuttonImage = ((audioplayerControlNexttrackbuttonImage) == (null) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(nextTrack.getContext(), R.drawable.next_track)) : (audioplayerControlNexttrackbuttonImage));
                    // read theme.audioplayer_control_sharebutton_image == null ? @drawable/audio_share : theme.audioplayer_control_sharebutton_image
                    shareShareAndroidDrawableAudioShare = ((audioplayerControlSharebuttonImage) == (null) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(share.getContext(), R.drawable.audio_share)) : (audioplayerControlSharebuttonImage));
                    // read theme.audioplayer_control_skipbehindbutton_image == null ? @drawable/skip_behind_15 : theme.audioplayer_control_skipbehindbutton_image
                    skipBehindSkipBehindAuduioplayerControlSkipbehindbuttonImageSkipBehindAndroidDrawableSkipBehind15 = ((audioplayerControlSkipbehindbuttonImageNull) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(skipBehind.getContext(), R.drawable.skip_behind_15)) : (audioplayerControlSkipbehindbuttonImage));
                    // read theme.audioplayer_control_skipaheadbutton_image == null ? @drawable/skip_ahead_15 : theme.audioplayer_control_skipaheadbutton_image
                    skipAheadSkipAheadAndroidDrawableSkipAhead15 = ((audioplayerControlSkipaheadbuttonImage) == (null) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(skipAhead.getContext(), R.drawable.skip_ahead_15)) : (audioplayerControlSkipaheadbuttonImage));
        }
        // Writes every themed value to its view. The order of calls between different views does
        // not matter, because each view gets its own values.
        if ((dirtyFlags & 0x3L) != 0) {
            // setImageTintList and setIndeterminateTintList exist only from API level 21. On older
            // builds the tints are skipped, while the icons, text styling and background below are
            // still applied.
            if(androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 21) {

                // The buffering spinner takes the play button's tint colour. Each single colour is
                // wrapped in a ColorStateList that applies in every state.
                this.buffering.setIndeterminateTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(audioplayerControlPlaybuttonTintcolor));
                this.download.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(audioplayerControlDownloadbuttonTintcolor));
                this.nextTrack.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(audioplayerControlNexttrackbuttonTintcolor));
                this.previousTrack.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(audioplayerControlPreviousTrackTintcolor));
                this.share.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(audioplayerControlSharebuttonTintcolor));
                this.skipAhead.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(audioplayerControlSkipaheadbuttonTintcolor));
                this.skipBehind.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(audioplayerControlSkipbehindbuttonTintcolor));
            }

            // The drawables are set on every API level, so when no tint is applied an icon keeps
            // its own colours.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.download, downloadDownloadAndroidDrawableDownload);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.downloadedIndicator, downloadedIndicatorCheckDownloadedIndicatorAndroidCheckCheck);
            // The theme's background colour is turned into a drawable for the root layout. With a
            // null theme the colour is 0.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, androidx.databinding.adapters.Converters.convertColorToDrawable(audioplayerControlBackgroundcolor));
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.nextTrack, nextTrackNextTrackAudioplayerControlNexttrackbuttonImage);
            // The playback-rate button gets text colour, typeface, size and outline colour. The
            // outline colour is wrapped as a single-colour ColorStateList, like the tints.
            this.playbackRate.setTextColor(audioplayerControlPlaybackrateTextcolor);
            this.playbackRate.setTypeface(audioplayerControlPlaybackrateFont);
            // The theme's font size is a float and is passed on unchanged. With a null theme it is
            // 0.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.playbackRate, audioplayerControlPlaybackrateFontsize);
            this.playbackRate.setStrokeColor(androidx.databinding.adapters.Converters.convertColorToColorStateList(audioplayerControlPlaybackrateOutlinecolor));
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.previousTrack, previousTrackPreviousTrackAndroidDrawablePreviousTrack);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.share, shareShareAndroidDrawableAudioShare);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.skipAhead, skipAheadSkipAheadAndroidDrawableSkipAhead15);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.skipBehind, skipBehindSkipBehindAuduioplayerControlSkipbehindbuttonImageSkipBehindAndroidDrawableSkipBehind15);
            // The elapsed-time label and the track-length label are each styled from their own
            // theme colour, size and font.
            this.timeElapsed.setTextColor(audioplayerControlTimeelapsedTextcolor);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.timeElapsed, audioplayerControlTimeelapsedFontsize);
            this.timeElapsed.setTypeface(audioplayerControlTimeelapsedFont);
            this.trackLength.setTextColor(audioplayerControlTracklengthTextcolor);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.trackLength, audioplayerControlTracklengthFontsize);
            this.trackLength.setTypeface(audioplayerControlTracklengthFont);
        }
    }
}
