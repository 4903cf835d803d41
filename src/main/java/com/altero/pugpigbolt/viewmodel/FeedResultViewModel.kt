/*
 * Supplies one screen with a feed result, built once from a dynamic string or mirrored from the
 * app's catalog feed state, and answers feed-reference and analytics screen-name lookups. The init
 * block picks the source. When the catalog feed is observed, onChanged copies each update into the
 * LiveData and onCleared detaches the observer. The nested Factory passes its arguments straight
 * through so a ViewModelProvider can build the class.
 */
package com.altero.pugpigbolt.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.altero.pugpigbolt.App
import com.altero.pugpigbolt.domain.FeedFailure
import com.altero.pugpigbolt.domain.FeedReference
import com.altero.pugpigbolt.domain.FeedResult
import com.altero.pugpigbolt.domain.FeedSuccess

/**
 * ViewModel for screens that directly present results of a feed
 */
class FeedResultViewModel(
    val group: String?,
    val feedId: String?,
    dynamicString: String?,
    private val analyticsScreenGroup: String,
    val analyticsTabGroup: String,
    val analyticsFilterGroup: String,
    val retainCarouselState: Boolean
) : ViewModel(), Observer<FeedResult> {

    private val _feedResult = MutableLiveData<FeedResult>()
    val feedResult: LiveData<FeedResult> = _feedResult

    init {
        if (dynamicString != null) {
            // Feeds are resolved against the configured timelines URL, and an empty list becomes a
            // NO_FEEDS failure rather than an empty success.
            val feeds = FeedReference.feedFromString(App.getConfig().timeLinesURL, dynamicString)
            _feedResult.value =
                if (feeds.isNotEmpty()) FeedSuccess(feeds) else FeedFailure(FeedFailure.Type.NO_FEEDS)
        } else {
            // observeForever is not bound to any lifecycle, so the removal in onCleared is what
            // ends the subscription.
            App.getCatalogFeed().state.observeForever(this)
        }
    }

    fun getAnalyticsScreenName(feedId: String?): String {
        val tabGroup = if (analyticsScreenGroup.isEmpty()) "UNKNOWN" else analyticsScreenGroup
        val screenId = if (feedId.isNullOrEmpty()) "UNKNOWN" else feedId

        // For example, screen group "news" with a null feedId gives "/t/news/UNKNOWN".
        return "/t/$tabGroup/$screenId"
    }

    /**
     * Collects a @see[FeedReference] for either a specific or first feed.
     *
     * @param feedId The feed ID of the feed to get a reference to.
     * @return Null if the feed can't be found or a reference to it.
     */
    fun getFeedReference(feedId: String? = null): FeedReference? {
        // Yields null while no result has arrived yet, or when the result is a failure.
        return feedResult.value?.fold(
            onSuccess = {
                if (feedId.isNullOrEmpty()) {
                    it.first()
                } else {
                    // Yields null when no reference has a matching identifier.
                    it.find { feedReference -> feedReference.identifier == feedId }
                }
            },
            onFailure = { null }
        )
    }

    override fun onChanged(value: FeedResult) {
        _feedResult.value = value
    }

    override fun onCleared() {
        App.getCatalogFeed().state.removeObserver(this)
        super.onCleared()
    }

    /**
     * Creates a [FeedResultViewModel] with the specified parameters.
     */
    class Factory(
        private val group: String?,
        private val feedId: String?,
        private val dynamicString: String?,
        private val analyticsScreenGroup: String,
        private val analyticsTabGroup: String,
        private val analyticsFilterGroup: String,
        private val retainCarouselState: Boolean
    ) : ViewModelProvider.Factory {

        /**
         * The cast is unchecked because this factory builds a FeedResultViewModel whatever class
         * is requested.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FeedResultViewModel(
                group,
                feedId,
                dynamicString,
                analyticsScreenGroup,
                analyticsTabGroup,
                analyticsFilterGroup,
                retainCarouselState
            ) as T
        }
    }
}
