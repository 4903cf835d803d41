/*
 * Shows one story, or one deep-linked URL, inside a content view that is either a web page or a
 * PDF page, with an optional advert and paywall around it. The view is built once in onBind from
 * the fragment arguments merged with saved state, and it stays hidden behind a loading mask until
 * the content view's delegate reports the content is ready. When nested in a ContentGroupFragment,
 * the fragment follows that parent's app bar offset to size a spacer and pad the paywall. It also
 * takes the story and spread pages from that parent. Lifecycle callbacks mark the story read after
 * it has been shown for three seconds, record analytics screens, and tear down the advert, mask
 * and auth listener.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.app.Activity;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.databinding.FragmentContentBinding;
import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.domain.BoltTheme;
import com.altero.pugpigbolt.domain.FeedReference;
import com.altero.pugpigbolt.domain.StoriesFeed;
import com.altero.pugpigbolt.domain.Story;
import com.altero.pugpigbolt.domain.StoryManager;
import com.altero.pugpigbolt.domain.URLRewriter;
import com.altero.pugpigbolt.net.ads.AdProvider;
import com.altero.pugpigbolt.net.paywall.PaywallManager;
import com.altero.pugpigbolt.ui.util.LoadingMaskHelper;
import com.altero.pugpigbolt.ui.views.ContentView;
import com.altero.pugpigbolt.ui.views.ContentViewDelegate;

import java.util.Map;

public class ContentFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Created in onBind from the layout that a ViewStub inflates, so it is null until the first
     * onCreateView.
     */
    private ContentView contentView;
    private View advertView;
    /**
     * Makes showContents run its fade-in and deep-link story lookup only once per binding.
     */
    private boolean hasShownContents = false;
    private Story story = null;
    private String externalUrl = null;
    private String sourceScreen = null;
    private String feedId = null;

    private CountDownTimer setReadTimer;
    private FragmentContentBinding binding;
    private LoadingMaskHelper loadingMaskHelper;
    /**
     * -1 marks "no offset seen yet", so the first offset update always pads the paywall;
     * onDestroyView resets it.
     */
    private int appBarLayoutVerticalOffset = -1;
    /**
     * Paywall setup commits child fragment transactions and registers an auth listener, so it must
     * happen once; showContents may call configurePaywall again after a deep-link lookup.
     */
    private boolean hasConfiguredPaywall = false;
    /**
     * onResume runs on every return to the screen, so this keeps the paywall-displayed event to
     * one per fragment instance.
     */
    private boolean hasTrackedPaywallDisplay;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Skipping an unchanged offset avoids re-laying out the spacer and padding on every scroll
        // callback that does not move the bar.
        if (binding == null || contentView == null ||
                (appBarLayoutVerticalOffset == verticalOffset)) {
            return;
        }
        contentView.onAppBarOffsetChanged(verticalOffset);
        // The spacer height is the visible part of the app bar. For example, a 168px bar scrolled
        // to offset -56 gives a spacer of 112px.
        setSpaceHeight(appBarLayout.getHeight() + verticalOffset);
        if (binding.paywallContainer.getVisibility() == View.VISIBLE || appBarLayoutVerticalOffset == -1) {
            // Update paywall bottom padding
            binding.paywallContainer.setPadding(0, 0, 0, appBarLayout.getHeight() + verticalOffset);
        }
        appBarLayoutVerticalOffset = verticalOffset;
    }

    /**
     * The binding survives view destruction and is only cleared in onDestroy, so a recreated view
     * reuses it instead of rebuilding the content. The offset listener is re-added here and
     * removed in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (binding == null) {
            onBind(inflater, container, savedInstanceState);
        }

        if (getParentFragment() instanceof ContentGroupFragment) {
            // Seeds the spacer from the parent's current offset, because no offset callback may
            // arrive until the user scrolls.
            setSpaceHeight(((ContentGroupFragment) getParentFragment()).getAppBarVerticalOffset());
            AppBarLayout appbarLayout = ((ContentGroupFragment) getParentFragment()).getAppbarLayout();
            if (appbarLayout != null) {
                appbarLayout.addOnOffsetChangedListener(this);
            }
        }
        return binding.getRoot();
    }

    private void onBind(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Keys in the saved state override argument keys of the same name before
        // ContentFragmentArgs parses them.
        Bundle args = (getArguments() != null) ? getArguments() : new Bundle();
        if (savedInstanceState != null) {
            args.putAll(savedInstanceState);
        }
        ContentFragmentArgs fargs = ContentFragmentArgs.fromBundle(args);

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_content, container, false);
        hasShownContents = false;
        story = null;
        binding.setTheme(App.getTheme());

        loadingMaskHelper = new LoadingMaskHelper(binding.loadingMask, App.getTheme().getContent_backgroundColour());

        String url = null;
        String contentAdUnitId = null;

        externalUrl = fargs.getUrl();
        sourceScreen = fargs.getSourceScreen();

        // A non-empty URL argument means a deep link. There is no story yet, so the screen name is
        // forced to "/Deeplink" and showContents later tries to find the story by this URL.
        if (!TextUtils.isEmpty(externalUrl)) {
            url = App.getURLWriter().noxyURL(externalUrl);
            sourceScreen = "/Deeplink";
        } else {
            String json = fargs.getStoryJson();
            story = (json != null) ? new Story(json) : null;
            feedId = fargs.getFeedId();

            if (story != null) {
                FeedReference feed = null;
                if (getParentFragment() instanceof ContentGroupFragment) {
                    feed = ((ContentGroupFragment)getParentFragment()).feedReference;
                }
                // The parent's feed reference is preferred. The catalog lookup runs only when
                // there is none and the story's feed is not the saved-stories feed.
                if (feed == null && feedId != null && !StoryManager.getSavedFeedId().equals(feedId)) {
                    feed = App.getCatalogFeed().getFeedByFeedIdSynchronously(feedId);
                }

                // The feed's own rewriter is used when a feed was found, otherwise the app-wide
                // one. The loaded URL is the rewritten one, and externalUrl keeps the source form.
                URLRewriter urlRewriter = (feed == null) ? App.getURLWriter() : feed.urlRewriter;
                if (urlRewriter != null) {
                    url = urlRewriter.noxyURL((story != null) ? story.getAbsoluteUrl() : null);
                    externalUrl = urlRewriter.sourceURL(story.getAbsoluteUrl());
                }
                contentAdUnitId = (story.getAdUnitId());
            } else {
                // something went wrong, we don't have a story
                App.getLog().w("No story for content JSON");
            }
        }

        showAdViewIfNeeded(contentAdUnitId);

        // A story with a PDF URL loads the PDF layout and that URL instead of the rewritten web
        // URL.
        boolean isAnSpreadPdfPage = (story != null) && !TextUtils.isEmpty(story.getPdfUrl());
        final int layoutId = (isAnSpreadPdfPage) ? R.layout.fragment_content_pdf : R.layout.fragment_content_web;
        if (isAnSpreadPdfPage) {
            url = story.getPdfUrl();
        }

        ViewStub stub = binding.contentContainer.getViewStub();
        // getViewStub returns null once the stub has been inflated, so the layout choice only
        // applies the first time.
        if (stub != null) {
            stub.setLayoutResource(layoutId);
            stub.inflate();
        }

        contentView = (ContentView) binding.contentContainer.getRoot();
        ((View) contentView).setAlpha(0f);
        contentView.setDelegate(new ContentViewDelegate() {
            @Override
            public void onContentReady() {
                showContents();
            }

            @Override
            public ContentGroupFragment contentGroupFragment() {
                return (ContentGroupFragment)getParentFragment();
            }

            @Override
            public ContentFragment contentFragment() {
                return ContentFragment.this;
            }

            @Override
            public void showAppbar(boolean visible) {
                ContentGroupFragment cgf = contentGroupFragment();
                if (cgf != null) {
                    cgf.showToolbar(visible);
                }
            }
        });

        if (!TextUtils.isEmpty(url)) {
            if (isAnSpreadPdfPage) {
                ContentGroupFragment parent = (getParentFragment() instanceof ContentGroupFragment) ?
                        (ContentGroupFragment) getParentFragment() : null;

                Pair<Story, Story> spreadStories = (parent != null) ?
                                parent.getSpreadPagesContainingPdfUrl(url) : null;

                // Spreads need a parent that allows them. Without a parent, spreadStories is null
                // and no URL is set on the view.
                boolean allowSpreads = parent != null && parent.allowSpreads();

                if (spreadStories != null) {
                    // Check we need spreads
                    Story.SpreadAffinity affinity = (spreadStories.first != null) ? spreadStories.first.getSpreadAffinity() : Story.SpreadAffinity.none;
                    String url1 = (spreadStories.first != null) ? spreadStories.first.getPdfUrl() : null;
                    String url2 = (spreadStories.second != null) ? spreadStories.second.getPdfUrl() : null;
                    // A single page is shown when spreads are off, or when they are on but the
                    // first page has a URL and no spread affinity. For example, allowSpreads true
                    // with a first page whose affinity is not none leads to both pages being set
                    // as a spread.
                    if ((allowSpreads && ((url1 != null) && (affinity == Story.SpreadAffinity.none))) || (!allowSpreads)) {
                        contentView.setContentUrl(url1, false);
                        contentView.setStory(story);
                    } else {
                        contentView.setSpreadContentUrls(url1, url2);
                        contentView.setSpreadStories(spreadStories.first, spreadStories.second);
                    }
                }
            } else {
                contentView.setContentUrl(url, ((story != null) && story.isResourceIntensive()));
                contentView.setStory(story);
            }
            // Stories without a URL, and deep links whose story is not yet known, get no paywall
            // here.
            if (story != null) {
                configurePaywall();
            }
        } else {
            App.getLog().w("No URL for content link");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling on pause means the story is only marked read after three uninterrupted
        // seconds on screen.
        if (setReadTimer != null) {
            setReadTimer.cancel();
            setReadTimer = null;
        }
        if (contentView != null) contentView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Locked stories are never marked read, and stories already read do not start a timer.
        if (story != null && !App.getPaywallManager().isLocked(story) && !StoryManager.hasReadStory(story)) {
            // The three-second total with one-second ticks only matters through onFinish, since
            // onTick is empty.
            setReadTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    StoryManager.setStoryRead(story);
                }
            };
            setReadTimer.start();
        }
        // Runs on every resume, so the screen is reported again each time the user comes back to
        // the story.
        trackScreenFromStory(story);
        if (contentView != null) contentView.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getParentFragment() instanceof ContentGroupFragment) {
            AppBarLayout appbarLayout = ((ContentGroupFragment) getParentFragment()).getAppbarLayout();
            if (appbarLayout != null) {
                appbarLayout.removeOnOffsetChangedListener(this);
                appBarLayoutVerticalOffset = -1;
            }
        }
    }

    @Override
    public void onDestroy() {
        // The auth listener was registered under this fragment's hashCode in configurePaywall, so
        // the same key removes it.
        App.getAuth().removeOnAuthChanged(hashCode());
        removeAdViewIfNeeded();
        if (contentView != null) {
            contentView.onDestroy();
            contentView.setDelegate(null);
        }
        if (loadingMaskHelper != null) {
            loadingMaskHelper.destroy();
            loadingMaskHelper = null;
        }
        // Clearing the binding makes later async callbacks, such as the ad failure and auth
        // listeners, see null and do nothing.
        binding = null;
        super.onDestroy();
    }

    private void setSpaceHeight(int verticalOffset) {
        if (binding != null) {
            ViewGroup.LayoutParams layoutParams = binding.spacer.getLayoutParams();
            // Receives a height in pixels despite the parameter name. Callers pass the visible app
            // bar height.
            layoutParams.height = verticalOffset;
            binding.spacer.setLayoutParams(layoutParams);
        }
    }

    public void onVisibilityChanged(boolean visible) {
        if (contentView != null) {
            contentView.onVisibilityChanged(visible);
        }
    }

    private void trackScreenFromStory(Story story) {
        if (story != null) {
            // Viewing a story is recorded in its feed except when the feed is the saved-stories
            // feed.
            if (feedId != null && !StoryManager.getSavedFeedId().equals(feedId)) {
                FeedReference.updateStoryViewedInFeed(story);
            }

            // For example, source screen "/Deeplink", feed id "news" and story id "42" give
            // "/Deeplink/ArticleView/news/42".
            String screen = String.format("%s/ArticleView/%s/%s", sourceScreen,
                    story.getFeedId(), story.getId());
            App.getAnalytics().setScreen(getActivity(), screen, null, story);

            if (!hasTrackedPaywallDisplay && App.getPaywallManager().isLocked(story)) {
                App.getAnalytics().trackPaywallDisplayed(story, null, null);
                hasTrackedPaywallDisplay = true;
            }
        }
    }

    private void showContents() {
        if (hasShownContents || contentView == null || loadingMaskHelper == null) {
            return;
        }
        hasShownContents = true;

        // The field is copied so the lookup uses the URL as it was when showContents ran.
        String externalUrl = this.externalUrl;
        if (externalUrl != null && story == null) {
            // For a deep link, the story is fetched by URL after the page is ready. If the lookup
            // finds nothing, or the fragment has no ContentGroupFragment parent, nothing changes.
            StoriesFeed.lookUp(externalUrl, (story1, response) -> {
                Fragment parent = getParentFragment();
                if (!(parent instanceof ContentGroupFragment) || (story1 == null)) {
                    return;
                }
                // The story field, paywall transactions and views are changed on the main thread,
                // because the lookup callback's thread is not assumed.
                new Handler(Looper.getMainLooper()).post(() -> {
                    story = story1;
                    // A null contentView means the view was torn down, so only screen tracking
                    // still runs.
                    if (contentView != null) {
                        configurePaywall();
                        contentView.setStory(story);
                        feedId = story.getFeedId();
                        ((ContentGroupFragment) parent).setStoryContext(story1, response);
                    }
                    trackScreenFromStory(story);
                }
            );});
        }
        ((View) contentView).animate().alpha(1).start();
        loadingMaskHelper.hide();
    }

    private void showAdViewIfNeeded(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId) || App.getAdProvider() == null) {
            return;
        }
        // A user attribute equal to the string "true" turns adverts off. Any other value, or a
        // missing attribute, leaves them on.
        if ("true".equals(App.getAuth().userInfo().get("http://schema.pugpig.com/attribute/disable_adverts"))) {
            return;
        }
        // The ad view is created once and added to the container. Later calls only make the
        // container visible again.
        if (advertView == null || binding == null) {
            Bundle adTags = new Bundle();
            adTags.putString("platform", "app");
            adTags.putString("site", "mobile");
            adTags.putString("position", "bottom_leaderboard");

            if (story != null) {
                Map<String, String[]> taxonomy = story.getTaxonomy();
                // Each taxonomy key becomes an ad tag holding that key's array of values, next to
                // the three fixed tags.
                for (String k : taxonomy.keySet()) {
                    adTags.putStringArray(k, taxonomy.get(k));
                }
            }
            advertView = App.getAdProvider().adViewForId(getActivity(), adUnitId, adTags, new AdProvider.AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailed() {
                    // A failed ad hides its container but keeps advertView, so a later call only
                    // shows the empty container again.
                    if (binding != null) {
                        binding.advertContainer.setVisibility(View.GONE);
                    }
                }
            });
            if (binding != null && advertView != null) {
                binding.advertContainer.addView(advertView);
                binding.advertContainer.setBackgroundColor(App.getTheme().content_ad_background_colour);
                binding.advertContainer.setVisibility(View.VISIBLE);
            }
        } else {
            binding.advertContainer.setVisibility(View.VISIBLE);
        }
    }

    private void removeAdViewIfNeeded() {
        // The ad view is destroyed through the provider that made it before its container is
        // emptied and the reference dropped.
        if ((binding ) != null && (advertView != null)) {
            App.getAdProvider().destroyAdView(advertView);
            binding.advertContainer.removeAllViews();
            advertView = null;
        }
    }

    private void configurePaywall() {
        // Committing fragment transactions after state is saved, or while detached, is not
        // allowed, so setup waits. A later call can still run it, because the flag is only set
        // once setup proceeds.
        if (binding == null || contentView ==null || hasConfiguredPaywall
                || story == null || isStateSaved() || !isAdded()) {
            return;
        }
        hasConfiguredPaywall = true;
        PaywallManager paywallManager = App.getPaywallManager();
        paywallManager.read(story);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.paywall_container, paywallManager.getFragment(story))
                .commit();

        // Locked shows the full paywall over blurred content. An unlocked paywall may instead show
        // a banner fragment, when the manager supplies one.
        boolean isLocked = paywallManager.isLocked(story);
        binding.paywallContainer.setVisibility(isLocked ? View.VISIBLE : View.GONE);
        applyPaywallFeatures(isLocked);
        if (paywallManager.isPaywallUnlocked(story)) {
            Fragment banner = App.getPaywallManager().getBannerFragment(story);
            if (banner != null) {
                binding.paywallBannerContainer.setVisibility(View.VISIBLE);
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.paywall_banner_container, banner)
                        .commit();
            }
        }
        // The content view is told which paywall is visible, derived from container visibility by
        // visiblePaywallType.
        contentView.setPaywallType(visiblePaywallType());

        // On any auth change the paywall, banner, blur and advert are re-evaluated on the UI
        // thread. A detached fragment (no activity) or a destroyed binding is skipped.
        App.getAuth().addOnAuthChanged(hashCode(), auth -> {
            final Activity activity = getActivity();
            if (activity == null) {
               return;
            }
            activity.runOnUiThread(() -> {
                FragmentContentBinding b = binding;
                if (b == null) {
                    return;
                }
                b.paywallContainer.setVisibility(paywallManager.isLocked(story) ? View.VISIBLE : View.GONE);
                b.paywallBannerContainer.setVisibility(paywallManager.isPaywallUnlocked(story) ? View.VISIBLE : View.GONE);
                if (contentView != null) {
                    applyPaywallFeatures(paywallManager.isLocked(story));
                    contentView.onAuthChanged();
                    contentView.setPaywallType(visiblePaywallType());
                }

                String storyAdUnitId = (story != null) ? story.getAdUnitId() : null;
                boolean isAdShown = binding.advertContainer.getVisibility() == View.VISIBLE;
                boolean disabledAds = "true".equals(App.getAuth().userInfo().get("http://schema.pugpig.com/attribute/disable_adverts"));
                boolean adBelongsInThisArticle = !TextUtils.isEmpty(storyAdUnitId) && (App.getAdProvider() != null) && !disabledAds;

                // An advert is hidden if the user now has adverts disabled, and shown if it newly
                // belongs, so signing in or out can add or remove it without reloading.
                if (isAdShown && !adBelongsInThisArticle) {
                    binding.advertContainer.setVisibility(View.GONE);
                } else if (!isAdShown && adBelongsInThisArticle) {
                    showAdViewIfNeeded(storyAdUnitId);
                }
            });
        });
    }

    private void applyPaywallFeatures(boolean isLocked) {
        View view = (View) contentView;
        if (view == null) {
            return;
        }
        // Blur is applied through RenderEffect, which exists only on Android 12 (API S) and later.
        // Older devices keep the content sharp under the paywall.
        boolean isRegularBlur = App.getTheme().paywall_overlay_blur == BoltTheme.PaywallBlurType.regular;
        if (isRegularBlur && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            view.setRenderEffect(isLocked ? RenderEffect.createBlurEffect(30, 30, Shader.TileMode.CLAMP) : null);
        }
        // Locked content and its children are hidden from accessibility services, so screen
        // readers only reach the paywall.
        view.setImportantForAccessibility(isLocked ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS : View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    /**
     * The full paywall takes precedence, so when both containers are visible the type is standard.
     * Null means no paywall is showing or the view is gone.
     */
    private BoltConfig.Paywall.PaywallType visiblePaywallType() {
        if (binding == null) {
            return null;
        }
        if (binding.paywallContainer.getVisibility() == View.VISIBLE) {
            return BoltConfig.Paywall.PaywallType.standard;
        }
        if (binding.paywallBannerContainer.getVisibility() == View.VISIBLE) {
            return BoltConfig.Paywall.PaywallType.metered;
        }
        return null;
    }

    public LoadingMaskHelper getLoadingMaskHelper() {
        return loadingMaskHelper;
    }
}
