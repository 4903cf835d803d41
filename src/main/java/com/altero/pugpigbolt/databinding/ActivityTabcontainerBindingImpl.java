/*
 * Implements the tab-container binding by tracking one theme variable in a dirty-flag word. On
 * each rebind it paints the outer frame's background with the theme's timeline background colour.
 * setTheme and invalidateAll set flag bits under the object lock and request a rebind, and
 * executeBindings later takes and clears those bits and applies the colour. Bit 0x1 marks a
 * changed theme and bit 0x2 marks a full refresh; either one causes the background to be
 * reapplied.
 */
package com.altero.pugpigbolt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altero.pugpigbolt.BR;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.domain.BoltTheme;

public class ActivityTabcontainerBindingImpl extends ActivityTabcontainerBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps each id-bearing view to its slot in the bindings array; slot 0, the outer frame, is
    // filled without an entry here.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.tab_fragment_container, 1);
    sViewsWithIds.put(R.id.mini_audio_player, 2);
    sViewsWithIds.put(R.id.navigationbar, 3);
  }

  public ActivityTabcontainerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the view tree and fills a four-slot array, one slot per bound view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ActivityTabcontainerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0: no observable objects are watched, so onFieldChange has nothing to
    // report for this layout.
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[2]
        , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[3]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.FrameLayout) bindings[1]
        );
    this.outerFrame.setTag(null);
    // Stores this binding on the root view so a later bind call on that view can find it again.
    setRootTag(root);
    // Sets the full-refresh bit so the first rebind styles the frame even if setTheme is never
    // called.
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
    // Returns false for any variable id other than theme, so a caller can tell this layout does
    // not use that variable.
    boolean variableSet = true;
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
    this.mTheme = Theme;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Listeners are told of the change first; the view update waits for the scheduled rebind.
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
    // Flags are read and cleared together under the lock, so a setTheme arriving while bindings
    // run sets a fresh bit and gets its own pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    BoltTheme theme = mTheme;
    // theme.timeline_backgroundColour
    int themeTimelineBackgroundColour = 0;

    if ((dirtyFlags & 0x3L) != 0) {



                // With no theme the colour stays 0, and convertColorToDrawable turns 0 into a
                // fully transparent background.
                if (theme != null) {
                    // read theme.timeline_backgroundColour
                    themeTimelineBackgroundColour = theme.getTimeline_backgroundColour();
                }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.outerFrame, androidx.databinding.adapters.Converters.convertColorToDrawable(themeTimelineBackgroundColour));
    }
  }
  /**
   * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x2.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): theme
      flag 1 (0x2L): null
    flag mapping end*/
}
