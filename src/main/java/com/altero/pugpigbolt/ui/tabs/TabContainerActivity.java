/*
 * Hosts the tabbed main screen. It builds a MultiStackNavController over the configured tabs, the
 * fragment container and the bottom navigation bar, adds the mini audio player, and then reacts to
 * each start-up state from OnboardingFlowViewModel by navigating to login, onboarding or a consent
 * screen. When start-up reaches Complete after a fresh creation, the launch intent is tried first
 * as an auth redirect and then as an app deep link, and the startup interstitial is offered only
 * if neither handles it. The selected tab's name is written to shared preferences on pause and on
 * save, and is read back to pick the tab when the controller is next built.
 */
package com.altero.pugpigbolt.ui.tabs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavDirections;

import com.altero.pugpig.net.auth.PugpigAuthorisation;
import com.altero.pugpigaudio.ui.fragment.MiniAudioPlayerFragment;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.NavGraphDirections;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.databinding.ActivityTabcontainerBinding;
import com.altero.pugpigbolt.navigation.NavigationExtKt;
import com.altero.pugpigbolt.ui.BaseActivity;
import com.altero.pugpigbolt.viewmodel.OnboardingFlowViewModel;

public class TabContainerActivity extends BaseActivity {
    /**
     * A shared-preferences key rather than a Bundle key, so the stored tab name outlives the
     * process as well as a recreation.
     */
    private static final String STATE_SELECTED_TAB_NAME = "TCSA_SELECTED_TAB_NAME";

    private ActivityTabcontainerBinding binding;

    /**
     * Public, and null until setUpNavigation runs, which is why isViewingContent and navigate
     * check it for null.
     */
    public MultiStackNavController multiStackNavController;

    private OnboardingFlowViewModel onboardingFlowViewModel;

    /**
     * True only when the activity is created without saved state. Once start-up is complete,
     * the launch intent's deep link is opened, or the startup interstitial ad is shown if
     * there is no deep link to handle.
     */
    private boolean shouldOpenIntentDeeplink = true;

    /**
     * Static so that the startup interstitial is shown at most once, even when the activity
     * is recreated.
     */
    private static boolean hasShownGoogleInterstitial = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        shouldOpenIntentDeeplink = savedInstanceState == null;

        onboardingFlowViewModel = new ViewModelProvider(this).get(OnboardingFlowViewModel.class);

        // setUpNavigation reads binding.tabFragmentContainer and binding.navigationbar, so the
        // content view must be bound before it runs.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tabcontainer);
        binding.setTheme(App.getTheme());

        setUpNavigation();
        setUpMiniAudioPlayer();

        // Runs last so that navigate calls made from the observer find multiStackNavController
        // already set.
        onStartUp();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        multiStackNavController.onPostResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Runs whatever the start-up state is, and the boolean result is ignored here.
        handleDeepLink(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        multiStackNavController.onSaveInstanceState();

        // Also called from onPause, so the stored tab name is kept current even when
        // onSaveInstanceState is not reached.
        savePersistentStateState();
    }

    @Override
    protected void onPause() {
        super.onPause();

        savePersistentStateState();
    }

    private void savePersistentStateState() {
        // If no menu tab has this id, nothing is written and the previously stored name stays in
        // place.
        int currentItemId = binding.navigationbar.getSelectedItemId();

        multiStackNavController.getMenuTabs().stream()
            .filter(i -> i.id == currentItemId)
            .findFirst()
            .ifPresent(currentTab -> setSelectedTab(currentTab.name));
    }

    private void setSelectedTab(String selectedTabName) {
        App.getSharedPreferences()
            .edit()
            .putString(STATE_SELECTED_TAB_NAME, selectedTabName)
            .apply();
    }

    private String getSelectedTabName() {
        // Null when no tab name has ever been stored; it is passed to MultiStackNavController as
        // is.
        return App.getSharedPreferences()
                   .getString(STATE_SELECTED_TAB_NAME, null);
    }

