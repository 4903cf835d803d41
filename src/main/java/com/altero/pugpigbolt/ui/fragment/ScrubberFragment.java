/*
 * Shows a bottom sheet with a horizontal strip of stories and an optional row of section buttons
 * above it. Callers pass the story list and a default index through setItems, which refills the
 * adapter and rebuilds the buttons; onCreateView does the same once the views exist, so setItems
 * may be called before or after the view is created. Tapping a section button moves the strip to
 * that section's first story, and scrolling the strip scrolls the button row to the section of the
 * story in view. Opening, closing and choosing a story are reported to an optional EventListener,
 * and choosing a story also dismisses the sheet.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.domain.BoltTheme;
import com.altero.pugpigbolt.domain.Story;
import com.altero.pugpigbolt.ui.adapter.ScrubberAdapter;
import com.altero.pugpigbolt.ui.util.Display;
import com.altero.pugpigbolt.util.LayoutDirectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScrubberFragment extends BottomSheetDialogFragment {

    /**
     * Receives the sheet's events: onScrubberOpen fires from each of the three show methods,
     * onScrubberClose from dismiss and from onCancel, and onScrubberItemSelected just before the
     * sheet dismisses itself.
     */
    public interface EventListener {
        void onScrubberOpen();

        void onScrubberClose();

        void onScrubberItemSelected(Story story, int position);
    }

    /**
     * Index into items of the story shown when no section has been picked; setItems resets
     * selectedSection and the saved scroll state whenever this value changes.
     */
    private int defaultPosition;
    private List<Story> items = new ArrayList<>();
    private ScrubberAdapter adapter;
    private RecyclerView recyclerView;
    private EventListener eventListener;
    private LinearLayout sectionsView;
    private HorizontalScrollView sectionScrollView;
    /**
     * Scroll state of the layout manager, captured in setItems when the default position is
     * unchanged, so refreshing the list keeps the user's scroll offset instead of jumping back to
     * the default story.
     */
    private Parcelable recyclerViewState;
    /**
     * Section the user last tapped; while it is set, the first story in that section wins over
     * defaultPosition in both populateAdapter and populateSectionScrollView.
     */
    private String selectedSection = null;
    /**
     * One button per distinct non-empty section name; while the map is empty the scroll listener
     * does nothing.
     */
    final HashMap<String, MaterialButton> sectionButtons = new HashMap<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_scrubber, container, false);

        sectionScrollView = v.findViewById(R.id.section_scroll_view);
        sectionsView = v.findViewById(R.id.sections_view);
        // Also called here because a setItems call made before the view existed found sectionsView
        // null and returned early.
        populateSectionScrollView();

        recyclerView = v.findViewById(R.id.page_recyclerview);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);
        // A tapped card goes to onItemSelected, which notifies the listener and then dismisses the
        // sheet.
        adapter = new ScrubberAdapter(recyclerView, this::onItemSelected);
        recyclerView.setAdapter(adapter);
        populateAdapter();

        v.setBackgroundColor(App.getTheme().getNavigator_background_colour());

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Padding is applied again here because a setItems call made before the view existed found
        // getView null.
        updatePadding();
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        super.show(manager, tag);
        onShow();
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, String tag) {
        // Here the open callback fires before the transaction reaches the superclass; the
        // FragmentManager overloads fire it afterwards.
        onShow();
        return super.show(transaction, tag);
    }

    @Override
    public void showNow(@NonNull FragmentManager manager, String tag) {
        super.showNow(manager, tag);
        onShow();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dismissal from code reports close here; a sheet cancelled by the user reports it through
        // onCancel.
        onClose();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        onClose();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Opens fully expanded rather than at the peek height.
        bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetDialog.getBehavior().setMaxWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        return bottomSheetDialog;
    }

    private void onItemSelected(Story story, int position) {
        if (eventListener != null) {
            eventListener.onScrubberItemSelected(story, position);
        }

        // Dismissing after the callback means the listener sees the selection before
        // onScrubberClose.
        dismiss();
    }

    private void onShow() {
        if (eventListener != null) {
            eventListener.onScrubberOpen();
        }
    }

    private void onClose() {
        if (eventListener != null) {
            eventListener.onScrubberClose();
        }
    }

    private void updatePadding() {
        final View view = getView();

        if (view != null) {
            final int padding = Display.dpToPixels(10);
            // Adds 10dp above and below only when there are stories, so an empty sheet has no
            // padding.
            view.setPaddingRelative(0, items.isEmpty() ? 0 : padding,
                    0, items.isEmpty() ? 0 : padding);
        }
    }

    public void setItems(List<Story> items, int defaultPosition) {
        this.items = items;
        updatePadding();

        // A new default position drops the chosen section and the saved scroll so the new default
        // story is shown; the same position keeps both and captures the current scroll so
        // populateAdapter can restore it.
        if (this.defaultPosition != defaultPosition) {
            this.defaultPosition = defaultPosition;
            this.selectedSection = null;
            this.recyclerViewState = null;
        } else if (recyclerView != null) {
            if (recyclerView.getLayoutManager() != null) {
                this.recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
            }
        }

        populateAdapter();
        populateSectionScrollView();
    }

    private void populateAdapter() {
        // Does nothing until onCreateView has made the adapter, or when defaultPosition is out of
        // range: with 5 items and defaultPosition 5 the adapter is left unchanged.
        if (adapter == null || items.isEmpty() || defaultPosition >= items.size()) return;

        // The filter matches nothing while selectedSection is empty. Example: items A(news),
        // B(sport), C(sport), selectedSection "sport", defaultPosition 0 gives B, so the adapter
        // receives index 1.
        Story defaultStory =
                items.stream()
                        .filter(story -> !TextUtils.isEmpty(selectedSection) && selectedSection.equals(story.getSection()))
                        .findFirst()
                        .orElse(items.get(defaultPosition));

        // The adapter's last flag is true only when there is no saved scroll; the saved state is
        // restored after setItems so it applies to the new data.
        boolean hasRestoreState = recyclerView != null
                && recyclerView.getLayoutManager() != null
                && recyclerViewState != null;

        adapter.setItems(items, items.indexOf(defaultStory), !hasRestoreState);

        if (hasRestoreState) {
            recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
        }
    }

    private void populateSectionScrollView() {
        // Returns early until the view exists; onCreateView calls this again later.
        if (sectionsView == null) return;
        sectionsView.removeAllViews();
        // Clearing the map with the views keeps the duplicate-section check scoped to a single
        // rebuild.
        sectionButtons.clear();

        final BoltTheme theme = App.getTheme();
        Context context = getContext();
        // The row is hidden when the theme turns the picker off, the fragment has no context, or
        // there are no stories.
        if (!theme.isNavigator_sectionpicker_visible() || context == null || items.isEmpty()) {
            sectionScrollView.setVisibility(View.GONE);
            return;
        }

        sectionScrollView.setVisibility(View.VISIBLE);
        Typeface sectionFont = theme.getNavigator_sectionpicker_font();

        final int dp10 = Display.dpToPixels(10);
        final int dp5 = Display.dpToPixels(5);

        // Index 0 matches the unselected state and index 1 the selected one; the three colour
        // arrays below follow the same order.
        final int[][] states = {{-android.R.attr.state_selected}, {android.R.attr.state_selected}};
        int[] colorBackgrounds = new int[]{
                theme.getNavigator_sectionpicker_section_background_colour(),
                theme.getNavigator_sectionpicker_selected_section_background_colour(),
        };
        int[] colorTexts = new int[]{
                theme.getNavigator_sectionpicker_section_text_colour(),
                theme.getNavigator_sectionpicker_selected_section_text_colour(),
        };
        int[] colorBorders = new int[]{
                theme.getNavigator_sectionpicker_section_border_colour(),
                theme.getNavigator_sectionpicker_selected_section_border_colour(),
        };

        // Chosen the same way as in populateAdapter, but yields null when defaultPosition is out
        // of range, so then no button starts selected.
        Story defaultSection =
                items.stream()
                        .filter(story -> !TextUtils.isEmpty(selectedSection) && selectedSection.equals(story.getSection()))
                        .findFirst()
                        .orElseGet(() -> defaultPosition < items.size() ? items.get(defaultPosition) : null);

        for (final Story story : items) {
            String section = story.getSection();
            // Only a section's first story gets a button: with sport at indices 1 and 2, one
            // button is made and bound to the story at index 1.
            if (TextUtils.isEmpty(section) || sectionButtons.containsKey(section)) continue;

            MaterialButton button = new MaterialButton(context, null, R.attr.boltOutlineButton);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setMargins(0, 0, 0, dp5);
            // Only the first button gets a start margin, while every button gets an end margin, so
            // there are 10dp gaps at both ends and between buttons.
            if (sectionButtons.isEmpty()) {
                layoutParams.setMarginStart(dp10);
            }
            layoutParams.setMarginEnd(dp10);

            button.setLayoutParams(layoutParams);
            button.setMinimumWidth(0);
            button.setMinWidth(0);
            button.setMaxWidth(Integer.MAX_VALUE);
            button.setSingleLine(true);
            button.setAllCaps(false);

            button.setText(section);
            // Identity comparison: with defaultPosition 2 pointing at the second sport story, the
            // sport button is bound to the first one, so no button starts selected.
            button.setSelected(story == defaultSection);
            // The tap stores the section so a later setItems with the same default keeps it, moves
            // the strip to this section's first story, and selects this button while deselecting
            // every other child of the row.
            button.setOnClickListener(view -> {
                selectedSection = section;
                setCurrentPosition(story);

                App.getAnalytics().trackScrubberSectionSelected(section, story.getFeedId());
                LinearLayout buttonHolder = (LinearLayout) view.getParent();
                for (int i = 0; i < buttonHolder.getChildCount(); i++) {
                    View v = buttonHolder.getChildAt(i);
                    v.setSelected(view == v);
                }
            });

            // The theme radius is truncated to whole dp before being converted to pixels.
            button.setCornerRadius(Display.dpToPixels((int) theme.getNavigator_sectionpicker_corner_radius()));
            BoltTheme.FontStyle fontStyle = theme.getNavigator_sectionpicker_fontstyle();
            fontStyle.transform(button);
            fontStyle.apply(button, 16);
            button.setTypeface(sectionFont);
            button.setTextColor(new ColorStateList(states, colorTexts));
            button.setBackgroundTintList(new ColorStateList(states, colorBackgrounds));
            button.setStrokeColor(new ColorStateList(states, colorBorders));

            sectionsView.addView(button);
            sectionButtons.put(section, button);
        }
    }

    /**
     * Does nothing before onCreateView has created the adapter.
     */
    public void setCurrentPosition(Story story) {
        if (adapter != null) {
            adapter.selectStory(story);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Keeps the section row in step with the strip as the user scrolls it.
     */
    final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Last item index handled, so repeated scroll events for the same item return early; the
        // local variable of the same name below shadows it.
        int visibleItemIndex = RecyclerView.NO_POSITION;

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if(sectionButtons.isEmpty()) return;

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) return;

            // The forward scroll direction is negative in right-to-left layouts.
            int linearLayoutDirection = LayoutDirectionUtils.isRtl() ? -1 : 1;

            // While the strip can still scroll forward, the first fully visible item is used; at
            // the end it uses the last one, so the final section can still be reached. Either call
            // gives NO_POSITION (-1) when no item is fully visible, which the range check below
            // rejects.
            int visibleItemIndex = recyclerView.canScrollHorizontally(linearLayoutDirection) ?
                    layoutManager.findFirstCompletelyVisibleItemPosition() :
                    layoutManager.findLastCompletelyVisibleItemPosition();

            if (this.visibleItemIndex == visibleItemIndex) return;
            this.visibleItemIndex = visibleItemIndex;

            if (visibleItemIndex >= items.size() || visibleItemIndex < 0) return;

            String visibleItemSection = items.get(visibleItemIndex).getSection();
            if (TextUtils.isEmpty(visibleItemSection)) return;

            MaterialButton visibleSectionButton = sectionButtons.get(visibleItemSection);
            if (visibleSectionButton == null) return;

            Rect scrollBounds = new Rect();
            // If the button's visible rectangle on screen matches its full size, it is already
            // entirely visible and the row is not moved.
            if (visibleSectionButton.getGlobalVisibleRect(scrollBounds)
                    && visibleSectionButton.getHeight() == scrollBounds.height()
                    && visibleSectionButton.getWidth() == scrollBounds.width()) return;

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) visibleSectionButton.getLayoutParams();
            // Left to right, the button is placed one end margin in from the start: left 300 and
            // margin 10 give scrollX 290. Right to left, its right edge plus the margin is aligned
            // with the viewport's right edge. A negative result is clamped to 0.
            int scrollToPositionX = LayoutDirectionUtils.isRtl() ? (
                    visibleSectionButton.getRight() - sectionScrollView.getWidth() + layoutParams.getMarginEnd()
            ) : (
                    visibleSectionButton.getLeft() - layoutParams.getMarginEnd()
            );

            ObjectAnimator animation = ObjectAnimator.ofInt(sectionScrollView, "scrollX",
                    Math.max(scrollToPositionX, 0));
            // The row slides to the target over 500 ms instead of jumping.
            animation.setDuration(500);
            animation.start();
        }
    };
}
