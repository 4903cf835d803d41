/*
 * Shows one configured timeline set as a themed screen with a title, body text, images, a confirm
 * or next button, and one outline button per option the user can pick. onCreate merges saved state
 * into the navigation arguments. onCreateView looks up the set by name, builds the option buttons
 * and seeds a local selection from the set's stored one. Each tap rebuilds that local selection
 * from the buttons' selected states. onPause writes it back, and refreshes the catalog, only when
 * it differs. The next button either advances the parent onboarding group or pops the back stack.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.FragmentKt;

import com.google.android.material.button.MaterialButton;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.databinding.FragmentFeedSelectBinding;
import com.altero.pugpigbolt.domain.BoltBundle;
import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.domain.BoltTheme;
import com.altero.pugpigbolt.ui.util.Display;
import com.altero.pugpigbolt.ui.views.MaterialToolbarExtKt;
import com.altero.pugpigbolt.util.StringUtils;
import com.altero.pugpigbolt.util.ThemeUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

public class FeedSelectFragment extends Fragment {
    /**
     * Stays null when the config has no set with the given name; then no option buttons are built
     * and onPause does nothing.
     */
    private BoltConfig.TimelineSet timelineSet = null;
    /**
     * Working copy of the chosen option names, replaced by a copy of the set's stored selection
     * when the buttons are built and compared against it in onPause.
     */
    private HashSet<String> selectedSet = new HashSet<>();
    private FeedSelectDialogFragmentArgs args;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments an empty bundle is used, so fromBundle always receives a bundle.
        Bundle argsBundle = getArguments() != null ? getArguments() : new Bundle();
        if (savedInstanceState != null) {
            // Saved keys overwrite argument keys of the same name; when arguments exist, this
            // writes into the fragment's own arguments bundle.
            argsBundle.putAll(savedInstanceState);
        }
        this.args = FeedSelectDialogFragmentArgs.fromBundle(argsBundle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();

        String setName = args.getSet();
        boolean isLastOnboarding = args.getIsLastOnboarding();
        boolean isOnboarding = args.getIsOnboarding();

        timelineSet = App.getConfig().timelineSets.get(setName);

        // we have no timeline set to display
        if (timelineSet == null) {
            // if we're attached to an activity, pop this screen off the stack
            if (activity != null) {
                // Only the pop is requested; the method still builds and returns the view, but the
                // option loop below is skipped because the set is null.
                FragmentKt.findNavController(this).popBackStack();
            }
        }

        FragmentFeedSelectBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_feed_select, container, false);
        BoltTheme theme = App.getTheme();
        binding.setTheme(theme);

        // The status bar is themed only when this fragment is nested in an OnboardingGroupFragment
        // that has a dialog; otherwise the window is null and the bar is left alone.
        Dialog dialog = getParentFragment() instanceof OnboardingGroupFragment ? ((OnboardingGroupFragment) getParentFragment()).getDialog() : null;
        Window window = dialog != null ? dialog.getWindow() : null;

        if (window != null) {
            ThemeUtils.themeStatusBar(window, App.getTheme().getSettings_toolbar_backgroundColour());
        }

        // Outside onboarding the screen stands alone in navigation, so it shows its own toolbar
        // wired to the nav controller.
        if (!isOnboarding) {
            MaterialToolbarExtKt.setUpWithNavController(binding.toolbar, FragmentKt.findNavController(this));
            binding.toolbar.setVisibility(View.VISIBLE);
        }

        // set common views in common way
        binding.onboarding.onboardingContainer.setBackgroundColor(theme.getTimeline_set_backgroundColour());

        binding.onboarding.onboardingBackgroundImage.setImageDrawable(BoltBundle.activeBundle.getImageDrawable(theme.help_screenBackgroundImages.get(setName)));
        binding.onboarding.onboardingImage.setImageDrawable(BoltBundle.activeBundle.getImageDrawable(theme.help_screenImages.get(setName)));

        // Text keys are built from the set name, e.g. set "news" gives "timeline_set_news_title".
        // The fixed locale keeps the key independent of the device locale.
        binding.onboarding.onboardingTitle.setText(StringUtils.getNamedLocalisableString(String.format(Locale.US, "timeline_set_%s_title", setName)));
        binding.onboarding.onboardingTitle.setTextColor(theme.getTimeline_set_title_font_colour());
        binding.onboarding.onboardingTitle.setTypeface(theme.getTimeline_set_title_font());

        binding.onboarding.onboardingBody.setText(StringUtils.getNamedLocalisableString(String.format(Locale.US, "timeline_set_%s_body", setName)));
        binding.onboarding.onboardingBody.setTextColor(theme.getTimeline_set_body_font_colour());
        binding.onboarding.onboardingBody.setTypeface(theme.getTimeline_set_body_font());

        // bottom access button thingy
        binding.onboarding.onboardingActionbutton.setVisibility(View.GONE);

        // bottom prominent button
        String nextButtonKey = isOnboarding ? isLastOnboarding ? "help_screens_finished" : "help_screens_next" : String.format(Locale.US, "timeline_set_%s_confirm", setName);
        // The key depends on context: the last onboarding page gives help_screens_finished, any
        // other onboarding page gives help_screens_next, and outside onboarding it is
        // timeline_set_<set>_confirm.
        binding.onboarding.onboardingNextbutton.setText(StringUtils.getNamedLocalisableString(nextButtonKey));
        binding.onboarding.onboardingNextbutton.setTextColor(theme.getTimeline_set_confirm_button_font_colour());
        binding.onboarding.onboardingNextbutton.setBackgroundColor(theme.getTimeline_set_confirm_button_backgroundColour());
        binding.onboarding.onboardingNextbutton.setTypeface(theme.getTimeline_set_confirm_button_font());
        binding.onboarding.onboardingNextbutton.setStrokeColor(ColorStateList.valueOf(theme.getTimeline_set_confirm_button_border_colour()));

        binding.onboarding.onboardingSkipbutton.setVisibility(View.GONE);

        // Without an activity the button gets no listener and does nothing when tapped.
        if (activity != null) {
            binding.onboarding.onboardingNextbutton.setOnClickListener(view -> {
                if (isOnboarding) {
                    Fragment onboardingFragment = getParentFragment();
                    if (onboardingFragment instanceof OnboardingGroupFragment) {
                        ((OnboardingGroupFragment) onboardingFragment).onPageNext(setName);
                    }
                } else {
                    // Leaving this screen triggers onPause, which is where the selection is saved.
                    FragmentKt.findNavController(this).popBackStack();
                }
            });
        }

        // create buttons
        Context context = getContext();
        if (context != null && timelineSet != null) {
            int marginBetweenButtons = Display.dpToPixels(8);
            int padding = Display.dpToPixels(20);

            // Each state list picks the first colour when the button is not selected and the
            // second when it is, so every colour array below must keep that order.
            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_selected}, // unselected
                    new int[]{android.R.attr.state_selected} // selected
            };

            int[] optionButtonBackgroundColours = new int[]{
                    theme.getTimeline_set_option_button_backgroundColour(),
                    theme.getTimeline_set_option_button_selected_backgroundColour()
            };

            int[] optionButtonFontColours = new int[]{
                    theme.getTimeline_set_option_button_font_colour(),
                    theme.getTimeline_set_option_button_selected_font_colour()
            };

            int[] optionButtonBorderColours = new int[]{
                    theme.getTimeline_set_option_button_border_colour(),
                    theme.getTimeline_set_option_button_selected_border_colour()
            };

            // A copy, so taps change only local state until onPause compares and saves it.
            selectedSet = new HashSet<>(timelineSet.getSelected());

            Iterator<String> iterator = timelineSet.options.iterator();

            while (iterator.hasNext()) {
                String optionName = iterator.next();

                MaterialButton button = new MaterialButton(context, null, R.attr.boltOutlineButton);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // Only gaps between buttons get a margin: with three options, the first two get
                // 8dp below them and the last gets 0.
                params.setMargins(0, 0, 0, iterator.hasNext() ? marginBetweenButtons : 0);
                button.setLayoutParams(params);

                button.setAllCaps(false);
                button.setPadding(padding, padding, padding, padding);
                // The tag carries the option name, which the click handler reads back when
                // rebuilding the selection.
                button.setTag(optionName);
                // E.g. set "news" with option "sport" looks up "timeline_set_news_option_sport".
                button.setText(StringUtils.getNamedLocalisableString(String.format(Locale.US, "timeline_set_%s_option_%s", setName, optionName)));
                button.setTypeface(theme.getTimeline_set_option_button_font());
                button.setTextColor(new ColorStateList(states, optionButtonFontColours));
                button.setBackgroundTintList(new ColorStateList(states, optionButtonBackgroundColours));
                button.setStrokeColor(new ColorStateList(states, optionButtonBorderColours));

                button.setOnClickListener(v -> {
                    // Analytics records every tap, including one that deselects an option in
                    // multiple-selection mode.
                    onOptionSelected((String) v.getTag());
                    // The selection is rebuilt from scratch from every child's selected state, so
                    // it always matches what the buttons show.
                    selectedSet.clear();

                    // iterate through all buttons in group; single selection selects only the tapped one,
                    // otherwise the tapped one is toggled and the rest keep their state
                    LinearLayout tempContainer = (LinearLayout) v.getParent();
                    for (int i = 0; i < tempContainer.getChildCount(); i++) {
                        View tempView = tempContainer.getChildAt(i);
                        // In single mode only the tapped view ends up selected. Otherwise the XOR
                        // flips just the tapped view: a tapped selected button gives true != true,
                        // which is false, while an untapped selected one gives false != true,
                        // which is true, so it stays selected.
                        boolean current = (timelineSet.selectionType == BoltConfig.TimelineSet.SelectionType.single) ? v == tempView : (v == tempView) != tempView.isSelected();
                        boolean selected = current;
                        tempView.setSelected(current);

                        if (selected) {
                            selectedSet.add((String) tempView.getTag());
                        }
                    }
                });

                // Initial state comes from the stored selection; stored names with no matching
                // option stay in selectedSet but get no button.
                boolean isSet = selectedSet.contains(optionName);
                button.setSelected(isSet);

                binding.onboarding.optionContainer.addView(button);
            }
        }

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Records the screen name each time the fragment resumes.
            App.getAnalytics().setScreen(activity, "OnboardingTimelineSets", null, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timelineSet != null) {
            // Set equality ignores order, so re-picking the same options causes no write and no
            // refresh.
            if (!selectedSet.equals(timelineSet.getSelected())) {
                timelineSet.setSelected(selectedSet);

                // the selection changed, so refresh the catalogue
                App.getCatalogFeed().forceRefresh();
            }
        }
    }

    private void onOptionSelected(String optionName) {
        // Only the option name is sent, not the set it belongs to.
        App.getAnalytics().trackTimelineSetChosen(optionName);
    }
}
