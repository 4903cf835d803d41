/*
 * Renders one onboarding help page. It reads the page name and flags from its arguments, then
 * themes the background, images, text and three buttons from the app theme entry for that name. It
 * fills the localised title, body and action text using pricing substitutions. Button taps go to
 * the parent fragment when it is an OnboardingGroupFragment. onResume tints that parent dialog's
 * status bar with the page colour and reports the analytics screen name, and onDestroyView clears
 * the view-bound state.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.databinding.FragmentOnboardingBinding;
import com.altero.pugpigbolt.domain.BoltBundle;
import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.domain.BoltTheme;
import com.altero.pugpigbolt.util.ICallableWith;
import com.altero.pugpigbolt.util.StringUtils;
import com.altero.pugpigbolt.util.ThemeUtils;

import java.util.Locale;

public class OnboardingFragment extends Fragment {
    /**
     * The config entry for this page. It stays null when the page name is empty and is reset to
     * null in onDestroyView, and updateButtons does nothing while it is null.
     */
    private BoltConfig.HelpScreen helpScreen;
    /**
     * Set in onCreateView and reported in onResume.
     */
    private String analyticsScreenName;
    private FragmentOnboardingBinding binding = null;
    /**
     * When true, the next button shows the finished label and the skip button is hidden.
     */
    private boolean isLastScreen;
    /**
     * The page's theme background colour, also used for the status bar in onResume. It stays 0
     * when the page name is empty.
     */
    private int backgroundColour;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_onboarding, container, false);

        BoltTheme theme = App.getTheme();

        Bundle arguments;
        // Falls back to an empty bundle so that fromBundle always receives a bundle.
        if (getArguments() != null) {
            arguments = getArguments();
        } else {
            arguments = new Bundle();
        }

        // Saved state is merged over the arguments, so a saved value replaces the argument with
        // the same key. When arguments exist, this writes into the fragment's own argument bundle.
        if (savedInstanceState != null) {
            arguments.putAll(savedInstanceState);
        }


        OnboardingFragmentArgs args = OnboardingFragmentArgs.fromBundle(arguments);

        final String screen = args.getName();
        final boolean isNavigationVisible = args.getIsNavigationVisible();

        isLastScreen = args.getIsLastScreen();

        // With navigation visible, the dots padding is INVISIBLE, which keeps its space, and the
        // spacer is GONE. Otherwise the padding is GONE and the spacer is shown.
        binding.tabDotsPadding.setVisibility(isNavigationVisible ? View.INVISIBLE : View.GONE);
        binding.onboardingButtonspacer.setVisibility(isNavigationVisible ? View.GONE : View.VISIBLE);

        // For a null or empty name, the code only logs a warning and sets the fallback analytics
        // name. No theming or listeners are set, helpScreen stays null, and updateButtons is never
        // called.
        if (TextUtils.isEmpty(screen)) {
            App.getLog().w("Attempted to show missing help screen");
            analyticsScreenName = "/Onboarding/unknown";
        } else {
            helpScreen = App.getConfig().helpScreen(screen);
            // For example, the name "welcome" gives "/Onboarding/welcome"; Locale.US keeps the
            // formatting independent of the device locale.
            analyticsScreenName = String.format(Locale.US, "/Onboarding/%s", screen);

            binding.onboardingBackgroundImage.setImageDrawable(BoltBundle.activeBundle.getImageDrawable(theme.help_screenBackgroundImages.get(screen)));
            binding.onboardingImage.setImageDrawable(BoltBundle.activeBundle.getImageDrawable(theme.help_screenImages.get(screen)));

            BoltTheme.HelpScreenTheme screenTheme = theme.help_screen_theme.get(screen);

            backgroundColour = screenTheme.help_screen_backgroundColour;
            binding.onboardingContainer.setBackgroundColor(backgroundColour);

            binding.onboardingTitle.setTextColor(screenTheme.help_screen_title_font_colour);
            binding.onboardingTitle.setTypeface(screenTheme.getHelp_screen_title_font());
            screenTheme.help_screen_title_fontstyle.apply(binding.onboardingTitle, 26);

            binding.onboardingBody.setTextColor(screenTheme.help_screen_body_font_colour);
            binding.onboardingBody.setTypeface(screenTheme.getHelp_screen_body_font());
            screenTheme.help_screen_body_fontstyle.apply(binding.onboardingBody, 21);

            binding.onboardingActionbutton.setTextColor(screenTheme.help_screen_action_button_tint_colour);
            binding.onboardingActionbutton.setTypeface(screenTheme.getHelp_screen_action_button_font());
            binding.onboardingActionbutton.setBackgroundTintList(ColorStateList.valueOf(screenTheme.help_screen_action_button_background_colour));
            binding.onboardingActionbutton.setStrokeColor(ColorStateList.valueOf(screenTheme.help_screen_action_button_border_colour));

            binding.onboardingNextbutton.setTextColor(screenTheme.help_screen_next_button_tint_colour);
            binding.onboardingNextbutton.setTypeface(screenTheme.getHelp_screen_next_button_font());
            binding.onboardingNextbutton.setBackgroundTintList(ColorStateList.valueOf(screenTheme.help_screen_next_button_background_colour));
            binding.onboardingNextbutton.setStrokeColor(ColorStateList.valueOf(screenTheme.help_screen_next_button_border_colour));

            binding.onboardingSkipbutton.setTextColor(screenTheme.help_screen_skip_button_tint_colour);
            binding.onboardingSkipbutton.setTypeface(screenTheme.getHelp_screen_skip_button_font());
            binding.onboardingSkipbutton.setBackgroundTintList(ColorStateList.valueOf(screenTheme.help_screen_skip_button_background_colour));

            // The same substitution function is applied to the title, body and action strings.
            // Their keys are built from the page name, for example "help_screen_welcome_title".
            ICallableWith<String, String> substitutions = App.getAuth().productPricingSubstitutions();
            binding.onboardingTitle.setText(screenTheme.help_screen_title_fontstyle.transform(StringUtils.getNamedLocalisableStringWithSubstitutions(String.format(Locale.US, "help_screen_%s_title", screen), substitutions)));
            binding.onboardingBody.setText(screenTheme.help_screen_body_fontstyle.transform(StringUtils.getNamedLocalisableStringWithSubstitutions(String.format(Locale.US, "help_screen_%s_body", screen), substitutions)));

            // The action text and listener are set only when the config entry has an action;
            // updateButtons hides the button otherwise.
            if (helpScreen != null && helpScreen.hasAction) {
                binding.onboardingActionbutton.setText(StringUtils.getNamedLocalisableStringWithSubstitutions(String.format(Locale.US, "help_screen_%s_action", screen), substitutions));
                // Order on tap: record analytics, ask the parent to advance, then open the deep
                // link read from the "help_screen_%s_action_url" string.
                binding.onboardingActionbutton.setOnClickListener(view -> {
                    App.getAnalytics().trackOnboardingActionTapped(screen);
                    onPageNext(screen);
                    App.handleDeepLink(getContext(), Uri.parse(StringUtils.getNamedLocalisableString(String.format(Locale.US, "help_screen_%s_action_url", screen))));
                });
            }

            binding.onboardingNextbutton.setOnClickListener(view -> onPageNext(screen));
            binding.onboardingSkipbutton.setOnClickListener(view -> onPageSkip(screen));

            // Runs last, after helpScreen and isLastScreen are both set, since it reads both.
            updateButtons();
        }

        return binding.getRoot();
    }

    /**
     * Does nothing unless the parent is an OnboardingGroupFragment, which decides what page comes
     * next.
     */
    private void onPageNext(String screen) {
        Fragment parent = getParentFragment();
        if (parent instanceof OnboardingGroupFragment) {
            ((OnboardingGroupFragment) parent).onPageNext(screen);
        }
    }

    /**
     * Like onPageNext, this is a no-op outside an OnboardingGroupFragment parent.
     */
    private void onPageSkip(String screen) {
        Fragment parent = getParentFragment();
        if (parent instanceof OnboardingGroupFragment) {
            ((OnboardingGroupFragment) parent).onPageSkip(screen);
        }
    }

    private void updateButtons() {
        // Returns early after onDestroyView, or when the page had no name.
        if (binding == null || helpScreen == null) {
            return;
        }

        binding.onboardingActionbutton.setVisibility(helpScreen.hasAction ? View.VISIBLE : View.GONE);
        // Skip is shown only when this is not the last page and the config allows skipping. On the
        // last page, the skip text is left unset because the button is hidden.
        binding.onboardingSkipbutton.setVisibility((!isLastScreen && helpScreen.hasSkip) ? View.VISIBLE : View.GONE);

        if (isLastScreen) {
            binding.onboardingNextbutton.setText(StringUtils.getLocalisableString(R.string.help_screens_finished));
        } else {
            binding.onboardingNextbutton.setText(StringUtils.getLocalisableString(R.string.help_screens_next));
            binding.onboardingSkipbutton.setText(StringUtils.getLocalisableString(R.string.help_screens_skip));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        OnboardingGroupFragment onboardingGroupFragment = null;
        if (getParentFragment() instanceof OnboardingGroupFragment) {
            onboardingGroupFragment = (OnboardingGroupFragment) getParentFragment();
        }

        // The status bar is themed only when the parent is an OnboardingGroupFragment showing as a
        // dialog with a window.
        if (onboardingGroupFragment != null && onboardingGroupFragment.getDialog() != null && onboardingGroupFragment.getDialog().getWindow() != null) {
            ThemeUtils.themeStatusBar(onboardingGroupFragment.getDialog().getWindow(), backgroundColour);
        }

        // The screen is reported on every resume, not just on first display.
        App.getAnalytics().setScreen(getActivity(), analyticsScreenName, null, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding stops the fragment holding destroyed views, and it makes later
        // updateButtons calls return early.
        binding = null;
        helpScreen = null;
        analyticsScreenName = null;
        backgroundColour = 0;
    }
}
