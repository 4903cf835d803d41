/*
 * Shows a slide-in dialog during onboarding where the user turns analytics tracking on or off. The
 * toggle starts at the dispatcher's current enabled state, and the confirm button writes the
 * choice to App.getAnalytics() and pops the dialog off the navigation back stack. An
 * activity-scoped OnboardingFlowViewModel is shared with the rest of the flow. It blocks the back
 * key while its state is AnalyticsConsent, and this step is marked complete in it when the
 * fragment detaches.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.FragmentKt;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.databinding.FragmentAnalyticsConsentBinding;
import com.altero.pugpigbolt.net.analytics.AnalyticsDispatcher;
import com.altero.pugpigbolt.ui.BaseDialogFragment;
import com.altero.pugpigbolt.util.MarkdownLinkParser;
import com.altero.pugpigbolt.util.StringUtils;
import com.altero.pugpigbolt.util.ThemeUtils;
import com.altero.pugpigbolt.viewmodel.OnboardingFlowViewModel;

public class AnalyticsConsentFragment extends BaseDialogFragment {

    /**
     * Obtained in onCreate, so it is set before onCreateView installs the key listener and before
     * onDetach uses it.
     */
    private OnboardingFlowViewModel onboardingFlowViewModel;
    /**
     * Non-null only between onCreateView and onDestroyView; the confirm listener reads it, which
     * works because the button exists only while the view does.
     */
    private FragmentAnalyticsConsentBinding binding = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is built, for the slide theme to apply
        // to it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme_Slide);
        // Scoped to the activity, so this is the same instance the other onboarding screens
        // observe and update.
        onboardingFlowViewModel = new ViewModelProvider(requireActivity()).get(OnboardingFlowViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment attaches the returned root view
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_analytics_consent, container, false);
        binding.setTheme(App.getTheme());

        // The dialog window can be null, in which case status bar theming is skipped.
        Window dialogWindow = requireDialog().getWindow();
        if (dialogWindow != null) {
            ThemeUtils.themeStatusBar(dialogWindow, App.getTheme().getAnalytics_consent_background_colour());
        }

        ThemeUtils.themeSwitch(binding.trackingToggle,
                App.getTheme().getAnalytics_consent_toggle_onTint(),
                App.getTheme().getAnalytics_consent_toggle_offTint());
        // With no change, confirming writes back the same value and still records a toggled event
        // for it.
        binding.trackingToggle.setChecked(App.getAnalytics().isEnabled());

        binding.trackingConfirm.setOnClickListener(l -> {
            AnalyticsDispatcher analyticsDispatcher = App.getAnalytics();
            // The order differs per branch so the toggled event is always recorded while the
            // dispatcher is enabled: enable then track when turning on, track then disable when
            // turning off.
            if (binding.trackingToggle.isChecked()) {
                analyticsDispatcher.setEnabled(true);
                analyticsDispatcher.trackAnalyticsTrackingToggled(true);
            } else {
                analyticsDispatcher.trackAnalyticsTrackingToggled(false);
                analyticsDispatcher.setEnabled(false);
            }
            // Leaving the back stack ends with onDetach, which marks this onboarding step
            // complete.
            FragmentKt.findNavController(this).popBackStack();
        });

        binding.analyticsConsentTitle.setText(StringUtils.getLocalisableString(R.string.analytics_consent_title));
        // The localised body is markdown whose links become spans coloured with the theme's link
        // colour and opened with system behaviour.
        binding.analyticsConsentBody.setText(MarkdownLinkParser.spannedStringFromMarkdownString(
                requireContext(),
                StringUtils.getLocalisableString(R.string.analytics_consent_body),
                MarkdownLinkParser.LinkBehaviour.system,
                App.getTheme().getAnalytics_consent_body_linkColour()
        ));
        // Without a LinkMovementMethod the link spans in the body would show but not respond to
        // taps.
        binding.analyticsConsentBody.setMovementMethod(LinkMovementMethod.getInstance());
        binding.trackingToggle.setText(StringUtils.getLocalisableString(R.string.analytics_consent_switch_label));
        binding.trackingConfirm.setText(StringUtils.getLocalisableString(R.string.analytics_consent_confirm));

        // Swallow the back key while analytics consent is the active onboarding step
        requireDialog().setOnKeyListener((DialogInterface dialogInterface, int i, KeyEvent keyEvent) ->
                i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP && onboardingFlowViewModel.getState().getValue() == OnboardingFlowViewModel.State.AnalyticsConsent);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported on every resume, so the screen is logged again after returning from a tapped
        // link.
        App.getAnalytics().setScreen(requireActivity(), "/AnalyticsTracking", null, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs however the fragment leaves, including through confirm, so the step is recorded as
        // complete even if the toggle was never changed.
        onboardingFlowViewModel.setComplete(OnboardingFlowViewModel.State.AnalyticsConsent);
    }

}
