/*
 * Binds a theme object to the audio actions layout. The constructor maps the inflated views into
 * fourteen slots, hands them to the superclass fields, clears their tags and calls invalidateAll
 * to queue a first pass. setTheme and invalidateAll each set a bit in mDirtyFlags under the object
 * lock and request a rebind. executeBindings later takes and clears those bits, reads every
 * styling value from the theme in one block, and picks a bundled drawable for each action icon the
 * theme leaves null. It then pushes colours, typefaces, font sizes and icons onto the header views
 * and the six action buttons, with mDirtyFlags the only state shared between the setter side and
 * the binding pass.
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
 * Holds one bindable variable, the theme, and no observed fields, so the superclass is given a
 * local field count of zero and onFieldChange never reports a change.
 */
public class FragmentAudioActionsBindingImpl extends FragmentAudioActionsBinding {

    /**
     * There are no included sub-layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slot indices in the bindings array for views reached by id alone: the
        // header container, header icon frame and button layout land in slots 11 to 13. Slots 0 to
        // 10 hold the root and the ten views whose tags the constructor later clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_container, 11);
        sViewsWithIds.put(R.id.header_icon_frame, 12);
        sViewsWithIds.put(R.id.button_layout, 13);
    }

    public FragmentAudioActionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills a 14-element array, one slot per
        // indexed view, which the private constructor then unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentAudioActionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast takes a slot by index and must line up with the superclass constructor's
        // parameter order; the 0 is the count of observed local fields. For example slot 7 becomes
        // the add-to-queue button and slot 13, found through sViewsWithIds, the button layout.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[13]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[10]
            );
        // Clears the tags on the root and the expression-bound views now that each sits in its
        // slot; the root then gets this binding's own tag through setRootTag.
        this.addToQueue.setTag(null);
        this.audioActions.setTag(null);
        this.goToParent.setTag(null);
        this.goToQueue.setTag(null);
        this.headerDuration.setTag(null);
        this.headerIcon.setTag(null);
        this.headerSubtitle.setTag(null);
        this.headerTitle.setTag(null);
        this.playNext.setTag(null);
        this.playNow.setTag(null);
        this.share.setTag(null);
        setRootTag(root);
        // Queues the first binding pass, so the views get theme values, or the bundled icons, even
        // before setTheme is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // requestRebind asks for executeBindings to run later instead of binding here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is pending; with no included bindings there is nothing else
            // to check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts only the theme variable id and routes it through setTheme; any other id returns
        // false, so the caller knows the value was not consumed. A non-null value of another type
        // fails the cast with a ClassCastException.
        boolean variableSet = true;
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
        // The field is written before bit 0x1 is set under the lock, so a pass that sees that bit
        // also reads this theme. Null is allowed: the next pass then uses zero colours and sizes,
        // null typefaces and the bundled icons.
        this.mTheme = Theme;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that the theme property changed, then schedules the
        // binding pass.
        notifyPropertyChanged(BR.theme);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the dirty bits and clears them under the lock, so a setTheme that
        // arrives while this pass runs sets bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the theme once into a local, so every value in this pass comes from the same
        // object even if setTheme runs meanwhile.
        com.altero.pugpigbolt.domain.BoltTheme boltTheme = mTheme;
        // These defaults stay in place when the theme is null: 0 for colours and font sizes, null
        // for typefaces and icons. The null icons then select the bundled fallbacks further down.
        boolean audioplayer_actions_playnow_iconJavaLangObjectNull = false;
        android.graphics.drawable.Drawable audioThemeAudioplayerActionsShareurlIcon = null;
        boolean audioThemeAudioplayerActionsShareurlIconJavaLangObjectNull = false;
        android.graphics.Typeface audioThemeAudioplayerActionsHeaderTitleFont = null;
        boolean audioplayer_actions_gotoparent_iconJavaLangObjectNull = false;
        int audioplayer_actions_button_backgroundcolor = 0;
        float audioplayer_actions_header_duration_fontsize = 0.0f;
        int audioplayer_actions_button_textcolor = 0;
        android.graphics.drawable.Drawable audioplayer_actions_gotoparent_icon = null;
        boolean audioplayer_actions_addtoqueue_iconJavaLangObjectNull = false;
        android.graphics.drawable.Drawable audioplayer_actions_addtoqueue_icon = null;
        float audioplayer_actions_header_subtitle_fontsize = 0.0f;
        android.graphics.Typeface audioThemeAudioplayerActionsHeaderSubtitleFont = null;
        android.graphics.Typeface audioThemeAudioplayerActionsHeaderDurationFont = null;
        android.graphics.drawable.Drawable audioplayer_actions_playnow_icon = null;
        android.graphics.drawable.Drawable audioplayer_actions_gotoqueue_icon = null;
        boolean audioplayer_actions_gotoqueue_iconJavaLangObjectNull = false;
        android.graphics.drawable.Drawable audioplayer_actions_header_icon = null;
        float audioplayer_actions_header_title_fontsize = 0.0f;
        android.graphics.Typeface audioThemeAudioplayerActionsButtonFont = null;
        android.graphics.drawable.Drawable audioplayer_actions_playnext_icon = null;
        int audioplayer_actions_header_duration_textcolor = 0;
        int audioplayer_actions_header_subtitle_textcolor = 0;
        int audioplayer_actions_header_title_textcolor = 0;
        boolean audioplayer_actions_playnext_iconJavaLangObjectNull = false;

        // Bit 0x1 from setTheme or 0x2 from invalidateAll triggers the full pass. For example,
        // after setTheme alone dirtyFlags is 0x1, and 0x1 & 0x3 = 1, so every value is read again.
        if ((dirtyFlags & 0x3L) != 0) {

                // All getters are skipped when the theme is null, leaving the defaults declared
                // above.
                if (boltTheme != null) {
                    // read theme.audioplayer_actions_playnow_icon
                    audioplayer_actions_playnow_icon = boltTheme.getAudioplayer_actions_playnow_icon();
                    // read theme.audioplayer_actions_shareurl_icon
                    audioThemeAudioplayerActionsShareurlIcon = boltTheme.getAudioplayer_actions_shareurl_icon();
                    // read theme.audioplayer_actions_header_title_font
                    audioThemeAudioplayerActionsHeaderTitleFont = boltTheme.getAudioplayer_actions_header_title_font();
                    // read theme.audioplayer_actions_button_backgroundcolor
                    audioplayer_actions_button_backgroundcolor = boltTheme.getAudioplayer_actions_button_backgroundcolor();
                    // read theme.audioplayer_actions_header_duration_fontsize
                    audioplayer_actions_header_duration_fontsize = boltTheme.getAudioplayer_actions_header_duration_fontsize();
                    // read theme.audioplayer_actions_button_textcolor
                    audioplayer_actions_button_textcolor = boltTheme.getAudioplayer_actions_button_textcolor();
                    // read theme.audioplayer_actions_gotoparent_icon
                    audioplayer_actions_gotoparent_icon = boltTheme.getAudioplayer_actions_gotoparent_icon();
                    // read theme.audioplayer_actions_addtoqueue_icon
                    audioplayer_actions_addtoqueue_icon = boltTheme.getAudioplayer_actions_addtoqueue_icon();
                    // read theme.audioplayer_actions_header_subtitle_fontsize
                    audioplayer_actions_header_subtitle_fontsize = boltTheme.getAudioplayer_actions_header_subtitle_fontsize();
                    // read theme.audioplayer_actions_header_subtitle_font
                    audioThemeAudioplayerActionsHeaderSubtitleFont = boltTheme.getAudioplayer_actions_header_subtitle_font();
                    // read theme.audioplayer_actions_header_duration_textcolor
                    audioplayer_actions_header_duration_textcolor = boltTheme.getAudioplayer_actions_header_duration_textcolor();
                    // read theme.audioplayer_actions_header_duration_font
                    audioThemeAudioplayerActionsHeaderDurationFont = boltTheme.getAudioplayer_actions_header_duration_font();
                    // read theme.audioplayer_actions_header_subtitle_textcolor
                    audioplayer_actions_header_subtitle_textcolor = boltTheme.getAudioplayer_actions_header_subtitle_textcolor();
                    // read theme.audioplayer_actions_gotoqueue_icon
                    audioplayer_actions_gotoqueue_icon = boltTheme.getAudioplayer_actions_gotoqueue_icon();
                    // read theme.audioplayer_actions_header_icon
                    audioplayer_actions_header_icon = boltTheme.getAudioplayer_actions_header_icon();
                    // read theme.audioplayer_actions_header_title_fontsize
                    audioplayer_actions_header_title_fontsize = boltTheme.getAudioplayer_actions_header_title_fontsize();
                    // read theme.audioplayer_actions_header_title_textcolor
                    audioplayer_actions_header_title_textcolor = boltTheme.getAudioplayer_actions_header_title_textcolor();
                    // read theme.audioplayer_actions_button_font
                    audioThemeAudioplayerActionsButtonFont = boltTheme.getAudioplayer_actions_button_font();
                    // read theme.audioplayer_actions_playnext_icon
                    audioplayer_actions_playnext_icon = boltTheme.getAudioplayer_actions_playnext_icon();
                }


                // read theme.audioplayer_actions_playnow_icon == null
                audioplayer_actions_playnow_iconJavaLangObjectNull = (audioplayer_actions_playnow_icon) == (null);
                // read theme.audioplayer_actions_shareurl_icon == null
                audioThemeAudioplayerActionsShareurlIconJavaLangObjectNull = (audioThemeAudioplayerActionsShareurlIcon) == (null);
                // read theme.audioplayer_actions_gotoparent_icon == null
                audioplayer_actions_gotoparent_iconJavaLangObjectNull = (audioplayer_actions_gotoparent_icon) == (null);
                // read theme.audioplayer_actions_addtoqueue_icon == null
                audioplayer_actions_addtoqueue_iconJavaLangObjectNull = (audioplayer_actions_addtoqueue_icon) == (null);
                // read theme.audioplayer_actions_gotoqueue_icon == null
                audioplayer_actions_gotoqueue_iconJavaLangObjectNull = (audioplayer_actions_gotoqueue_icon) == (null);
                // read theme.audioplayer_actions_playnext_icon == null
                audioplayer_actions_playnext_iconJavaLangObjectNull = (audioplayer_actions_playnext_icon) == (null);
            // Records in the local copy of the flags which branch each icon takes, one pair of
            // bits per icon. For the share icon 0x20 marks a missing theme icon and 0x10 a
            // supplied one; gotoparent uses 0x8/0x4, addtoqueue 0x200/0x100, gotoqueue
            // 0x2000/0x1000, playnow 0x800/0x400 and playnext 0x80/0x40. These bits are set only
            // on the local variable, never on mDirtyFlags.
            if((dirtyFlags & 0x3L) != 0) {
                if(audioThemeAudioplayerActionsShareurlIconJavaLangObjectNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if(((dirtyFlags & 0x3L) != 0)) {
                    if(audioplayer_actions_gotoparent_iconJavaLangObjectNull) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
            }
            if(((dirtyFlags & 0x3L) != 0)) {
                    if(audioplayer_actions_addtoqueue_iconJavaLangObjectNull) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
            }
            if(((dirtyFlags & 0x3L) != 0)) {
                    if(audioplayer_actions_gotoqueue_iconJavaLangObjectNull) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
            }
            if(((dirtyFlags & 0x3L) != 0)) {
                    if(audioplayer_actions_playnow_iconJavaLangObjectNull) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
            }
            if(((dirtyFlags & 0x3L) != 0)) {
                    if(audioplayer_actions_playnext_iconJavaLangObjectNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
            }
        }
        // Final drawable for each button: the theme's icon when it is non-null, otherwise a
        // bundled default loaded below.
        android.graphics.drawable.Drawable audioThemeAudioplayerActionsShareurlIconJavaLangObjectNullAudioShare = null;
        android.graphics.drawable.Drawable addToQueueAddToQueueAddToQueueBlackGetDrawableAddToQueueGetContextR_drawable_add_to_queue_black = null;
        android.graphics.drawable.Drawable goToParentGoToParentPlayNowGetDrawableGoToParentGetContextR_drawable_play_now = null;
        android.graphics.drawable.Drawable goToQueueGoToQueueQueueBlackGetDrawableGoToQueueGetContextR_drawable_queue_black = null;
        android.graphics.drawable.Drawable playNextPlayNextPlayNowGetDrawablePlayNextGetContextR_drawable_play_now = null;
        android.graphics.drawable.Drawable playNowPlayNowPlayNowGetDrawablePlayNowGetContextR_drawable_play_now = null;

        // fall back to the bundled icons where the theme sets none
        if ((dirtyFlags & 0x3L) != 0) {

            // Each fallback is loaded through AppCompatResources with the context of the button
            // that will show it; share uses the audio_share drawable.
            if(audioThemeAudioplayerActionsShareurlIconJavaLangObjectNull) {
                audioThemeAudioplayerActionsShareurlIconJavaLangObjectNullAudioShare = androidx.appcompat.content.res.AppCompatResources.getDrawable(share.getContext(), R.drawable.audio_share);
            } else {
                audioThemeAudioplayerActionsShareurlIconJavaLangObjectNullAudioShare = audioThemeAudioplayerActionsShareurlIcon;
            }
            // Go-to-parent, play-now and play-next all fall back to the same play_now drawable,
            // while add-to-queue and go-to-queue use add_to_queue_black and queue_black.
            if(audioplayer_actions_gotoparent_iconJavaLangObjectNull) {
                goToParentGoToParentPlayNowGetDrawableGoToParentGetContextR_drawable_play_now = androidx.appcompat.content.res.AppCompatResources.getDrawable(goToParent.getContext(), R.drawable.play_now);
            } else {
                goToParentGoToParentPlayNowGetDrawableGoToParentGetContextR_drawable_play_now = audioplayer_actions_gotoparent_icon;
            }
            if(audioplayer_actions_addtoqueue_iconJavaLangObjectNull) {
                addToQueueAddToQueueAddToQueueBlackGetDrawableAddToQueueGetContextR_drawable_add_to_queue_black = androidx.appcompat.content.res.AppCompatResources.getDrawable(addToQueue.getContext(), R.drawable.add_to_queue_black);
            } else {
                addToQueueAddToQueueAddToQueueBlackGetDrawableAddToQueueGetContextR_drawable_add_to_queue_black = audioplayer_actions_addtoqueue_icon;
            }
            if(audioplayer_actions_gotoqueue_iconJavaLangObjectNull) {
                goToQueueGoToQueueQueueBlackGetDrawableGoToQueueGetContextR_drawable_queue_black = androidx.appcompat.content.res.AppCompatResources.getDrawable(goToQueue.getContext(), R.drawable.queue_black);
            } else {
                goToQueueGoToQueueQueueBlackGetDrawableGoToQueueGetContextR_drawable_queue_black = audioplayer_actions_gotoqueue_icon;
            }
            if(audioplayer_actions_playnow_iconJavaLangObjectNull) {
                playNowPlayNowPlayNowGetDrawablePlayNowGetContextR_drawable_play_now = androidx.appcompat.content.res.AppCompatResources.getDrawable(playNow.getContext(), R.drawable.play_now);
            } else {
                playNowPlayNowPlayNowGetDrawablePlayNowGetContextR_drawable_play_now = audioplayer_actions_playnow_icon;
            }
            if(audioplayer_actions_playnext_iconJavaLangObjectNull) {
                playNextPlayNextPlayNowGetDrawablePlayNextGetContextR_drawable_play_now = androidx.appcompat.content.res.AppCompatResources.getDrawable(playNext.getContext(), R.drawable.play_now);
            } else {
                playNextPlayNextPlayNowGetDrawablePlayNextGetContextR_drawable_play_now = audioplayer_actions_playnext_icon;
            }
        }
        // Views are written only when the pass was triggered by bit 0x1 or 0x2; otherwise they
        // keep what an earlier pass set.
        if ((dirtyFlags & 0x3L) != 0) {

            // All six action buttons get the same text colour, button typeface and icon tint; only
            // their icons differ.
            this.addToQueue.setTextColor(audioplayer_actions_button_textcolor);
            this.addToQueue.setTypeface(audioThemeAudioplayerActionsButtonFont);
            // Icon tint reuses the button text colour, so each icon matches its label. With a null
            // theme that colour is 0, which as an ARGB int is fully transparent.
            this.addToQueue.setIconTint(androidx.databinding.adapters.Converters.convertColorToColorStateList(audioplayer_actions_button_textcolor));
            this.addToQueue.setIcon(addToQueueAddToQueueAddToQueueBlackGetDrawableAddToQueueGetContextR_drawable_add_to_queue_black);
            this.goToParent.setTextColor(audioplayer_actions_button_textcolor);
            this.goToParent.setTypeface(audioThemeAudioplayerActionsButtonFont);
            this.goToParent.setIconTint(androidx.databinding.adapters.Converters.convertColorToColorStateList(audioplayer_actions_button_textcolor));
            this.goToParent.setIcon(goToParentGoToParentPlayNowGetDrawableGoToParentGetContextR_drawable_play_now);
            this.goToQueue.setTextColor(audioplayer_actions_button_textcolor);
            this.goToQueue.setTypeface(audioThemeAudioplayerActionsButtonFont);
            this.goToQueue.setIconTint(androidx.databinding.adapters.Converters.convertColorToColorStateList(audioplayer_actions_button_textcolor));
            this.goToQueue.setIcon(goToQueueGoToQueueQueueBlackGetDrawableGoToQueueGetContextR_drawable_queue_black);
            this.headerDuration.setTextColor(audioplayer_actions_header_duration_textcolor);
            // The data binding TextView adapter applies the float as a pixel size; a null theme
            // gives 0.0f here.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.headerDuration, audioplayer_actions_header_duration_fontsize);
            this.headerDuration.setTypeface(audioThemeAudioplayerActionsHeaderDurationFont);
            // The header icon has no bundled fallback: a null theme icon is passed as it is to the
            // ImageView adapter.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.headerIcon, audioplayer_actions_header_icon);
            this.headerSubtitle.setTextColor(audioplayer_actions_header_subtitle_textcolor);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.headerSubtitle, audioplayer_actions_header_subtitle_fontsize);
            this.headerSubtitle.setTypeface(audioThemeAudioplayerActionsHeaderSubtitleFont);
            this.headerTitle.setTextColor(audioplayer_actions_header_title_textcolor);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.headerTitle, audioplayer_actions_header_title_fontsize);
            this.headerTitle.setTypeface(audioThemeAudioplayerActionsHeaderTitleFont);
            this.playNext.setTextColor(audioplayer_actions_button_textcolor);
            this.playNext.setTypeface(audioThemeAudioplayerActionsButtonFont);
            this.playNext.setIconTint(androidx.databinding.adapters.Converters.convertColorToColorStateList(audioplayer_actions_button_textcolor));
            this.playNext.setIcon(playNextPlayNextPlayNowGetDrawablePlayNextGetContextR_drawable_play_now);
            this.playNow.setTextColor(audioplayer_actions_button_textcolor);
            this.playNow.setTypeface(audioThemeAudioplayerActionsButtonFont);
            this.playNow.setIconTint(androidx.databinding.adapters.Converters.convertColorToColorStateList(audioplayer_actions_button_textcolor));
            this.playNow.setIcon(playNowPlayNowPlayNowGetDrawablePlayNowGetContextR_drawable_play_now);
            this.share.setTextColor(audioplayer_actions_button_textcolor);
            this.share.setTypeface(audioThemeAudioplayerActionsButtonFont);
            this.share.setIconTint(androidx.databinding.adapters.Converters.convertColorToColorStateList(audioplayer_actions_button_textcolor));
            this.share.setIcon(audioThemeAudioplayerActionsShareurlIconJavaLangObjectNullAudioShare);

            // Background tint lists are applied only on API 21 and above; on older builds the
            // buttons keep their existing background.
            if (getBuildSdkInt() >= 21) {

                this.addToQueue.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(audioplayer_actions_button_backgroundcolor));
                this.goToParent.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(audioplayer_actions_button_backgroundcolor));
                this.goToQueue.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(audioplayer_actions_button_backgroundcolor));
                this.playNext.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(audioplayer_actions_button_backgroundcolor));
                this.playNow.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(audioplayer_actions_button_backgroundcolor));
                this.share.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(audioplayer_actions_button_backgroundcolor));
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
