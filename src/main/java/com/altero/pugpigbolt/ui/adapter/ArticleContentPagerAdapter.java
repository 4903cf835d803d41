/*
 * Pages a ViewPager2 through a list of stories, or through a single URL page when built from a
 * URL. Stories are grouped into left/right pairs by buildSpreadPages. The pages list holds
 * side-by-side spreads of PDF stories only when some story has a spread affinity and spreads are
 * allowed; otherwise each story gets its own pair with a null right side. Each page fragment
 * receives the first non-null story of its pair as JSON. Item ids come from story URLs, so pages
 * keep their identity when setItems rebuilds the lists.
 */
package com.altero.pugpigbolt.ui.adapter;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.domain.Story;
import com.altero.pugpigbolt.ui.fragment.ContentFragment;
import com.altero.pugpigbolt.ui.fragment.ContentFragmentArgs;
import com.altero.pugpigbolt.ui.fragment.ContentGroupFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ArticleContentPagerAdapter extends FragmentStateAdapter {

    /**
     * Set to true by buildSpreadPages when any story has a non-none affinity; nothing shown resets
     * it to false, so it keeps a true value from an earlier list.
     */
    public boolean hasSpreads = false;
    /**
     * Fixed at construction: true only when the user setting allows spreads and the fragment is in
     * landscape.
     */
    public final boolean allowSpreads;
    private final FragmentManager fragmentManager;
    private List<Pair<Story, Story>> spreads; // All pages with spreading articles paired up
    private List<Pair<Story, Story>> pages; // Either spreads or the unpaired pages, depending on user pref and whether any article spreads
    private List<Story> articles;
    private final String sourceScreen;
    private final String feedId;
    private String url;
    /**
     * Reserved id returned for the page at urlItemPosition; containsItem always accepts it.
     */
    private static final int URL_ITEM_ID = Integer.MAX_VALUE;
    /**
     * -1 means no page is the URL page.
     */
    private int urlItemPosition = -1;

    public ArticleContentPagerAdapter(ContentGroupFragment fragment, String sourceScreen, String feedId, List<Story> articles) {
        super(fragment);
        this.sourceScreen = sourceScreen;
        this.feedId = feedId;
        this.articles = articles;
        this.url = null;
        allowSpreads = App.userAllowSpreadsSetting() && fragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        spreads = buildSpreadPages(true);
        // buildSpreadPages(true) must run first because it sets hasSpreads, which this condition
        // reads.
        pages = (hasSpreads && allowSpreads)? spreads: buildSpreadPages(false);
        fragmentManager = fragment.getChildFragmentManager();
    }

    public ArticleContentPagerAdapter(ContentGroupFragment fragment, String sourceScreen, String url) {
        super(fragment);
        this.sourceScreen = sourceScreen;
        this.feedId = null;
        this.articles = null;
        this.url = url;
        // The single page shown from the URL takes URL_ITEM_ID.
        urlItemPosition = 0;
        allowSpreads = App.userAllowSpreadsSetting() && fragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        spreads = new ArrayList<>();
        // pages stays empty, so getItemCount reports one page and createFragment passes the URL
        // instead of a story.
        pages = spreads;
        fragmentManager = fragment.getChildFragmentManager();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setItems(List<Story> articles, int articleNewIndex, int articleOldIndex, boolean fromUrl) {
        // articleOldIndex is a page index into the old pages, so the shown story must be read
        // before pages is rebuilt.
        Story currentStory = getBestStoryForIndex(articleOldIndex);
        this.articles = articles;
        spreads = buildSpreadPages(true);

        pages = (hasSpreads && allowSpreads)? spreads: buildSpreadPages(false);

        boolean storyIsArticle = false;
        // When the URL page was showing, old pages were empty and currentStory is null. The story
        // at articleNewIndex in the new list then stands in for that page. Its new page position
        // becomes urlItemPosition, so the page keeps URL_ITEM_ID.
        if ((currentStory == null) && (url != null) && (articleOldIndex == 0) && (articleNewIndex != -1)) {
            storyIsArticle = true;
            currentStory = articles.get(articleNewIndex);
        }

        if (currentStory != null) {
            int newPosition = getSpreadIndexOf(currentStory);
            if (storyIsArticle) {
                urlItemPosition = newPosition;
            }

            if (newPosition != -1) {
                // A story that moved, e.g. from page 0 to page 3, is reported with
                // notifyItemMoved(0, 3) and returns early. A story that stayed at the same index,
                // or was not found, falls through to a full refresh.
                if (articleOldIndex != newPosition) {
                    notifyItemMoved(articleOldIndex, newPosition);
                    if (fromUrl) {
                        // After arriving from a URL, the URL page is dropped, so the moved page
                        // now gets its story-based id from getItemId.
                        url = null;
                        urlItemPosition = -1;
                        notifyItemChanged(newPosition); // TODO: Needs to refresh the page left or right in the same spread!!
                    }
                    return;
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public Fragment createFragment(int position) {
        ContentFragment fragment = new ContentFragment();

        ContentFragmentArgs.Builder builder = new ContentFragmentArgs.Builder();
        builder.setSourceScreen(sourceScreen);
        // The left story of a pair is preferred; a pair with only a right page uses the right
        // story.
        if (!pages.isEmpty()) {
            builder.setFeedId(feedId);
            if ((pages.size() > 0) && (position < pages.size())) {
                Pair<Story, Story> storyPair = pages.get(position);
                Story activeSpread = (storyPair.first != null) ? storyPair.first : storyPair.second;
                builder.setStoryJson(activeSpread.toString());
            }
        } else if (url != null) {
            builder.setUrl(url);
        }
        fragment.setArguments(builder.build().toBundle());
        return fragment;
    }

    @Override
    public int getItemCount() {
        // Never zero: an empty pages list still yields one page, for the URL or a blank fragment.
        return pages.size() > 0? pages.size(): 1;
    }

    public ContentFragment getFragment(int position) {
        final long id = getItemId(position);
        // FragmentStateAdapter tags the fragments it adds with "f" plus the item id, so this finds
        // the live fragment only if it has been created.
        return (ContentFragment) fragmentManager.findFragmentByTag("f" + id);
    }

    /**
     * Matches stories by absolute URL and returns the index in articles. A null or unmatched story
     * returns 0, the same as the first article.
     */
    public int getStoryIndex(Story story) {
        if (story != null) {
            for (int idx = 0; idx < articles.size(); idx++) {
                Story spread = articles.get(idx);
                if (story.getAbsoluteUrl().equals(spread.getAbsoluteUrl())) {
                    return idx;
                }
            }
        }
        return 0;
    }

    public Story getBestStoryForIndex(int spreadIdx) {
        if ((spreadIdx >= 0) && (spreadIdx < pages.size())) {
            Pair<Story, Story> spread = pages.get(spreadIdx);
            // A spread may have only a right page
            return ((spread.first != null) ? spread.first: spread.second);
        }
        return null;
    }

    /**
     * Returns the first article index whose URL matches either side of the page's pair. For
     * example, pair (A, B) over articles [X, A, B] gives 1. An out-of-range page or no match gives
     * 0.
     */
    public int spreadIndexToStoryIndex(int spreadIdx) {
        if ((spreadIdx >= 0) && (spreadIdx < pages.size())) {
            Pair<Story, Story> spread = pages.get(spreadIdx);
            Story left = spread.first;
            for (int idx = 0; idx < articles.size(); idx++) {
                Story story = articles.get(idx);
                if (left != null) {
                    if (left.getAbsoluteUrl().equals(story.getAbsoluteUrl())) {
                        return idx;
                    }
                }

                if (spread.second != null) {
                    if (spread.second.getAbsoluteUrl().equals(story.getAbsoluteUrl())) {
                        return idx;
                    }
                }
            }
        }
        return 0;
    }

    public int getSpreadIndexOf(Story story) {
        return getSpreadIndexOf(story, -1);
    }

    /**
     * Returns the index of the first page holding the story on either side, compared by absolute
     * URL, or defaultVal when none does.
     */
    public int getSpreadIndexOf(Story story, int defaultVal) {
        for (int idx = 0; idx < pages.size(); idx++) {
            Pair<Story, Story> spread = pages.get(idx);
            if (spread.first != null) {
                if (spread.first.getAbsoluteUrl().equals(story.getAbsoluteUrl())) {
                    return idx;
                }
            }

            if (spread.second != null) {
                if (spread.second.getAbsoluteUrl().equals(story.getAbsoluteUrl())) {
                    return idx;
                }
            }
        }
        return defaultVal;
    }

    // This should only be used for looking in the pages array
    public Pair<Story, Story> getSpreadPagesContainingPdfUrl(String pdfUrl) {
        // Matching is by PDF URL, so a null or empty URL returns null instead of matching stories
        // without a PDF.
        if (TextUtils.isEmpty(pdfUrl)) {
            return null;
        }

        return pages.stream().filter(spread -> ((spread.first != null) && (spread.first.getPdfUrl().equals(pdfUrl))) ||
                                                ((spread.second != null) && (spread.second.getPdfUrl().equals(pdfUrl)))).findFirst().orElse(null);
    }

    // This is a convenience to ensure even when the current UI is not in split mode it returns the full spread pair
    // to allow bookmarking complete spread even though only one story is visible.
    public Pair<Story, Story> getFullSpreadPagesFromStory(Story story) {
        String pdfUrl = story.getPdfUrl();
        if (TextUtils.isEmpty(pdfUrl)) {
            return null;
        }

        // Searches spreads, not pages, so the full pair is found even when pages holds single
        // stories.
        return spreads.stream().filter(spread -> ((spread.first != null) && (spread.first.getPdfUrl().equals(pdfUrl))) ||
                                                 ((spread.second != null) && (spread.second.getPdfUrl().equals(pdfUrl)))).findFirst().orElse(null);
    }

    /**
     * Walks the articles once, keeping a pending left page in lastArticle. For example, with PDF
     * stories of affinity auto, auto, auto, none: s0 becomes (null, s0), s1 waits as a left page,
     * s2 closes (s1, s2), and s3 becomes (s3, null). With includeSpreads false, every story
     * becomes (story, null). hasSpreads is still set from each story's own affinity.
     */
    private ArrayList<Pair<Story, Story>> buildSpreadPages(boolean includeSpreads) {
        ArrayList<Pair<Story, Story>> spreads = new ArrayList<>();
        Story lastArticle = null;

        int index = 0;
        for (Story story : articles) {
            Story.SpreadAffinity affinity = story.getSpreadAffinity();
            if (affinity != Story.SpreadAffinity.none) {
                hasSpreads = true; // Any story with a spread affinity means spreads exist
            }

            if (!includeSpreads || TextUtils.isEmpty(story.getPdfUrl())) {
                affinity = Story.SpreadAffinity.none; // Ignore any spreads if not included or not PDF
            }

            if (affinity == Story.SpreadAffinity.none) {
                if (lastArticle != null) { // Closes a LEFT affinity spread
                    spreads.add(Pair.create(lastArticle, null));
                }
                spreads.add(Pair.create(story, null));
                lastArticle = null;
            } else if (affinity == Story.SpreadAffinity.auto) {
                if (index == 0) { // Always starts right
                    // lastArticle is always null at index 0, so the first story becomes a right
                    // page alone.
                    spreads.add(Pair.create(lastArticle, story));
                } else if (lastArticle != null) { // Closes a LEFT affinity spread
                    spreads.add(Pair.create(lastArticle, story));
                    lastArticle = null;
                } else { // Starts a LEFT affinity spread
                    lastArticle = story;
                }
            } else if (affinity == Story.SpreadAffinity.left) { // Starts a LEFT affinity spread
                if (lastArticle != null) { // Closes a LEFT affinity spread
                    spreads.add(Pair.create(lastArticle, null));
                }
                lastArticle = story;
            } else if (affinity == Story.SpreadAffinity.right) { // Completes a RIGHT affinity spread
                // A right page with no pending left page yields (null, story).
                spreads.add(Pair.create(lastArticle, story));
                lastArticle = null;
            }
            ++index;
        }

        // If a left spread is outstanding it needs to be put in a spread of its own
        if (lastArticle != null) {
            spreads.add(Pair.create(lastArticle, null));
        }
        return spreads;
    }

    @Override
    public long getItemId(int position) {
        // The URL page keeps its fixed id even after story pages appear.
        if ((urlItemPosition != -1) && (position == urlItemPosition)) {
            return URL_ITEM_ID;
        } else if (!pages.isEmpty() && (position < pages.size())) {
            Pair<Story, Story> spread = pages.get(position);
            // The id is a hash of both sides' absolute and PDF URLs, so an unchanged pair keeps
            // its id across rebuilds. Positions past the list fall back to the base id.
            String id = ((spread.first != null)? spread.first.getAbsoluteUrl() + spread.first.getPdfUrl(): "") +
                        ((spread.second != null)? spread.second.getAbsoluteUrl() + spread.second.getPdfUrl(): "");
            return id.hashCode();
        }
        return super.getItemId(position);
    }

    @Override
    public boolean containsItem(long itemId) {
        return (
            (!pages.isEmpty() && pages.stream().map(p -> getItemId(pages.indexOf(p))).collect(Collectors.toList()).contains(itemId)) ||
            (itemId == URL_ITEM_ID)
        );
    }
}
