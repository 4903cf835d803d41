/*
 * Converts JSON audio payloads into Media3 media items and back, keeping custom fields as string
 * extras under the keys declared here so the extension properties can read them again.
 * initMediaItem accepts either a flat payload with a url or one with id, source_uri and nested
 * metadata, rewriting the latter into the flat form before building. toPayload turns an item back
 * into a flat payload, and shareMediaItem sends the stored user-defined url through a share
 * chooser.
 */
package com.altero.pugpigaudio.domain

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata

import com.altero.pugpigaudio.util.AudioUriUtils
import com.altero.pugpigbolt.domain.Story
import com.altero.pugpigbolt.util.JSONUtils

import java.util.UUID

import org.json.JSONObject

/**
 * Returned by duration when the extra is missing or not a whole number.
 */
const val NO_DURATION = -1L

const val METADATA_ID = "com.altero.pugpigaudio.domain.METADATA_ID"
const val METADATA_URL = "url"
const val METADATA_USER_DEFINED_URL = "url_source"
const val METADATA_IMAGE = "image"
const val METADATA_IMAGE_URI = "image_uri"
const val METADATA_STORY = "story"
const val METADATA_SUBTITLE = "subtitle"
const val METADATA_TITLE = "title"
const val METADATA_DURATION = "length"

fun MediaItem.getTitle(): String = mediaMetadata.title?.toString() ?: ""

val MediaItem.subtitle: String
    get() = mediaMetadata.subtitle?.toString() ?: ""

/**
 * Duration is stored as a string under "length", so "1200" gives 1200 and "abc" gives NO_DURATION.
 */
val MediaItem.duration : Long
    get() = mediaMetadata.extras?.getString(METADATA_DURATION)?.toLongOrNull() ?: NO_DURATION

val MediaItem.userDefinedUrl : String?
    get() = mediaMetadata.extras?.getString(METADATA_USER_DEFINED_URL)

val MediaItem.artworkUri: Uri?
    get() = mediaMetadata.artworkUri

/**
 * An empty stored story string yields null rather than a Story.
 */
val MediaItem.story : Story?
    get() = mediaMetadata.extras?.getString(METADATA_STORY)?.let { if (it.isNotEmpty()) Story(it) else null }

/**
 * Returns MediaItem.EMPTY for an empty payload, or for a payload without url that lacks id or
 * source_uri.
 */
