package com.altero.pugpigbolt.domain

import org.json.JSONObject

/**
 * A successful [FeedResult]: the feeds and the metadata that came with them.
 */
class FeedSuccess(val feeds: List<FeedReference>, val metadata: JSONObject = JSONObject()) : FeedResult()
