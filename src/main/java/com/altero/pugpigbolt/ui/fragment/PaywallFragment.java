/*
 * Shows a paywall for one story and offers a single-story store purchase, a route to the subscribe
 * screen, a third-party sign-in link and a cancel action. onCreateView inflates the data-bound
 * layout, sets the fixed texts and click handlers, and then calls bindView. bindView runs five
 * bind steps, and each one shows or hides one section based on the current Auth state, the theme
 * and the story's feed. bindView runs again on resume and whenever Auth reports a change, through
 * a listener keyed by this fragment's hash code; onDestroyView removes that listener and then
 * clears the binding. Every bind step returns early while the binding is null.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.FragmentKt;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.NavGraphDirections;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.databinding.FragmentPaywallBinding;
import com.altero.pugpigbolt.domain.BoltTheme;
import com.altero.pugpigbolt.domain.FeedReference;
import com.altero.pugpigbolt.domain.Story;
import com.altero.pugpigbolt.net.Auth;
import com.altero.pugpigbolt.util.MarkdownLinkParser;
import com.altero.pugpigbolt.util.StringUtils;

public class PaywallFragment extends Fragment {
    /**
     * Non-null only between onCreateView and onDestroyView, which is why each bind method checks
     * it before touching views.
     */
    private FragmentPaywallBinding binding = null;

    /**
     * Stays null when the no-argument constructor is used. In that case the purchase button is
     * hidden, the subscription feed check is skipped and the analytics calls receive null.
     */
    private Story story;

    public PaywallFragment() {}

    public PaywallFragment(Story story) {
        this.story = story;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_paywall, container, false);
        binding.setTheme(App.getTheme());

        // Starts blank. bindPurchaseOptions replaces it with a priced label only when both a
        // product id and a price are found.
        binding.paywallPurchaseButton.setText("");
        // Default label only; bindSubscriptionOptions overwrites it with a themed, substituted
        // text when store subscription is possible.
        binding.paywallSubscribeButton.setText(StringUtils.getLocalisableString(R.string.paywall_subscribe));
        String alreadySubscribedMarkdown = StringUtils.getLocalisableString(R.string.paywall_already_subscribed_third_party_login);
        // Tags links tapped in the already-subscribed text with a "Paywall" source and this story.
        App.DeepLinkSource sourceInfo = new App.DeepLinkSource("Paywall", story);
        Context context = getContext();
        // Without a context the markdown text is left unset, but bindAlreadySubscribed still
        // decides whether the view is visible.
        if (context != null) {
            binding.paywallAlreadySubscribed.setText(MarkdownLinkParser.spannedStringFromMarkdownString(context, sourceInfo, alreadySubscribedMarkdown, MarkdownLinkParser.LinkBehaviour.app, App.getTheme().getPaywall_already_subscribed_linkColour()));
        }
        // Without a movement method the link spans in this text would not respond to taps.
        binding.paywallAlreadySubscribed.setMovementMethod(LinkMovementMethod.getInstance());

        binding.paywallCancelButton.setText(StringUtils.getLocalisableString(R.string.paywall_cancel));

        // When the paywall is hosted directly rather than inside PaywallDialogFragment, the
        // background gets the fullscreen mask colour; inside the dialog it keeps the layout's own
        // background.
        if (!(getParentFragment() instanceof PaywallDialogFragment)) {
            binding.paywallBackground.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.fullscreen_mask_color, null));
        }

        // A background tap closes without the dismissal analytics event that the cancel button
        // sends.
        binding.paywallBackground.setOnClickListener((view) -> close());

        binding.paywallCancelButton.setOnClickListener((view) -> {
            App.getAnalytics().trackPaywallDismissed(story);
            close();
        });

        bindView();

        // Keyed by hashCode so that onDestroyView can remove this exact entry; each auth change
        // re-runs the full bindView.
        App.getAuth().addOnAuthChanged(this.hashCode(), (result) -> bindView());

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes every section from the current Auth state, which may have changed while the
        // fragment was not in front.
        bindView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregistered before the binding is nulled; a callback that still arrives later hits the
        // null guards and does nothing.
        App.getAuth().removeOnAuthChanged(this.hashCode());

        binding = null;
    }

    private void bindView() {
        bindIntro();
        bindMessage();
        bindAlreadySubscribed();
        bindPurchaseOptions();
        bindSubscriptionOptions();
    }

    private void bindIntro() {
        if (binding == null) {
            return;
        }

        final Auth auth = App.getAuth();
        // The upgrade introduction needs all three conditions: auth exists, no third-party
        // subscription is active, and an upgrade is available. For example, an active third-party
        // subscription with an upgrade available still gets the plain introduction.
        final boolean isPaywallUpgrade = auth != null && !auth.isThirdPartySubscriptionActive() && auth.isSubscriptionUpgradeAvailable();

        binding.paywallIntroduction.setText(StringUtils.getLocalisableString(
                isPaywallUpgrade ? R.string.paywall_upgrade_introduction : R.string.paywall_introduction));
    }

    private void bindMessage() {
        if (binding == null) {
            return;
        }

        final Auth auth = App.getAuth();
        final String displayMessage;

        // A non-empty upgrade message wins over the subscription message. If both are empty, or
        // auth is null, the message view is hidden.
        if (auth != null) {
            if (TextUtils.isEmpty(auth.getPaywallUpgradeMessage())) {
                displayMessage = auth.subscriptionMessage();
            } else {
                displayMessage = auth.getPaywallUpgradeMessage();
            }
        } else {
            displayMessage = null;
        }

        if (!TextUtils.isEmpty(displayMessage)) {
            binding.paywallMessage.setText(displayMessage);
            binding.paywallMessage.setVisibility(View.VISIBLE);
        } else {
            // Clears the text as well as hiding it, so a stale message is not shown if the view
            // becomes visible again.
            binding.paywallMessage.setText(null);
            binding.paywallMessage.setVisibility(View.GONE);
        }
    }

    private void bindAlreadySubscribed() {
        if (binding == null) {
            return;
        }

        // Applies the themed font with 16 passed as the second argument.
        App.getTheme().getPaywall_already_subscribed_fontstyle().apply(binding.paywallAlreadySubscribed, 16);

        boolean eligibleForThirdPartyLogin = App.getAuth() != null && App.getAuth().isEligibleForThirdPartySignIn();

        binding.paywallAlreadySubscribed.setVisibility(eligibleForThirdPartyLogin ? View.VISIBLE : View.GONE);
    }

    private void bindSubscriptionOptions() {
        if (binding == null) {
            return;
        }

        Auth auth = App.getAuth();
        // The same flag is narrowed in three stages: store subscription eligibility, a non-empty
        // button text, and the story's feed offering subscriptions. It decides the visibility at
        // the end.
        boolean available = auth != null && auth.isEligibleForStoreSubscriptionPurchase();
        if (available) {
            // The key chooses between the upgrade wording and the normal action wording, and the
            // product pricing substitutions are filled into the text.
            String key = auth.isSubscriptionUpgradeAvailable() ? "paywall_subscription_upgrade" : "paywall_action";
            String text = StringUtils.getNamedLocalisableStringWithSubstitutions(key, App.getAuth().productPricingSubstitutions());
            BoltTheme.FontStyle fontstyle = App.getTheme().getPaywall_subscribe_button_fontstyle();
            binding.paywallSubscribeButton.setText(fontstyle.transform(text));
            fontstyle.apply(binding.paywallSubscribeButton, 14);

            // Even when the user is eligible, an empty resolved text hides the button.
            available = !TextUtils.isEmpty(text);
            if (available) {
                FeedReference feed = null;

                // The feed lookup happens only when there is a story. If the story is null or the
                // feed is not found, available stays true and the button is shown.
                if (story != null) {
                    feed = App.getCatalogFeed().getFeedByFeedIdSynchronously(story.getFeedId());
                }

                if (feed != null) {
                    available = feed.hasSubscriptions();
                }
            }

            if (available) {
                binding.paywallSubscribeButton.setOnClickListener((view) -> {
                    App.getAnalytics().trackSubscriptionClicked();

                    // Inside the dialog the paywall is popped first, and then the global subscribe
                    // action is navigated from this fragment's controller.
                    if (getParentFragment() instanceof PaywallDialogFragment) {
                        close();
                    }

                    FragmentKt.findNavController(PaywallFragment.this).navigate(NavGraphDirections.actionGlobalSubscribe());
                });
            }
        }
        // Runs on every path, so an ineligible user also gets the button hidden.
        binding.paywallSubscribeButton.setVisibility(available ? View.VISIBLE : View.GONE);
    }

    private void bindPurchaseOptions() {
        if (binding == null) {
            return;
        }

        // Purchase has three gates in order: a story, auth and an enabled store; a non-empty
        // product id for the story's feed; then a non-empty price for that id. Failing any gate
        // hides the button.
        boolean purchasable = story != null && App.getAuth() != null && App.getAuth().isStoreEnabled();

        final String storeProductId;
        final String price;

        if (purchasable) {
            storeProductId = App.getAuth().storeProductId(story.getFeedId());
            purchasable = !TextUtils.isEmpty(storeProductId);
        } else {
            storeProductId = null;
        }

        if (purchasable) {
            price = App.getAuth().storePrice(storeProductId);
            purchasable = !TextUtils.isEmpty(price);
        } else {
            price = null;
        }

        if (purchasable) {
            BoltTheme.FontStyle fontstyle = App.getTheme().getPaywall_purchase_button_fontstyle();
            binding.paywallPurchaseButton.setText(fontstyle.transform(StringUtils.getLocalisableString(R.string.paywall_purchase, price)));
            fontstyle.apply(binding.paywallPurchaseButton, 14);

            // Worked out once when binding and captured by the click handler, not looked up again
            // at tap time.
            boolean inDialog = getParentFragment() instanceof PaywallDialogFragment;
            binding.paywallPurchaseButton.setOnClickListener((view) -> {
                // The handler checks story again before using it in analytics and the feed lookup.
                if (story == null) {
                    return;
                }

                App.getAnalytics().trackSinglePurchaseSelected(storeProductId, story);

                // The feed arrives through a callback. The purchase starts with the current
                // activity, and the dialog closes only after that callback has run.
                App.getCatalogFeed().getFeedByFeedId(story.getFeedId(), (feed) -> {
                    App.getAuth().storePurchase(getActivity(), feed);

                    if (inDialog) {
                        close();
                    }
                });
            });
        }
        binding.paywallPurchaseButton.setVisibility(purchasable ? View.VISIBLE : View.GONE);
    }

    private void close() {
        // when the Paywall fragment is contained in a dialog the button handlers are
        // configured to call this method to close the dialog not the fragment

        Fragment parent = getParentFragment();

        // Without a parent fragment close does nothing. With one, the parent's nav controller pops
        // its back stack, for example dismissing the dialog host.
        if (parent != null) {
            FragmentKt.findNavController(parent).popBackStack();
        }
    }
}
