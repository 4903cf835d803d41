package com.altero.pugpigbolt.domain

import com.altero.pugpigbolt.App
import org.json.JSONObject

/**
 * Represents the result of an attempt to update the feeds: either a [FeedSuccess] or a
 * [FeedFailure].
 */
sealed class FeedResult {

    /**
     * Returns the result of applying [onSuccess] to this [FeedResult]
     * if it was a success, and applying [onFailure] to this [FeedResult] if it was a failure.
     * On success, feeds are limited to the app's timeline sets when any are configured.
     */
    fun <T> fold(onSuccess: (List<FeedReference>) -> T,
                 onFailure: (FeedFailure) -> T): T =
        when (this) {
            is FeedSuccess -> onSuccess(run {
                // Throws if timeline sets were never loaded; an empty set means no timeline
                // filtering.
                val timelineSets = App.getTimelineSets()!!
                if (timelineSets.isNotEmpty()) {
                    feeds.filter {
                        // Feeds with no timeline sets are always kept; others need at least one
                        // set in common with the app.
                        it.timelineSets.isEmpty() ||
                                it.timelineSets.any { set -> timelineSets.contains(set) }
                    }
                } else {
                    feeds
                }
            })
            is FeedFailure -> onFailure(this)
        }

    fun map(transform: (List<FeedReference>) -> List<FeedReference>): FeedResult =
        when (this) {
            is FeedSuccess -> FeedSuccess(transform(feeds), metadata)
            is FeedFailure -> this
        }

    fun filteredByAuthorisedFeeds(): FeedResult {
        if (this is FeedFailure) return this
        with(map { feeds -> feeds.filter { it.isAuthorised } }) {
            // Folding applies the timeline filter, so feeds that are authorised but outside the
            // timeline sets still count as none and yield NO_AUTHORISED_FEEDS.
            return if (fold({ it.isNotEmpty() }, { false })) {
                this
            } else {
                FeedFailure(FeedFailure.Type.NO_AUTHORISED_FEEDS)
            }
        }
    }

    fun filteredById(id: String): FeedResult {
        // Unlike the other filters, an empty match stays a success with an empty list.
        return map { feeds -> feeds.filter { it.id == id } }
    }

    private fun filteredByGroup(group: String): FeedResult {
        if (this is FeedFailure) return this
        with(map { feeds -> feeds.filter { it.group == group } }) {
            return if (fold({ it.isNotEmpty() }, { false })) {
                this
            } else {
                FeedFailure(FeedFailure.Type.NO_FEEDS)
            }
        }
    }

    /**
     * Returns a [FeedResult] that only contains [FeedReference]s available to be shown on this
     * device and for the supplied [group]. If this [FeedResult] is a failure, it returns that
     * failure instead. If there are NO authorised feeds, it will return a failure.
     */
    fun filteredByAuthorisedFeedsForGroup(group: String): FeedResult =
        filteredByAuthorisedFeeds().filteredByGroup(group)

    /**
     * Filter this [FeedResult] by non-empty [group] and order it with [orderedFeedIds] from
     * settings. Returns a failure if there are no authorised feeds. Falls back to filtering by
     * [group] if there are no [orderedFeedIds].
     */
    fun filteredByAuthorisedOrderedFeedsForGroup(group: String?): FeedResult {
        // A null or empty group is a failure before any settings lookup.
        if (group.isNullOrEmpty()) return FeedFailure(FeedFailure.Type.NO_FEEDS)
        val orderedFeedIds = FeedReference.orderedFeedIdsFromSettings(group) ?:
                return filteredByAuthorisedFeedsForGroup(group)
        // Position of each feed id in the configured order
        val feedOrder = orderedFeedIds.mapIndexed { index, s -> s to index }.toMap()
        // Group filter runs first so a group with no feeds fails as NO_FEEDS rather than
        // NO_AUTHORISED_FEEDS. Feeds missing from the configured order get a null key, which
        // sortedBy places first, keeping their relative order; e.g. order [b, a] with feeds a, c,
        // b gives c, b, a.
        return filteredByGroup(group)
            .filteredByAuthorisedFeeds()
            .map { feeds -> feeds.sortedBy { feedOrder[it.id] } }
    }

    /**
     * Returns a [JSONObject] representation of the metadata related to this result.
     */
    fun metadata(): JSONObject =
        when (this) {
            is FeedSuccess -> metadata
            is FeedFailure -> JSONObject()
        }
}
