package com.altero.pugpigbolt.domain

import com.altero.pugpigbolt.R
import com.altero.pugpigbolt.util.StringUtils

/**
 * A failed [FeedResult]. Without a [detail] the message is the localised text for the [type].
 */
class FeedFailure(val type: Type, private val detail: String? = null) : FeedResult() {

    /**
     * Each type carries the string resource used when no detail is given.
     */
    enum class Type(val messageId: Int) {
        NO_FEEDS(R.string.feed_failure_no_feeds),
        NO_AUTHORISED_FEEDS(R.string.feed_failure_no_authorised_feeds)
    }

    /**
     * The detail, when given, replaces the localised text. The text is looked up on every read.
     */
    val message: String
        get() = detail ?: StringUtils.getLocalisableString(type.messageId)
}
