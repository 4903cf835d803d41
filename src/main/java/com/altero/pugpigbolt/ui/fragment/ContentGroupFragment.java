/*
 * Shows a swipeable pager of stories from one feed, with a toolbar whose title, colours and menu
 * follow the story on screen. The startup arguments pick one of three loading paths: a story's
 * JSON, shown at once while its feed is fetched; a single URL page; or a whole feed by id. A
 * fetched feed response is kept in a field and filtered by the current story's partition and
 * authorisation state to build the list given to ArticleContentPagerAdapter. Page changes,
 * scrubber picks, alternate-button taps, link navigation and back presses all lead to
 * onStorySelected or setStory, which keep the current story, partition state, toolbar, menu,
 * alternate thumbnail and carousel position in step. The binding is null outside the view
 * lifecycle, so most helpers and every posted callback check it before touching views.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.Pair;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.FragmentKt;

import com.google.android.material.appbar.AppBarLayout;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.NavGraphDirections;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.android.ReviewManager;
import com.altero.pugpigbolt.databinding.FragmentContentGroupBinding;
import com.altero.pugpigbolt.domain.BoltBundle;
import com.altero.pugpigbolt.domain.BoltTheme;
import com.altero.pugpigbolt.domain.FeedReference;
import com.altero.pugpigbolt.domain.ShareStory;
import com.altero.pugpigbolt.domain.StoriesFeed;
import com.altero.pugpigbolt.domain.Story;
import com.altero.pugpigbolt.domain.StoryManager;
import com.altero.pugpigbolt.domain.URLRewriter;
import com.altero.pugpigbolt.net.Timeout;
import com.altero.pugpigbolt.ui.adapter.ArticleContentPagerAdapter;
import com.altero.pugpigbolt.ui.tabs.TabContainerActivity;
import com.altero.pugpigbolt.ui.util.Display;
import com.altero.pugpigbolt.ui.util.MenuUtils;
import com.altero.pugpigbolt.ui.views.LoadingErrorViewHelper;
import com.altero.pugpigbolt.ui.views.MaterialToolbarExtKt;
import com.altero.pugpigbolt.ui.views.ViewPager2SwipeCallback;
import com.altero.pugpigbolt.util.BitmapUtils;
import com.altero.pugpigbolt.util.JSONUtils;
import com.altero.pugpigbolt.util.StringUtils;
import com.altero.pugpigbolt.util.ThemeUtils;

import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Implements the app bar offset listener so the latest collapse offset can be read through
 * getAppBarVerticalOffset. Implements the scrubber listener so a child ScrubberFragment dialog can
 * report a selection, an open and a close.
 */
