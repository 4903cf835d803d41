/*
 * Builds a purchase screen whose buttons come from the store's subscription products and their
 * prices. onCreateView sets the fixed texts, the cancel and retry actions, and the first list of
 * options through bindOptions. It then registers an auth listener keyed by this fragment's
 * hashCode; the listener either pops the screen or calls bindOptions again. onDestroyView removes
 * that listener with the same key before clearing the binding, which the listener checks before it
 * touches any view.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.FragmentKt;

import com.google.android.material.button.MaterialButton;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.databinding.FragmentSubscribeBinding;
import com.altero.pugpigbolt.net.Auth;
import com.altero.pugpigbolt.util.MarkdownLinkParser;
import com.altero.pugpigbolt.util.StringUtils;

/**
 * Lists the store's subscriptions with their prices; choosing one starts the store purchase. The
 * screen closes itself once the store grants access.
 */
public class SubscribeFragment extends Fragment {
    /**
     * Set in onCreateView and cleared in onDestroyView; the auth listener tests it because its
     * main-thread run can land after the view is gone.
     */
    private FragmentSubscribeBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_subscribe, container, false);
        binding.setTheme(App.getTheme());

        binding.subscribeTitle.setText(StringUtils.getLocalisableString(R.string.settings_subscribe));
        binding.subscribeSubtitle.setText(StringUtils.getLocalisableString(R.string.settings_subscribe_subtitle));
        // Products are offered as one list, so there are no plan groups to switch between.
        binding.subscribeToggle.setVisibility(View.GONE);
        binding.subscribeFeature.setVisibility(View.GONE);
        binding.subscribeNotes.setVisibility(View.GONE);

        // The text is markdown whose links open inside the app with "Subscribe" as their deep-link
        // source; the movement method set next is what lets those link spans take taps.
        binding.subscribedAlready.setText(MarkdownLinkParser.spannedStringFromMarkdownString(requireContext(),
                new App.DeepLinkSource("Subscribe"),
                StringUtils.getLocalisableString(R.string.paywall_already_subscribed_third_party_login),
                MarkdownLinkParser.LinkBehaviour.app, App.getTheme().getPaywall_already_subscribed_linkColour()));
        binding.subscribedAlready.setMovementMethod(LinkMovementMethod.getInstance());

        binding.subscribeRetryTitle.setText(StringUtils.getLocalisableString(R.string.subscribe_products_unavailable));
        binding.subscriptionFetchRetry.setText(StringUtils.getLocalisableString(R.string.subscribe_retry));
        // Retry only reruns bindOptions, which reads the store's products and prices again and
        // redraws the list or the retry row.
        binding.subscriptionFetchRetry.setOnClickListener(v -> bindOptions());

        binding.subscribeCancelbutton.setText(StringUtils.getLocalisableString(R.string.paywall_cancel));
        binding.subscribeCancelbutton.setOnClickListener(v -> {
            // The dismissal is tracked before popping, so it is sent even though this screen
            // closes at once.
            App.getAnalytics().trackSubscriptionDismissed();
            FragmentKt.findNavController(this).popBackStack();
        });

        bindOptions();

        // Auth changes may come off the main thread; a purchase that grants access ends the screen.
        App.getAuth().addOnAuthChanged(hashCode(), message -> App.runOnMainThread(() -> {
            // The auth change can arrive after onDestroyView; without this check the lookups below
            // would hit a null binding.
            if (binding == null) {
                return;
            }
            // Only access from the store closes the screen; any other auth change redraws the
            // options, since the products, prices or third-party sign-in eligibility may differ.
            if (App.getAuth().isAuthorisedByGoogleStore()) {
                FragmentKt.findNavController(this).popBackStack();
            } else {
                bindOptions();
            }
        }));

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        App.getAnalytics().setScreen(requireActivity(), "/Subscribe", null, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must use the same hashCode key as the registration in onCreateView, or the old listener
        // would keep calling into a fragment with no view.
        App.getAuth().removeOnAuthChanged(hashCode());
        binding = null;
    }

    /**
     * One button per subscription the store prices. With none priced the retry row shows instead.
     */
    private void bindOptions() {
        Auth auth = App.getAuth();
        LinearLayout options = binding.subscriptionOptions;
        // bindOptions runs on creation, on retry and on each auth change, so old buttons are
        // cleared first to avoid duplicates.
        options.removeAllViews();
        for (String productId : auth.storeSubscriptionProductIds()) {
            String price = auth.storePrice(productId);
            // A product with an empty or null price gets no button and does not count towards
            // hasOptions.
            if (TextUtils.isEmpty(price)) {
                continue;
            }
            MaterialButton button = new MaterialButton(requireContext(), null, R.attr.boltOutlineButton);
            button.setText(StringUtils.getLocalisableString(R.string.subscribe_option, price));
            // Each button captures its own productId. If the fragment has no activity when tapped,
            // the choice is still tracked but no purchase starts.
            button.setOnClickListener(v -> {
                App.getAnalytics().trackSubscriptionChosen(productId);
                Activity activity = getActivity();
                if (activity != null) {
                    auth.storeSubscribe(activity, productId);
                }
            });
            options.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // Example: three products with one priced give one button, so the list shows and the retry
        // title and button are hidden; with none priced the list is hidden and the retry row
        // shows.
        boolean hasOptions = options.getChildCount() > 0;
        options.setVisibility(hasOptions ? View.VISIBLE : View.GONE);
        binding.subscribeRetryTitle.setVisibility(hasOptions ? View.GONE : View.VISIBLE);
        binding.subscriptionFetchRetry.setVisibility(hasOptions ? View.GONE : View.VISIBLE);
        // The already-subscribed link depends only on third-party sign-in eligibility, not on
        // whether any product was priced.
        binding.subscribedAlready.setVisibility(auth.isEligibleForThirdPartySignIn() ? View.VISIBLE : View.GONE);
    }
}