    private void setUpNavigation() {
        String selectedTabName = getSelectedTabName();
        multiStackNavController =
                new MultiStackNavController(this,
                                            selectedTabName,
                                            App.getConfig().tabs,
                                            binding.tabFragmentContainer,
                                            binding.navigationbar);

        multiStackNavController.onCreate();
    }

    public boolean isViewingContent() {
        // False until setUpNavigation has created the controller.
        return multiStackNavController != null && multiStackNavController.isViewingContent();
    }

    private void setUpMiniAudioPlayer() {
        MiniAudioPlayerFragment miniAudioPlayerFragment = new MiniAudioPlayerFragment();
        // Put the mini audio player fragment into its container view.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(binding.miniAudioPlayer.getId(), miniAudioPlayerFragment);
        // replace swaps out any fragment already in the container, such as one restored on
        // recreation, and commitAllowingStateLoss lets the commit go ahead even after state has
        // been saved.
        transaction.commitAllowingStateLoss();
    }

    private void onStartUp() {
        // Observed with this activity as lifecycle owner, so the callback runs for each state the
        // view model publishes while the activity is active.
        onboardingFlowViewModel.getState().observe(this, startUpState -> {
            switch (startUpState) {
                case RequiredAuth: {
                    NavDirections navDirections = App.getAuth().getLoginNavDirections(PugpigAuthorisation.AuthSessionType.requiredAuth);
                    // The auth provider can return no directions, and in that case the
                    // required-auth state leads to no navigation.
                    if (navDirections != null) {
                        navigate(navDirections);
                    }
                } break;
                case Onboarding:
                    navigate(NavGraphDirections.actionGlobalOnboarding());
                    break;
                case AnalyticsProviderConsent:
                    navigate(NavGraphDirections.actionGlobalConsentWall());
                    break;
                case AnalyticsConsent:
                    navigate(NavGraphDirections.actionGlobalAnalyticsConsent());
                    break;
                case Complete:
                    // The flag is never cleared after onCreate, so every Complete emission in this
                    // instance enters this branch again.
                    if (shouldOpenIntentDeeplink) {
                        //Open deep links
                        Intent intent = getIntent();
                        if (intent != null) {
                            boolean handled = handleDeepLink(intent);
                            // Clearing the data means a later Complete emission hands a null URI
                            // to handleAuthRedirect instead of the same redirect a second time.
                            intent.setData(null);

                            if (handled) {
                                break;
                            }
                        }

                        // Reached when there is no intent or when handleDeepLink returned false,
                        // for example on a plain launcher start.
                        presentInterstitialAdView();
                    }
                    break;
            }
        });
    }

    private void presentInterstitialAdView() {
        // All three must hold: not the app's first open, not yet shown in this process, and an ad
        // provider present.
        if (!App.INSTANCE.isFirstOpen &&
            !hasShownGoogleInterstitial &&
            App.getAdProvider() != null){

            // Set before the ad unit is checked, so an empty ad unit id still uses up the single
            // showing for this process.
            hasShownGoogleInterstitial = true;

            String adUnitId = App.getTheme().startup_interstitial_google_adunit;
            if (!TextUtils.isEmpty(adUnitId)) {
                App.getAdProvider().presentInterstitialAdViewForId(this, adUnitId);
            }
        }
    }

    public boolean handleDeepLink(Intent intent) {
        if (intent == null) return false;

        // Auth redirects come first, and only a URI not consumed as a redirect lets the intent
        // reach the app deep-link navigator.
        if (handleAuthRedirect(intent.getData())) {
            return true;
        }

        return NavigationExtKt.handleBoltDeepLink(multiStackNavController, intent);
    }

    private boolean handleAuthRedirect(Uri url) {
        // Short-circuit evaluation means consumedWebAuthRedirectUrl is called only for URLs
        // already recognised as redirects.
        return App.getAuth().isRedirectUrl(url) && App.getAuth().consumedWebAuthRedirectUrl(this, url);
    }

    public void navigate(NavDirections navDirections) {
        if (multiStackNavController != null) {
            // Passes null as the second argument, and does nothing while navigation has not been
            // set up.
            multiStackNavController.navigate(navDirections, null);
        }
    }
}
