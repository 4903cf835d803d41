/*
 * Styles the mini player from the theme: background colours, progress and icon tints, title colour
 * and font, and two images that fall back to bundled drawables when the theme gives none. The
 * methods share mDirtyFlags: setTheme sets bit 0x1 and invalidateAll sets bit 0x2, and both
 * request a rebind. executeBindings takes and clears the bits under the object's lock and reads
 * every theme value into locals. It then resolves the fallbacks and writes all views in one block.
 * Bits above 0x2 only ever appear in the local copy during a pass.
 */
package com.altero.pugpigbolt.databinding;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.altero.pugpigaudio.ui.views.AudioImageButton;
import com.altero.pugpigaudio.ui.views.AudioPlayPauseButton;
import com.altero.pugpigbolt.BR;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.domain.BoltTheme;

public class FragmentMiniAudioPlayerBindingImpl extends FragmentMiniAudioPlayerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Six views have ids but no binding tags, so they are mapped to slots 7 to 12; slots 0 to
        // 6 come from tags on the views the binding writes to.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pocket, 7);
        sViewsWithIds.put(R.id.dismiss, 8);
        sViewsWithIds.put(R.id.dismiss_shield, 9);
        sViewsWithIds.put(R.id.progress_frame, 10);
        sViewsWithIds.put(R.id.play_pause_container, 11);
        sViewsWithIds.put(R.id.play_pause, 12);
    }

    /**
     * 13 is the slot count, covering indices 0 to 12.
     */
    public FragmentMiniAudioPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    /**
     * The argument order must match the abstract constructor's parameters, so slot numbers do not
     * follow field order; for example, dismiss is slot 8 and image is slot 2.
     */
    private FragmentMiniAudioPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            ,(ProgressBar) bindings[6]
            ,(ImageButton) bindings[8]
            ,(View) bindings[9]
            ,(ImageView) bindings[2]
            ,(ConstraintLayout) bindings[1]
            ,(AudioPlayPauseButton) bindings[12]
            ,(FrameLayout) bindings[11]
            ,(FrameLayout) bindings[7]
            ,(ProgressBar) bindings[3]
            ,(FrameLayout) bindings[10]
            ,(MotionLayout) bindings[0]
            ,(AudioImageButton) bindings[5]
            ,(TextView) bindings[4]
            );
        // Only the seven tagged views have their tags cleared, since the id-only views carry no
        // binding tag.
        this.buffering.setTag(null);
        this.image.setTag(null);
        this.miniPlayer.setTag(null);
        this.progress.setTag(null);
        this.root.setTag(null);
        this.skipBehind.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 instead of OR-ing still passes the 0x3 mask, so a full pass
                // follows even with no theme set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first pass, since the constructor leaves 0x2 set.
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
        // Other ids return false with no state change.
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
        // The theme is stored before bit 0x1 is set, and observers of BR.theme are told of it. The
        // views change only when executeBindings runs later.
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
        // Copying and then zeroing the bits under the lock means a setTheme made during this pass
        // sets a fresh bit and gets a pass of its own.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // theme
        BoltTheme Theme = mTheme;
        // usesDefaultImage ? @drawable/audio_waves : theme.miniplayer_default_image
        Drawable imageDrawable = null;
        // usesDefaultSkipBehind ? @drawable/rewind : theme.miniplayer_skipbehind_icon
        Drawable skipBehindDrawable = null;
        boolean usesDefaultImage = false;
        boolean usesDefaultSkipBehind = false;
        int themeMiniplayerBackgroundColor = 0;
        Drawable themeMiniplayerSkipbehindIcon = null;
        Typeface themeMiniplayerTrackTitleFont = null;
        int themeMiniplayerProgressIndicatorColor = 0;
        int themeMiniplayerTrackTitleTextColor = 0;
        Drawable themeMiniplayerDefaultImage = null;
        int themeMiniplayerProgressIndicatorBackgroundcolor = 0;
        int themeMiniplayerIconColor = 0;

        // With a null theme every colour stays 0 and both theme drawables stay null, so both
        // images fall back to the bundled ones.
        if ((dirtyFlags & 0x3L) != 0) {
            if (Theme != null) {
                themeMiniplayerBackgroundColor = Theme.getMiniplayer_backgroundColor();
                themeMiniplayerSkipbehindIcon = Theme.getMiniplayer_skipbehind_icon();
                themeMiniplayerTrackTitleFont = Theme.getMiniplayer_track_title_font();
                themeMiniplayerProgressIndicatorColor = Theme.getMiniplayer_progress_indicator_color();
                themeMiniplayerTrackTitleTextColor = Theme.getMiniplayer_track_title_textColor();
                themeMiniplayerDefaultImage = Theme.getMiniplayer_default_image();
                themeMiniplayerProgressIndicatorBackgroundcolor = Theme.getMiniplayer_progress_indicator_backgroundcolor();
                themeMiniplayerIconColor = Theme.getMiniplayer_iconColor();
            }

            // the theme may leave out its own icons, so the bundled ones are used instead
            usesDefaultSkipBehind = themeMiniplayerSkipbehindIcon == null;
            usesDefaultImage = themeMiniplayerDefaultImage == null;

            if ((dirtyFlags & 0x3L) != 0) {
                if (usesDefaultSkipBehind) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (usesDefaultImage) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: a theme whose miniplayer_default_image is null makes usesDefaultImage true,
            // so the image shows R.drawable.audio_waves loaded against the image view's context. A
            // non-null image from the theme is used as given, and the skip-back icon follows the
            // same rule with R.drawable.rewind.
            imageDrawable = usesDefaultImage ? AppCompatResources.getDrawable(this.image.getContext(), R.drawable.audio_waves) : themeMiniplayerDefaultImage;
            skipBehindDrawable = usesDefaultSkipBehind ? AppCompatResources.getDrawable(this.skipBehind.getContext(), R.drawable.rewind) : themeMiniplayerSkipbehindIcon;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The tint list setters on ProgressBar and ImageView exist only from API 21. Older
            // devices keep their default tints, while the other properties below still apply.
            if (getBuildSdkInt() >= 21) {
                this.buffering.setIndeterminateTintList(Converters.convertColorToColorStateList(themeMiniplayerIconColor));
                this.progress.setProgressTintList(Converters.convertColorToColorStateList(themeMiniplayerProgressIndicatorColor));
                this.skipBehind.setImageTintList(Converters.convertColorToColorStateList(themeMiniplayerIconColor));
            }
            // The buffering bar and the skip-back icon share miniplayer_iconColor, while the
            // progress bar takes separate theme colours for its tint and its background.
            ImageViewBindingAdapter.setImageDrawable(this.image, imageDrawable);
            ViewBindingAdapter.setBackground(this.miniPlayer, Converters.convertColorToDrawable(themeMiniplayerBackgroundColor));
            ViewBindingAdapter.setBackground(this.progress, Converters.convertColorToDrawable(themeMiniplayerProgressIndicatorBackgroundcolor));
            ImageViewBindingAdapter.setImageDrawable(this.skipBehind, skipBehindDrawable);
            this.title.setTextColor(themeMiniplayerTrackTitleTextColor);
            // Title colour and font are written on every pass that passes the mask, even when
            // their values have not changed.
            this.title.setTypeface(themeMiniplayerTrackTitleFont);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): theme
        flag 1 (0x2L): null
        flag 2 (0x4L): !usesDefaultImage
        flag 3 (0x8L): usesDefaultImage
        flag 4 (0x10L): !usesDefaultSkipBehind
        flag 5 (0x20L): usesDefaultSkipBehind
    flag mapping end*/
}