fun initMediaItem(mediaItemPayload: JSONObject, story: Story? = null): MediaItem {
    var metadataBundle = JSONUtils.parse(mediaItemPayload.toString())
    if (metadataBundle.length() == 0) {
        return MediaItem.EMPTY
    }

    //Payloads without a url carry id, source_uri and a nested metadata object
    if (metadataBundle.optString("url").isEmpty()) {
        val id = metadataBundle.optString("id")
        val url = metadataBundle.optString("source_uri")
        if (id.isNullOrEmpty()) return MediaItem.EMPTY
        if (url.isNullOrEmpty()) return MediaItem.EMPTY
        // The nested metadata object replaces the bundle, so the fields copied into it below must
        // use the keys the loop reads.
        val metadata = JSONUtils.getJSONObject(metadataBundle,"metadata")
        JSONUtils.put(metadata, METADATA_ID, id)
        JSONUtils.put(metadata, METADATA_URL, url)
        metadataBundle.optString("title").takeIf { it.isNotEmpty() }?.let {
            JSONUtils.put(metadata, METADATA_TITLE, it)
        }
        metadata.optString("com.altero.pugpigbolt.util.AudioUtil.AUDIO_STORY").takeIf { it.isNotEmpty() }?.let {
            JSONUtils.put(metadata, METADATA_STORY, it)
        }
        // The image uri is wrapped as {"url": uri} under image so the METADATA_IMAGE branch picks
        // it up like a flat payload's image.
        metadata.optString(METADATA_IMAGE_URI).takeIf { it.isNotEmpty() }?.let { uri ->
            val image = JSONObject()
            JSONUtils.put(image, "url", uri)
            JSONUtils.put(metadata, METADATA_IMAGE, image)
        }
        metadataBundle = metadata
    }
    // Without an id a random UUID is used, so building twice from the same id-less payload gives
    // two different ids; the id also serves as tag and cache key.
    val uniqueId = metadataBundle.optString(METADATA_ID, UUID.randomUUID().toString())
    val uri = metadataBundle.optString(METADATA_URL)

    val mediaItemBuilder = MediaItem.Builder()
            .setMediaId(uniqueId)
            .setUri(uri)
            .setTag(uniqueId)
            .setCustomCacheKey(uniqueId)

    val metadataBuilder = MediaMetadata.Builder()
    val extrasBundle = Bundle()

    // An explicit story argument takes precedence over any story string in the payload.
    val storyModel : Story? = story ?: metadataBundle.optString(METADATA_STORY).let { if (it.isNotEmpty()) Story(it) else null }
    storyModel?.let {
        extrasBundle.putString("pugpigEditionName#5", it.feedId)
        extrasBundle.putString(METADATA_STORY, it.toString())
    }
    var title : String? = null
    var subtitle : String? = null
    var imageUrl : String? = null
    val iterator : Iterator<String> = metadataBundle.keys()
    // url, story, action and index are skipped, title, subtitle, user-defined url and image are
    // handled specially, and every other key is copied into extras as a string.
    while (iterator.hasNext()) {
        val key = iterator.next()
        when (key) {
            METADATA_URL -> continue
            METADATA_TITLE -> title = metadataBundle.optString(key)
            METADATA_SUBTITLE -> subtitle = metadataBundle.optString(key)
            METADATA_STORY -> continue
            "action" -> continue
            METADATA_USER_DEFINED_URL ->  {
                val userDefinedUrl = metadataBundle.optString(key)
                if (storyModel != null && userDefinedUrl.isNotEmpty()) {
                    // With a story present, a relative user-defined url is resolved against it;
                    // otherwise it is stored unchanged.
                    extrasBundle.putString(METADATA_USER_DEFINED_URL,storyModel.resolveRelativeUrl(userDefinedUrl))
                } else {
                    extrasBundle.putString(METADATA_USER_DEFINED_URL,userDefinedUrl)
                }
            }
            METADATA_IMAGE -> {
                // A non-object image value leaves imageUrl unset; an object without url gives an
                // empty string, which later becomes Uri.EMPTY.
                imageUrl = metadataBundle.optJSONObject(key)?.optString("url") ?: continue
            }
            "index" -> continue
            else -> extrasBundle.putString(key, metadataBundle.optString(key))
        }
    }

    // Title and subtitle go into both metadata and extras, so toPayload writes them back from the
    // extras.
    metadataBuilder.setTitle(title ?: "")
    extrasBundle.putString(METADATA_TITLE, title ?: "")

    metadataBuilder.setArtist(subtitle ?: "")
    metadataBuilder.setSubtitle(subtitle ?: "" )
    extrasBundle.putString(METADATA_SUBTITLE, subtitle ?: "" )

    // With no image the extra holds Uri.EMPTY's string form.
    val iconUri = if( imageUrl.isNullOrEmpty()) Uri.EMPTY else Uri.parse(imageUrl)
    extrasBundle.putString(METADATA_IMAGE_URI, iconUri.toString())
    metadataBuilder.setArtworkData(ByteArray(0), MediaMetadata.PICTURE_TYPE_MEDIA)
    metadataBuilder.setArtworkUri(iconUri)

    metadataBuilder.setExtras(extrasBundle)

    mediaItemBuilder.setMediaMetadata(metadataBuilder.build())

    return mediaItemBuilder.build()
}

/**
 * Extras are written last, so any extra key overrides the id, url, story or image written before
 * it.
 */
fun MediaItem.toPayload(): JSONObject {
    return JSONObject().also {
        JSONUtils.put(it, METADATA_ID, this.mediaId)
        it.put(METADATA_URL, localConfiguration?.uri.toString())
        story?.let { story ->  JSONUtils.put(it, METADATA_STORY, story.toString() ) }
        val uri = artworkUri
        val imageBundle = JSONObject()
        JSONUtils.put(imageBundle, "url", uri)
        JSONUtils.put(it, METADATA_IMAGE, imageBundle)
        val extras = mediaMetadata.extras
        if (extras !=null ) {
            extras.keySet().forEach { key ->
                JSONUtils.put( it, key, extras.getString(key) )
            }
        }
    }
}

/**
 * Does nothing unless AudioUriUtils.isShareable accepts the url; the chooser gets no title.
 */
fun MediaItem.shareMediaItem(context: Context) {
    val url = userDefinedUrl
    if (AudioUriUtils.isShareable(url)) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, getTitle())
            putExtra(Intent.EXTRA_TEXT, url)
        }
        context.startActivity(Intent.createChooser(intent, null))
    }
}