public class ContentGroupFragment
        extends Fragment
        implements AppBarLayout.OnOffsetChangedListener, ScrubberFragment.EventListener {

    /**
     * Tag of the child ScrubberFragment dialog. onCreateView, updateScrubber and the navigator
     * menu handler all look the dialog up by this tag, so they must share this exact string.
     */
    private static final String SCRUBBER_TAG = "com.altero.pugpigbolt.ui.fragment.ContentGroupFragment.SCRUBBER_TAG";

    /**
     * Set in onCreateView and cleared in onDestroyView. A null value means there is no view, and
     * many methods return early or fall back to a default in that case.
     */
    private FragmentContentGroupBinding binding = null;

    private ShareStory shareHelper = new ShareStory();
    /**
     * The story on screen. setStory changes it and at the same time refreshes the header, menu,
     * alternate button and stored carousel position.
     */
    private Story story = null;
    public FeedReference feedReference = null;
    /**
     * Starts as EMPTY rather than null, so storyFromUrl, loadPagedStories and onStorySelected can
     * read it before any fetch completes. Only setStoryContext and the fetch callback replace it
     * with a successful response, and the saved-feed path replaces it with the saved response.
     */
    private StoriesFeed.Response storiesFeedResponse = StoriesFeed.Response.EMPTY;
    /**
     * The list last handed to the pager adapter and the scrubber. It holds either the single
     * initial story or the visible articles of one partition, and it stays null in URL mode.
     */
    private List<Story> pagedStories = null;
    private int appBarVerticalOffset;
    /**
     * Copied from adapter.hasSpreads after each load. When it is true, a configuration change
     * rebuilds the pager around the current story.
     */
    private boolean pagesContainSpreads = false;

    /**
     * JSON of the current story, kept in step by setStory and written to the saved state, so
     * recreation reopens the story being read rather than the first one opened.
     */
    private String json = null;
    private String sourceScreen = null;
    private boolean retainCarouselState = false;
    private String url = null;
    private String feedId = null;
    /**
     * Zero until the first onResume, so onPause adds no time if the fragment never resumed.
     */
    private long resumeTimestamp = 0;
    private LoadingErrorViewHelper errorViewHelper;
    /**
     * Holds at most 10 alternate thumbnails keyed by URL and drops the least recently used one
     * first, so paging back and forth does not fetch the same image again.
     */
    private final LruCache<String, Drawable> cachedAltThumbnailDrawables = new LruCache<>(10);

    /**
     * The last visibility requested through showToolbar. It starts true, so the first request to
     * show the toolbar does not call setExpanded.
     */
    private boolean targetToolbarVisibility = true;

    /**
     * Navigates with the global content-group action only when the activity is a
     * TabContainerActivity; with any other activity the call does nothing. The feed reference
     * travels as a bundle string, and onCreate turns it back into an object with
     * feedFromBundleString.
     */
    public static void start(
            Activity activity,
            String sourceScreen,
            String feedId,
            FeedReference feedReference,
            String json,
            boolean retainCarouselState
    ) {
        if (activity instanceof TabContainerActivity) {
            ((TabContainerActivity) activity).navigate(
                    NavGraphDirections.actionGlobalContentGroup()
                            .setSourceScreen(sourceScreen)
                            .setFeedId(feedId)
                            .setFeedReference(feedReference != null ? feedReference.toBundleString() : null)
                            .setJson(json)
                            .setRetainCarouselState(retainCarouselState));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments may be absent, so an empty Bundle stands in for them. Saved state is merged on
        // top, so after recreation the values written by onSaveInstanceState override the original
        // navigation arguments.
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        if (savedInstanceState != null) {
            arguments.putAll(savedInstanceState);
        }
        ContentGroupFragmentArgs args = ContentGroupFragmentArgs.fromBundle(arguments);

        // Each field is filled only while it is still null, so a value already on this instance,
        // such as the public feedReference, is kept in preference to the arguments.
        if (json == null) {
            json = args.getJson();
        }

        if (sourceScreen == null) {
            sourceScreen = args.getSourceScreen();
        }

        if (url == null) {
            url = args.getUrl();
        }

        if (feedId == null) {
            feedId = args.getFeedId();
        }

        if (feedReference == null) {
            feedReference = FeedReference.feedFromBundleString(args.getFeedReference());
        }

        // Unlike the fields above, this flag is always taken from the arguments.
        retainCarouselState = args.getRetainCarouselState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_content_group, container, false);
        binding.setTheme(App.getTheme());

        // The order of checks sets the priority: story JSON first, then a non-empty URL, then a
        // feed id. With none of these, the fragment pops itself off the back stack.
        if (json != null) {
            Story story = new Story(json);
            // Reaching this check with a non-null feedId means it came from the arguments or saved
            // state.
            if(feedId == null){
                //If feedId is already set we should not override it.
                feedId = story.getFeedId();
            }
            presentFeedWithStory(
                    feedId,
                    story
            );
        } else if (!TextUtils.isEmpty(url)) {
            presentUrl(url);
        } else if (feedId != null) {
            presentFeed(feedId);
        } else {
            App.getLog().d("Loaded story with no target");
            finishActivity();
        }
        // Runs once here so the toolbar and status bar already use the theme's colours before any
        // story has been set.
        updateHeaderStyle();

        ThemeUtils.themeStatusBar(
                requireActivity().getWindow(),
                App.getTheme().getContent_toolbar_backgroundColour()
        );
        // Routes the toolbar's up arrow through onBackPressed, so it follows the same
        // partition-aware back rules as the system back button.
        MaterialToolbarExtKt.setUpWithNavController(binding.toolbar, FragmentKt.findNavController(this), it -> {
            onBackPressed();
        });
        binding.appbarLayout.addOnOffsetChangedListener(this);
        binding.toolbar.setNavigationIcon(BoltTheme.getTintedDrawable(binding.toolbar.getNavigationIcon(), App.getTheme().getContent_toolbar_tintColour()));
        binding.viewpager.registerOnPageChangeCallback(swipeListener);

        Drawable logo = App.getTheme().getContent_toolbarImage();
        if (logo != null) {
            MaterialToolbarExtKt.setCenteredLogo(binding.toolbar, logo);
        }

        binding.alternateButton.setContentDescription(StringUtils.getLocalisableString(R.string.alternate_navigation_button_title));
        Configuration configuration = getResources().getConfiguration();
        // The button height is a quarter of the smaller screen side in dp, capped at 150, and the
        // width is three quarters of the height. A 360x640 dp screen gives 90 dp high and 67 dp
        // wide, since 67.5 is truncated. A 1000 dp short side gives 250, which is capped to 150
        // high and 112 wide.
        int minHeight = Math.min(configuration.screenWidthDp, configuration.screenHeightDp) / 4;
        if (minHeight > 150) {
            minHeight = 150;
        }
        final int altButtonHeight = minHeight;
        final int altButtonWidth = (int) (0.75f * altButtonHeight);

        ViewGroup.LayoutParams layoutParams = binding.alternateButton.getLayoutParams();
        layoutParams.width = Display.dpToPixels(altButtonWidth);
        layoutParams.height = Display.dpToPixels(altButtonHeight);
        binding.alternateButton.setLayoutParams(layoutParams);
        binding.alternateButton.invalidate();

        // Jumps to the feed article whose absolute URL equals the current story's alternate URL.
        // Nothing happens when no article matches or the feed has not loaded yet.
        binding.alternateButton.setOnClickListener((View v ) -> {
            if (story != null) {
                storyFromUrl(story.getAlternateUrl()).ifPresent(this::onStorySelected);
            }
        });

        errorViewHelper = new LoadingErrorViewHelper(binding.contentError);
        configureErrorView();

        // The listener is keyed by hashCode, so onDestroyView can remove the same one. On an auth
        // change the menu is rebuilt, and the current story is force-reselected on the main thread
        // so the paged list is filtered again for the new auth state.
        App.getAuth().addOnAuthChanged(hashCode(), authState -> {
            updateMenuItems();
            App.runDelayedOnMainThread(() -> onStorySelected(story, true), 0);
        });

        // Registered with the view lifecycle owner, so the callback is dropped together with the
        // view. While it is registered, the system back button runs onBackPressed instead of the
        // default handling.
        requireActivity().getOnBackPressedDispatcher()
            .addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    onBackPressed();
                }
            });

        // After recreation the fragment manager brings back the child scrubber dialog but not its
        // event listener, so the listener is set again here.
        Fragment scrubber = getChildFragmentManager().findFragmentByTag(SCRUBBER_TAG);
        if (scrubber instanceof ScrubberFragment) {
            ((ScrubberFragment)scrubber).setEventListener(this);
        }

        return binding.getRoot();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        appBarVerticalOffset = verticalOffset;
    }

    private void onBackPressed() {
        // Back first tries to return across partitions. This only applies when the current
        // partition differs from the first non-null partition seen. It looks for the article at
        // this story's alternate URL, then for an article whose alternate URL is this story. For
        // example, with topPartition "A" and a current story in "B" whose alternate URL is an
        // article in A, that article is selected and the fragment stays open.
        if (story != null
                && topPartition != null
                && !topPartition.equals(activePartition)
        ) {
            Optional<Story> backStory = storyFromUrl(story.getAlternateUrl());
            if (backStory.isEmpty()) {
                backStory = storyFromAlternateUrl(story.getAbsoluteUrl());
            }
            if (backStory.isPresent()) {
                onStorySelected(backStory.get());
                return;
            }
        }
        finishActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Record time to allow measuring when a user spends their time in the app for app review prompts
        this.resumeTimestamp = new Date().getTime();
    }

    @Override
    public void onPause() {
        // Adds the milliseconds since the last resume to the running total that ReviewManager
        // keeps.
        if (this.resumeTimestamp > 0) {
            final long currentTime = new Date().getTime();
            ReviewManager.addTimeInteracted((currentTime - this.resumeTimestamp));
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The story and feed reference are cleared, and the auth listener is removed so a later
        // auth change cannot reselect a story on a destroyed view.
        story = null;
        feedReference = null;
        App.getLog().d("Content activity: onDestroy");
        App.getAuth().removeOnAuthChanged(hashCode());

        // The pager callback and offset listener are removed before the binding is dropped,
        // because both hold a reference back to this fragment.
        if (binding != null) {
            binding.viewpager.unregisterOnPageChangeCallback(swipeListener);
            binding.appbarLayout.removeOnOffsetChangedListener(this);
            binding = null;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Writes every startup value in the same format onCreate reads, so a restored fragment
        // goes through ContentGroupFragmentArgs exactly as a freshly navigated one does.
        outState.putAll(new ContentGroupFragmentArgs.Builder()
            .setJson(json)
            .setSourceScreen(sourceScreen)
            .setRetainCarouselState(retainCarouselState)
            .setUrl(url)
            .setFeedId(feedId)
            .setFeedReference(feedReference != null ? feedReference.toBundleString() : null)
            .build()
            .toBundle());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only pagers that contain spreads are rebuilt. forceSet makes onStorySelected recreate
        // the adapter and reposition it on the current story.
        if (pagesContainSpreads) {
            onStorySelected(story, true);
        }
    }

    public void onScrubberItemSelected(Story selectedStory, int selectedIndex) {
        // A null selection is ignored and is not tracked.
        if (selectedStory != null) {
            onStorySelected(selectedStory);
            App.getAnalytics().trackScrubberItemSelected(selectedStory, selectedIndex);
        }
    }

    public void onScrubberOpen() {
        App.getAnalytics().trackScrubberOpen(feedId);
    }

    public void onScrubberClose() {
        App.getAnalytics().trackScrubberClose(feedId);
    }

    /**
     * Selecting a page updates the current story through setStory rather than onStorySelected,
     * because the pager is already showing that page. The swipe callbacks only record analytics
     * for the story on the target page.
     */
    private final ViewPager2SwipeCallback swipeListener = new ViewPager2SwipeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            ArticleContentPagerAdapter adapter = (ArticleContentPagerAdapter) binding.viewpager.getAdapter();
            if (adapter != null) {
                // A pager position can be a spread of two pages, so the adapter picks one story to
                // stand for it.
                final Story currentSpread = adapter.getBestStoryForIndex(position);
                if (currentSpread != null) {
                    setStory(currentSpread);
                }
            }
        }

        @Override
        public void onPageSwipeLeft(int currentIndex, int newIndex) {
            ArticleContentPagerAdapter adapter = (ArticleContentPagerAdapter) binding.viewpager.getAdapter();
            if (adapter != null) {
                final Story currentSpread = adapter.getBestStoryForIndex(newIndex);
                if (currentSpread != null) {
                    App.getAnalytics().trackSwipeForward(currentSpread);
                }
            }
        }

        @Override
        public void onPageSwipeRight(int currentIndex, int newIndex) {
            ArticleContentPagerAdapter adapter = (ArticleContentPagerAdapter) binding.viewpager.getAdapter();
            if (adapter != null) {
                final Story currentSpread = adapter.getBestStoryForIndex(newIndex);
                if (currentSpread != null) {
                    App.getAnalytics().trackSwipeBackward(currentSpread);
                }
            }
        }

        @Override
        public void onPageVisibilityChange(int index, boolean visible) {
            // The instanceof check also covers a pager with no adapter.
            if (binding.viewpager.getAdapter() instanceof ArticleContentPagerAdapter) {
                ContentFragment fragment = ((ArticleContentPagerAdapter) binding.viewpager.getAdapter()).getFragment(index);
                if (fragment != null) {
                    fragment.onVisibilityChanged(visible);
                }
            }
        }
    };

    public boolean allowSpreads() {
        // Each adapter helper from here on reads the pager's adapter only while the view exists,
        // and otherwise falls back to false, null or 0.
        ArticleContentPagerAdapter adapter = binding != null
                ? (ArticleContentPagerAdapter) binding.viewpager.getAdapter()
                : null;
        return adapter != null && adapter.allowSpreads;
    }

    public Pair<Story, Story> getSpreadPagesContainingPdfUrl(String url) {
        ArticleContentPagerAdapter adapter = binding != null
                ? (ArticleContentPagerAdapter) binding.viewpager.getAdapter()
                : null;
        return adapter != null
                ? adapter.getSpreadPagesContainingPdfUrl(url)
                : null;
    }

    private Pair<Story, Story> getFullSpreadPagesFromStory(Story story) {
        ArticleContentPagerAdapter adapter = binding != null
                ? (ArticleContentPagerAdapter) binding.viewpager.getAdapter()
                : null;
        return adapter != null
                ? adapter.getFullSpreadPagesFromStory(story)
                : null;
    }

    private int getVisiblePagerStoryIndex() {
        ArticleContentPagerAdapter adapter = binding != null
                ? (ArticleContentPagerAdapter) binding.viewpager.getAdapter()
                : null;
        // getCurrentItem gives a spread index, which is turned into a story index for the scrubber
        // and for saving.
        return adapter != null
                ? adapter.spreadIndexToStoryIndex(binding.viewpager.getCurrentItem())
                : 0;
    }

    private int getPagerIndexFromStory(Story story) {
        ArticleContentPagerAdapter adapter = binding != null
                ? (ArticleContentPagerAdapter) binding.viewpager.getAdapter()
                : null;
        return adapter != null
                ? adapter.getStoryIndex(story)
                : 0;
    }

    private Optional<Story> storyFromUrl(String url) {
        // Searches every article in the feed response, not just the paged ones, and returns the
        // first one whose absolute URL matches. It returns empty when the feed has not loaded
        // successfully or the URL is empty.
        if (storiesFeedResponse.isSuccessful() && !TextUtils.isEmpty(url)) {
            return storiesFeedResponse.getArticles().stream()
                .filter(it -> it.getAbsoluteUrl().equals(url))
                .findFirst();
        } else {
            return Optional.empty();
        }
    }

    private Optional<Story> storyFromAlternateUrl(String url) {
        // Same search as storyFromUrl, but it matches each article's alternate URL instead.
        if (storiesFeedResponse.isSuccessful() && !TextUtils.isEmpty(url)) {
            return storiesFeedResponse.getArticles().stream()
                    .filter(it -> it.getAlternateUrl().equals(url))
                    .findFirst();
        } else {
            return Optional.empty();
        }
    }

    //endregion

    //region Browse

    public void setStoryContext(
            Story initialStory,
            StoriesFeed.Response storiesFeedResponse
    ) {
        // Ignored until the pager has an adapter. pdfUriAdded is true when the new story brings a
        // PDF URL that the previous story, or the absence of one, did not have, and it becomes
        // loadFeed's preserveSpreadScroll flag. If the response is not successful, only the story
        // and feedId change and the pager is not reloaded.
        if (binding == null || binding.viewpager.getAdapter() == null) {
            return;
        }

        boolean pdfUriAdded = (story == null || story.getPdfUrl() == null)
                && initialStory.getPdfUrl() != null;

        setStory(initialStory);

        feedId = initialStory.getFeedId();
        if (storiesFeedResponse.isSuccessful()) {
            this.storiesFeedResponse = storiesFeedResponse;
            // The feed reference is looked up again for the new story's feed before the pager is
            // reloaded, because the menu's navigator item depends on it.
            App.getCatalogFeed().getFeedByFeedId(feedId, (feedReference) -> {
                setFeedReference(feedReference);
                loadFeed(pdfUriAdded);
            });
        }
    }

    private void setFeedReference(FeedReference feedReference) {
        // The menu is rebuilt because the navigator item appears only when this reference allows
        // it.
        this.feedReference = feedReference;
        updateMenuItems();
    }

    String activePartition = null;
    String topPartition = null;
    private void setStory(Story story) {
        // Acts only when the story id changes or either side is null, so repeated page callbacks
        // for the same story skip all the refresh work. Passing null clears both the story and
        // json.
        if (this.story == null || story == null || !this.story.getId().equals(story.getId())) {
            this.story = story;
            this.activePartition = null;
            json = this.story != null ? this.story.toString() : null;
            if (this.story != null) {
                // The saved timeline ignores partitions, so saved items from any partition page
                // together. topPartition is assigned only while it is null, so it keeps the first
                // non-null partition seen; onBackPressed uses it.
                this.activePartition = isSavedTimeline() ? null : this.story.getPartition();
                if (this.topPartition == null) {
                    this.topPartition = this.activePartition;
                }
            }
            updateHeaderStyle();
            updateMenuItems();
            updateAlternateButton();
            storeCarouselPositionIfPossible();

            // Each real story change is reported to the paywall manager and brings the toolbar
            // back into view.
            App.getPaywallManager().read(this.story);
            showToolbar(true);
        }
    }

    public void showToolbar(boolean visible) {
        if (binding == null) {
            return;
        }
        // Calls setExpanded only when the requested visibility differs from the last one, so
        // repeated requests for the same state do nothing.
        if (visible != targetToolbarVisibility) {
            targetToolbarVisibility = visible;
            binding.appbarLayout.setExpanded(visible, true);
        }
    }

    public boolean navigateToUrl(String url) {
        if (url != null) {
            final URLRewriter urlRewriter;
            // The feed reference's rewriter is preferred, and the feed response's is used only
            // when no reference is set.
            if (feedReference != null) {
                urlRewriter = feedReference.urlRewriter;
            } else if (storiesFeedResponse.isSuccessful()) {
                urlRewriter = storiesFeedResponse.urlRewriter;
            } else {
                urlRewriter = null;
            }
            if (urlRewriter != null) {
                // The link is rewritten to its source URL and matched against article absolute
                // URLs. The method returns true when the story was opened in this pager. It
                // returns false when there was no rewriter or no article matched.
                final Optional<Story> story = storyFromUrl(urlRewriter.sourceURL(url));
                if (story.isPresent()) {
                    onStorySelected(story.get());
                    return true;
                }
            }
        }
        return false;
    }

    //endregion

    //region Loading

    private void presentFeed(String feedId) {
        presentFeedWithStory(feedId,null);
    }

    private void presentFeedWithStory(String feedId,Story initialStory) {
        // The initial story is shown straight away, and then the feed is loaded. The saved feed id
        // loads the locally saved response at once. A feed reference that already matches is
        // fetched directly. Any other feed id has its reference looked up first.
        if (initialStory != null) {
            loadInitialStory(initialStory);
        }
        if (feedId.equals(StoryManager.getSavedFeedId())) {
            storiesFeedResponse = StoriesFeed.Response.saved();
            loadFeed(false);
        } else if (feedReference != null && feedId.equals(feedReference.identifier)) {
            fetchStoriesFeed();
        } else {
            fetchStoriesFeed(feedId);
        }
    }

    private void fetchStoriesFeed(String feedId) {
        // The reference must be set before fetchStoriesFeed() runs, because the fetch reads the
        // feedReference field.
        App.getCatalogFeed().getFeedByFeedId(feedId, (feedReference) -> {
            setFeedReference(feedReference);
            fetchStoriesFeed();
        });
    }

    private void fetchStoriesFeed() {
        // A success is posted to the main looper, so the field update and pager changes happen on
        // the UI thread. An error is shown only while the pager has no adapter. When an initial
        // story is already on screen, a failed fetch leaves it in place and shows nothing.
        StoriesFeed.fetch(feedReference, Timeout.distantFuture, (storiesFeedResponse -> {
            if (storiesFeedResponse.isSuccessful()) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    this.storiesFeedResponse = storiesFeedResponse;
                    loadFeed(false);
                });
            } else if (storiesFeedResponse.error != null) {
                if (binding != null && binding.viewpager.getAdapter() == null) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // The message shown is the error text when the device is connected, and
                        // the offline message otherwise.
                        displayError(App.getDevice().isConnected()
                                ? storiesFeedResponse.error.getMessage()
                                : StringUtils.getLocalisableString(R.string.not_online_message));
                    });
                }
            }
        }));
    }

    private void loadInitialStory(Story story) {
        // Only load initial story if there are no adapter items
        if (binding != null && binding.viewpager.getAdapter() == null) {
            // The pager starts with a one-item list so the story can be read before the feed
            // arrives.
            pagedStories = List.of(story);
            loadAdapter();
            setStory(story);
        }
    }

    private void loadFeed(boolean preserveSpreadScroll) {
        // Keeps the current story when there is one; otherwise the feed's first article becomes
        // the initial story.
        final Story initialStory = story != null
                ? story
                : storiesFeedResponse.getFirstArticle();

        final List<Story> pagedAuthorisedStories = loadPagedStories(initialStory);

        final Optional<Story> authorisedStory = story != null
                ? pagedAuthorisedStories.stream().filter(it -> it.getAbsoluteUrl().equals(story.getAbsoluteUrl())).findFirst()
                : Optional.empty();

        if (story != null && authorisedStory.isEmpty()) {
            // Don't change anything if the story as been removed from this partition
            return;
        }

        // The scroll index is the current story's position in the new list, or -1 when there was
        // no current story and the adapter keeps its own position.
        pagedStories = pagedAuthorisedStories;

        int scrollToIndex = -1;
        if (authorisedStory.isPresent()) {
            scrollToIndex = pagedStories.indexOf(authorisedStory.get());
        }

        final int startScrollTo = scrollToIndex;

        if (binding != null && binding.viewpager.getAdapter() != null) {
            // The item update is posted to the pager, so it runs after the current work, and the
            // binding is checked again because the view may be destroyed by then. The scrubber
            // refresh is posted once more, so it sees the adapter's new current item.
            binding.viewpager.post(() -> {
                if (binding != null) {
                    ArticleContentPagerAdapter adapter = ((ArticleContentPagerAdapter) binding.viewpager.getAdapter());
                    adapter.setItems(pagedStories, startScrollTo, binding.viewpager.getCurrentItem(), preserveSpreadScroll);
                    this.pagesContainSpreads = adapter.hasSpreads;
                    binding.viewpager.post(this::updateScrubber);
                }
            });
        } else {
            // Without an existing adapter, a new one is created from the freshly filtered list.
            loadAdapter();
        }

        // setStory does nothing when this is the same story already current.
        setStory(initialStory);
    }

    private void onStorySelected(Story story) {
        onStorySelected(story, false);
    }

    private void onStorySelected(Story story, boolean forceSet) {
        // Does nothing when there is no adapter or no story. A null story falls back to the feed's
        // first article.
        ArticleContentPagerAdapter adapter = binding != null
                ? (ArticleContentPagerAdapter) binding.viewpager.getAdapter()
                : null;

        if (story == null) {
            story = storiesFeedResponse.getFirstArticle();
        }

        if (adapter != null && story != null) {
            int spreadIndex = adapter.getSpreadIndexOf(story);
            // When the story is not in the current adapter, or forceSet is true, the list is
            // rebuilt for the story's partition and a new adapter jumps to it without animation,
            // using spread 0 when it is absent. Otherwise the existing pager scrolls to it with
            // animation.
            if (forceSet || spreadIndex == -1) {
                pagedStories = loadPagedStories(story);
                adapter = loadAdapter();
                if (adapter != null) {
                    binding.viewpager.setCurrentItem(adapter.getSpreadIndexOf(story, 0), false);
                }
            } else {
                binding.viewpager.setCurrentItem(spreadIndex);
            }
            setStory(story);
        }
    }

    private List<Story> loadPagedStories(Story initialStory) {
        // The filter keeps feed order. For example, an initial story in partition "news" keeps
        // only the "news" articles visible for the current auth state. The saved timeline or a
        // null story keeps every visible article.
        final String filterPartition = !isSavedTimeline() && initialStory != null
                ? initialStory.getPartition()
                : null;

        return storiesFeedResponse.getArticles().stream()
                .filter(it -> (filterPartition == null || filterPartition.equals(it.getPartition())) && it.isVisibleForAuthorisationState())
                .collect(Collectors.toList());
    }

    private ArticleContentPagerAdapter loadAdapter() {
        // A new adapter replaces the pager's current one on every call, and pagesContainSpreads is
        // refreshed from it. It returns null when there is no view.
        if (binding == null) {
            return null;
        }

        ArticleContentPagerAdapter adapter = new ArticleContentPagerAdapter(this, sourceScreen, feedId, pagedStories);
        binding.viewpager.setAdapter(adapter);
        pagesContainSpreads = adapter.hasSpreads;
        return adapter;
    }

    private void presentUrl(String url) {
        if (binding != null ) {
            // URL mode uses a single-page adapter. pagedStories stays null, so the navigator menu
            // handler does nothing here.
            binding.viewpager.setAdapter(new ArticleContentPagerAdapter(this, sourceScreen, url));
        }
    }

    private void updateScrubber() {
        // Refreshes a scrubber only if one has already been added; it never creates one.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(SCRUBBER_TAG);
        if (fragment instanceof ScrubberFragment) {
            ((ScrubberFragment) fragment).setItems(pagedStories, getVisiblePagerStoryIndex());
        }
    }

    //endregion

    //region Toolbar
    private void updateHeaderStyle() {
        if(binding == null){
            return;
        }

        BoltTheme theme = App.getTheme();
        // With a story, the title and colours come from its header style; without one, the title
        // is empty and the colours come from the theme. The navigation icon and status bar are
        // tinted to match.
        CharSequence toolbarTitle = (story != null && !TextUtils.isEmpty(story.getHeaderStyle().getDisplay()))
                ? BoltTheme.styledStringWithFont(story.getHeaderStyle().getDisplay(), theme.getContent_toolbar_titleFont())
                : "";

        final int storyTintColour = story != null ? story.getHeaderStyle().getTintColour() : theme.getContent_toolbar_tintColour();
        final int storyBackgroundColour = story != null ? story.getHeaderStyle().getBackgroundColour() : theme.getContent_toolbar_backgroundColour();

        binding.toolbar.setTitle(toolbarTitle);
        binding.toolbar.setTitleTextColor(storyTintColour);
        binding.toolbar.setBackgroundColor(storyBackgroundColour);
        binding.toolbar.setNavigationIcon(BoltTheme.getTintedDrawable(binding.toolbar.getNavigationIcon(), storyTintColour));

        Activity activity = getActivity();
        if (activity != null) {
            ThemeUtils.themeStatusBar(activity.getWindow(), storyBackgroundColour);
        }
    }

    private void updateMenuItems() {
        if (binding == null) {
            return;
        }

        Menu menu = binding.toolbar.getMenu();
        // The menu is cleared and rebuilt on every call, so it reflects the current saved, lock
        // and auth state. When there is no story, it is left empty.
        menu.clear();
        if (this.story == null) {
            return;
        }

        BoltTheme theme = App.getTheme();
        final int storyTintColour = story != null ? story.getHeaderStyle().getTintColour() : theme.getContent_toolbar_tintColour();
        // A locked story still shows its menu items, but they are disabled.
        final boolean canInteract = !App.getPaywallManager().isLocked(story);

        if (this.feedReference != null && this.feedReference.allowNavigator()) {
            final MenuItem menuItem = MenuUtils.addMenuItem(menu, R.id.scrubber_navigator, StringUtils.getLocalisableString(R.string.menu_content_navigator), BoltTheme.getTintedDrawable(theme.getContent_navigate_iconImage(), storyTintColour, true));
            menuItem.setOnMenuItemClickListener(this::onMenuItemScrubberClicked);
            MenuUtils.setEnabled(menuItem, canInteract);
        }

        // The save slot shows either the unsave item or the save item, each wired to its matching
        // handler. The slot is hidden only when the theme's visibility setting is hidden.
        final MenuItem saveMenuItem = StoryManager.isSaved(this.story)
                ? MenuUtils.addMenuItem(menu, R.id.menu_saved, StringUtils.getLocalisableString(R.string.menu_content_unsave), BoltTheme.getTintedDrawable(theme.getContent_unsave_iconImage(), storyTintColour, true))
                : MenuUtils.addMenuItem(menu, R.id.menu_save, StringUtils.getLocalisableString(R.string.menu_content_save), BoltTheme.getTintedDrawable(theme.getContent_save_iconImage(), storyTintColour, true));

        (StoryManager.isSaved(this.story)
            ? saveMenuItem.setOnMenuItemClickListener(this::onMenuItemSavedClicked)
            : saveMenuItem.setOnMenuItemClickListener(this::onMenuItemSaveClicked))
                .setVisible(theme.getContent_saveButton_visibility() != BoltTheme.ContentButtonVisibility.hidden);
        MenuUtils.setEnabled(saveMenuItem, canInteract);

        final MenuItem shareMenuItem = MenuUtils.addMenuItem(menu, R.id.menu_share, StringUtils.getLocalisableString(R.string.menu_content_share), BoltTheme.getTintedDrawable(theme.getContent_share_iconImage(), storyTintColour, true));
        shareMenuItem.setOnMenuItemClickListener(this::onMenuItemShareClicked)
                .setVisible(theme.getContent_shareButton_visibility() != BoltTheme.ContentButtonVisibility.hidden);
        // Sharing also needs the story to be shareable.
        MenuUtils.setEnabled(shareMenuItem, canInteract && this.story.isShareable());
    }

    private boolean onMenuItemScrubberClicked(MenuItem menuItem) {
        // Does nothing until paged stories exist. An existing child scrubber is reused; if its
        // dialog is already showing, the method returns at once. Otherwise the scrubber's items
        // are refreshed with the current story index and it is shown when not yet added. The
        // method always returns true to consume the click.
        if (pagedStories != null) {
            ScrubberFragment scrubber = null;
            Fragment fragment = getChildFragmentManager().findFragmentByTag(SCRUBBER_TAG);
            if (fragment instanceof ScrubberFragment) {
                scrubber = (ScrubberFragment)fragment;
            }
            if (scrubber == null) {
                scrubber = new ScrubberFragment();
                scrubber.setItems(pagedStories, getVisiblePagerStoryIndex());
                scrubber.setEventListener(this);
            } else {
                if (scrubber.getDialog() != null && scrubber.getDialog().isShowing()) {
                    return true;
                }
                scrubber.setItems(pagedStories, getVisiblePagerStoryIndex());
            }
            if (!scrubber.isAdded()) {
                scrubber.show(getChildFragmentManager(), SCRUBBER_TAG);
            }
        }
        return true;
    }

    private boolean onMenuItemShareClicked(MenuItem menuItem) {
        Story shareStory = story;
        if (shareStory != null) {
            shareHelper.shareItem(shareStory);
        }
        return true;
    }

    private boolean onMenuItemSaveClicked(MenuItem menuItem) {
        // When the current page belongs to a spread, both pages are saved with their own pager
        // indexes, the second page before the first. A page with auto affinity gets right or left
        // written into its saved JSON, so it keeps its side of the spread when shown from saved.
        // Without spread information, the current story is saved at the visible index.
        Story activeStory = story;
        if (activeStory != null) {
            Pair<Story, Story> spreadPartners = getFullSpreadPagesFromStory(activeStory);
            if (spreadPartners != null) {
                if (spreadPartners.second != null) {
                    StoryManager.addToSaved(
                            spreadPartners.second,
                            getPagerIndexFromStory(spreadPartners.second),
                            newJson -> {
                                //Fail-safe for pages with auto spread affinity; maintain existing unless one is already set
                                if (newJson != null && spreadPartners.second.getSpreadAffinity() == Story.SpreadAffinity.auto) {
                                    JSONUtils.put(newJson, "spread_affinity", Story.SpreadAffinity.right.name());
                                }
                            }
                    );
                }
                if (spreadPartners.first != null) {
                    StoryManager.addToSaved(
                            spreadPartners.first,
                            getPagerIndexFromStory(spreadPartners.first),
                            newJson -> {
                                //Fail-safe for pages with auto spread affinity; maintain existing unless one is already set
                                if (newJson != null && spreadPartners.first.getSpreadAffinity() == Story.SpreadAffinity.auto) {
                                    JSONUtils.put(newJson, "spread_affinity", Story.SpreadAffinity.left.name());
                                }
                            }
                    );
                }
            } else {
                StoryManager.addToSaved(story, getVisiblePagerStoryIndex());
            }
            // The menu is rebuilt so the save item switches to unsave.
            updateMenuItems();
        }
        return true;
    }

    private boolean onMenuItemSavedClicked(MenuItem menuItem) {
        // The reverse of saving: both pages of a spread are removed, or only the current story
        // when there is no spread information, and then the menu is rebuilt.
        Story activeStory = story;
        if (activeStory != null) {
            Pair<Story, Story> spreadPartners = getFullSpreadPagesFromStory(activeStory);
            if (spreadPartners != null) {
                if (spreadPartners.first != null) {
                    StoryManager.removeFromSaved(spreadPartners.first, getPagerIndexFromStory(spreadPartners.first));
                }
                if (spreadPartners.second != null) {
                    StoryManager.removeFromSaved(spreadPartners.second, getPagerIndexFromStory(spreadPartners.second));
                }
            } else {
                StoryManager.removeFromSaved(story, getVisiblePagerStoryIndex());
            }
            updateMenuItems();
        }
        return true;
    }
    //endRegion

    //region Alternate Button
    private boolean isSavedTimeline() {
        // Compares feedId with the saved feed's id, and is false when feedId is null.
        return feedId != null && feedId.equals(StoryManager.getSavedFeedId());
    }

    private void updateAlternateButton() {
        if (binding == null) {
            return;
        }
        if (story != null && !isSavedTimeline()) {
            // The tag is set to the thumbnail URL before any async load, so a load that finishes
            // for an earlier story fails the tag check and is discarded.
            final String thumbUrl = story.getAlternateThumbnailUrl();
            binding.alternateButton.setTag(thumbUrl);
            final boolean canInteract = !App.getPaywallManager().isLocked(story);
            if (!TextUtils.isEmpty(thumbUrl) && canInteract) {
                Drawable drawable = cachedAltThumbnailDrawables.get(thumbUrl);
                if (drawable == null) {
                    // A cached drawable is shown directly. Otherwise the load is posted, so the
                    // button's width and height are read later than this call, and it requests a
                    // bitmap of that size.
                    binding.alternateButton.post(() -> {
                        if (binding == null) {
                            return;
                        }
                        BoltBundle.activeBundle.getBitmapDrawable(thumbUrl, new Size(binding.alternateButton.getWidth(), binding.alternateButton.getHeight()), (thumbDrawable) -> {
                            if (binding != null && thumbUrl.equals(binding.alternateButton.getTag())) {
                                if (thumbDrawable != null) {
                                    cachedAltThumbnailDrawables.put(thumbUrl, thumbDrawable);
                                } else {
                                    // A null result is replaced by a 1x1 white bitmap that is not
                                    // cached, so a later visit tries the URL again.
                                    thumbDrawable = new BitmapDrawable(getResources(), BitmapUtils.createSolidBitmap(1, 1, Color.WHITE));
                                }
                                binding.alternateButton.crossFadeTo(thumbDrawable);
                            }
                        });
                    });
                } else {
                    binding.alternateButton.crossFadeTo(drawable);
                }
            } else {
                // The button is cleared when there is no thumbnail URL, the story is locked, there
                // is no story, or the saved timeline is showing.
                binding.alternateButton.crossFadeTo(null);
            }
        } else {
            binding.alternateButton.crossFadeTo(null);
        }
    }
    // endregion

    // region State
    private void storeCarouselPositionIfPossible() {
        // Only works when the caller asked to retain the carousel state.
        if (!retainCarouselState) {
            return;
        }

        // The feed id falls back to the story's own. Both it and the story URL must be non-empty,
        // and then the URL and partition are recorded.
        String carouselFeedId = feedId != null ? feedId : (story != null ? story.getFeedId() : null);
        if (!TextUtils.isEmpty(carouselFeedId) && story != null && !TextUtils.isEmpty(story.getAbsoluteUrl())) {
            App.getEditionLibrary().setEditionUserState(carouselFeedId, story.getAbsoluteUrl(), story.getPartition());
        }
    }
    //endregion

    //region Helpers

    public AppBarLayout getAppbarLayout() {
        return binding != null ? binding.appbarLayout : null;
    }

    /**
     * Holds the last offset reported by the app bar, and 0 before the first report.
     */
    public int getAppBarVerticalOffset() {
        return appBarVerticalOffset;
    }

    private void finishActivity() {
        // Pops the navigation back stack instead of finishing the host activity.
        FragmentKt.findNavController(this).popBackStack();
    }
    //endregion

    //region Error View

    private void configureErrorView() {
        // The title is hidden, and the message and retry button use the timeline's error colours.
        errorViewHelper.title.setVisibility(View.GONE);
        errorViewHelper.message.setTextColor(App.getTheme().getTimeline_error_description_text_colour());
        errorViewHelper.retryButton.setText(StringUtils.getLocalisableString(R.string.catalog_feed_loading_error_retry));
        errorViewHelper.retryButton.setTextColor(App.getTheme().getTimeline_error_retry_button_tint_colour());
        errorViewHelper.retryButton.setBackgroundTintList(ColorStateList.valueOf(App.getTheme().getTimeline_error_retry_button_background_colour()));
        // Retry reloads the whole feed through presentFeed with the current feedId, then hides the
        // error view.
        errorViewHelper.retryButton.setOnClickListener((View v) -> {
            presentFeed(feedId);
            errorViewHelper.hide();
        });
    }

    /**
     * The message is set before fading in, so the error view never appears with old text.
     */
    private void displayError(String message) {
        errorViewHelper.message.setText(message);
        errorViewHelper.fadeIn();
    }
    //endregion
}
