/*
 * Pages through a list of feeds, one FeedTimelineFragment per feed. Item ids are the hash codes of
 * the feed identifiers, or the position when a feed has none. An optional (feed id, story id)
 * anchor is handed to the first created fragment whose feed matches, then cleared. setFeeds swaps
 * the list and redraws every page. Lookups by feed id, collection parent and position serve
 * callers that need a tab's feed, title or fragment.
 */
package com.altero.pugpigbolt.ui.adapter;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.altero.pugpigbolt.domain.FeedReference;
import com.altero.pugpigbolt.ui.fragment.FeedTimelineFragment;

import java.util.ArrayList;
import java.util.stream.IntStream;

public class TimelinePagerAdapter extends FragmentStateAdapter {

    private ArrayList<FeedReference> feeds;
    /**
     * Pair of feed identifier and the story id to open in that feed; null once used or when none
     * was given.
     */
    private Pair<String, String> storyAnchor;
    private final FragmentManager fragmentManager;

    /**
     * Upper bound on tab title length, ellipsis included.
     */
    private static final int maxTitleLength = 30;

    public TimelinePagerAdapter(@NonNull Fragment fragment, @NonNull ArrayList<FeedReference> feeds, @Nullable Pair<String, String> storyAnchor) {
        super(fragment);
        fragmentManager = fragment.getChildFragmentManager();
        this.feeds = feeds;
        this.storyAnchor = storyAnchor;
    }

    @Override
    public int getItemCount() {
        return feeds.size();
    }

    @Override
    public Fragment createFragment(int position) {
        FeedReference reference = feeds.get(position);

        // A feed without an identifier gets an empty feed id.
        String feedId = (reference.identifier != null)? reference.identifier: "";
        String anchorStoryId = null;
        if ((storyAnchor != null) && (reference.identifier != null) &&
            reference.identifier.equals(storyAnchor.first)) {
            anchorStoryId = storyAnchor.second;
            // Clearing the anchor makes it one-shot, so later or recreated fragments for that feed
            // start without it.
            storyAnchor = null;
        }
        return FeedTimelineFragment.create(feedId, anchorStoryId);
    }

    @Override
    public boolean containsItem(long itemId) { return (IntStream.range(0, feeds.size()).anyMatch(i -> getItemId(i) == itemId)); }
    public FeedReference firstFeedWithId(String id) { return feeds.stream().filter(f -> (f.identifier != null) && (f.identifier.equals(id))).findFirst().orElse(null); }
    /**
     * Feeds without an identifier are skipped even if their collection parents match.
     */
    public FeedReference firstFeedWithCollectionParent(String cId) { return  feeds.stream().filter(f -> (f.identifier != null) && (f.collectionParents.contains(cId))).findFirst().orElse(null); }

    public CharSequence getPageTitle(int position) {
        if ((position >= 0) && (position < feeds.size())) {
            FeedReference f = feeds.get(position);
            String title = f.title;
            // The draft prefix counts toward the length limit.
            if (f.isDraft) {
                title = "[Draft] " + title;
            }

            // A 40-character title becomes its first 29 characters, trimmed, plus an ellipsis, at
            // most 30 characters in all.
            if (title.length() > maxTitleLength) {
                return title.substring(0, maxTitleLength - 1).trim() + "\u2026"; // Ellipsis
            }
            return title;
        }
        return null;
    }

    public String getFeedId(int position) {
        if ((position >= 0) && (position < feeds.size())) {
            return feeds.get(position).identifier;
        }
        return null;
    }

    public FeedReference getFeed(int position) {
        if ((position >= 0) && (position < feeds.size())) {
            return feeds.get(position);
        }
        return null;
    }

    public Boolean isHidden(int position) {
        if ((position < 0) || (position >= feeds.size())) { // Out-of-range tabs count as hidden
            return true;
        }
        return feeds.get(position).isHidden();
    }

    public int indexOfFeedId(String feedId) {
        // Returns the position of the first feed with that identifier, or -1.
        return feeds.stream().filter(f -> (f.identifier != null) && (f.identifier.equals(feedId))).findFirst().map(f -> feeds.indexOf(f)).orElse(-1);
    }

    public void setFeeds(ArrayList<FeedReference> feeds) {
        this.feeds = feeds;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        FeedReference f = feeds.get(position);
        // Must produce the same ids that getFragment uses to build its tag.
        return (f.identifier != null)? f.identifier.hashCode(): position;
    }

    public FeedTimelineFragment getFragment(int position) {
        String id = getFeedId(position);
        // Position is used as the id when the position is out of range or the feed has no
        // identifier.
        final long tid = (id != null)? id.hashCode(): position;
        return (FeedTimelineFragment) fragmentManager.findFragmentByTag("f" + tid);
    }
}
