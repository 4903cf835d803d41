package com.altero.pugpigbolt.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.net.consent.ConsentProvider;
import com.altero.pugpigbolt.ui.BaseDialogFragment;
import com.altero.pugpigbolt.viewmodel.OnboardingFlowViewModel;

/**
 * The start-up step of the third-party consent provider. While consent is required the provider's
 * own form asks the reader; then this step settles the outcome: ads load once consent is obtained
 * or not required, and the step counts as done whatever the reader chose.
 */
public class ConsentWallDialogFragment extends BaseDialogFragment {
    private OnboardingFlowViewModel onboardingFlowViewModel;
    /**
     * Set once and never reset, so onStart never opens a second consent form.
     */
    private boolean asking;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
        onboardingFlowViewModel = new ViewModelProvider(requireActivity()).get(OnboardingFlowViewModel.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        ConsentProvider provider = App.INSTANCE.consentProvider;
        // With no provider, the status counts as no_provider. Ads stay unloaded and the step is
        // still dismissed.
        ConsentProvider.Status status = provider != null ? provider.getConsentStatus() : ConsentProvider.Status.no_provider;
        if (status != ConsentProvider.Status.required) {
            settle(status);
        } else if (!asking) {
            // Asked once a shown step: the form stays up while the app goes to the background
            // and back.
            asking = true;
            // The outcome is read again after the form ends, since the reader may have given or
            // refused consent.
            provider.gatherConsent(requireActivity(), () -> settle(provider.getConsentStatus()));
        }
    }

    private void settle(ConsentProvider.Status status) {
        // Ads load only when consent is obtained or not needed. Any other status dismisses without
        // ads.
        if (status == ConsentProvider.Status.obtained || status == ConsentProvider.Status.not_required) {
            App.INSTANCE.loadAdProviderIfNeeded();
        }
        // Dismissed after the start transaction has finished; the dialog navigator pops it then.
        App.runDelayedOnMainThread(this::dismissAllowingStateLoss, 0);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Marked complete on detach, so the step is done however the dialog goes away.
        onboardingFlowViewModel.setComplete(OnboardingFlowViewModel.State.AnalyticsProviderConsent);
    }
}
