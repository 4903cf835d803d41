/*
 * Keeps the set of fully downloaded feeds and everything tied to them, persists it as JSON, and
 * trims the download cache around it. A download starts as a uniquely named WorkManager request.
 * As the delegate of FeedAssetsDownload and of the Enqueuer, this class lists a feed's assets in
 * assetsAnd304For, queues or cancels their URLs, and routes each didDownload answer back to every
 * identifier waiting on that URL. Progress reports go through updateProgress, which broadcasts
 * them and, once a download ends cleanly, adds the feed to downloadedIdentifiers through
 * markDownloaded. runGarbageCollection later removes archived or unreachable editions and keeps in
 * the cache only the assets of the editions left, plus the force-keep list. The maps are guarded
 * by this object's lock and downloadedIdentifiers by its own lock; save runs after each change.
 */
package com.altero.pugpigbolt.domain

import android.os.Bundle
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.altero.pugpig.util.UserDefaults
import com.altero.pugpigbolt.App
import com.altero.pugpigbolt.android.AppBroadcastReceiver
import com.altero.pugpigbolt.io.TextStore
import com.altero.pugpigbolt.net.DownloadMethod
import com.altero.pugpigbolt.net.NewDownloader
import com.altero.pugpigbolt.util.IRunnableWith2
import com.altero.pugpigbolt.util.JSONUtils
import com.altero.pugpigbolt.work.FeedAssetsDownload
import com.google.common.util.concurrent.ListenableFuture
import java.io.File
import java.io.IOException
import java.time.Duration
import java.time.Instant
import java.time.Period
import java.time.ZonedDateTime
import java.time.format.DateTimeParseException
import java.time.temporal.TemporalAmount
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONArray
import org.json.JSONObject

/**
 * The editions (and other feeds) whose assets are downloaded for offline reading: their download
 * progress, where the reader was in each, when each was last read, and the garbage collection of
 * the cache that keeps their assets and drops the rest.
 *
 * The library persists in [libraryFile]; the reading state in [editionUserStateFile].
 */
class EditionLibrary(libraryFile: File, editionUserStateFile: File, val downloader: NewDownloader) :
    FeedAssetsDownload.Delegate, Enqueuer.Delegate {

    companion object {
        private const val ENQUEUER_CAPACITY = 4
        /** Bytes of cache kept beyond the preserved assets when the cache is collected. */
        private const val CACHE_TARGET_SIZE = 100L * 1024 * 1024
        /**
         * The stored value is the text of a Period or Duration, or an empty string for
         * keep-forever; see autoArchivePeriod.
         */
        private const val AUTO_ARCHIVE_PERIOD_KEY = "com.altero.pugpigbolt.editionlibrary.autoArchivePeriod"
        /**
         * The unique work name is this prefix plus the identifier, so download, prefetch,
         * cancelEditionDownload and undownload all address the same request for one identifier.
         */
        private const val WORK_NAME_PREFIX = "com.altero.pugpigbolt.editionlibrary.download."
    }

    /**
     * Download state of one edition, as the storefront shows it.
     */
    class DownloadProgress(
        val isDownloading: Boolean = false,
        val assetsDownloaded: Int = 0,
        val assetsTotal: Int = 1,
        error: String? = null,
    ) {
        /** The fraction of assets downloaded, from 0 to 1. */
        val progress: Double
            get() = if (assetsTotal > 0) assetsDownloaded.toDouble() / assetsTotal else 0.0

        /**
         * Null when the download had no error; updateProgress never treats a progress with an
         * error as complete. With the defaults (0 of 1 assets, not downloading) a progress reads
         * 0.0 and counts as not downloaded.
         */
        val downloadError: String? = error
    }

    /**
     * Where the reader was in an edition, so that reopening it returns there.
     */
    class EditionUserState(val storyURL: String?, val partition: String?)

    /**
     * save rewrites the whole library JSON here and load reads it once; reader positions go to
     * their own file.
     */
    private val libraryStore = TextStore(libraryFile)
    private val editionUserStateStore = TextStore(editionUserStateFile)

    /**
     * A single named thread; garbage collection runs on it, so two collections never overlap.
     */
    override val delegateExecutor: Executor =
        Executors.newSingleThreadExecutor { runnable -> Thread(runnable, "com.altero.editionlibrary.delegate") }

    /**
     * Identifiers of the feeds downloaded in full. The set itself is the lock for reading or
     * changing it.
     */
    val downloadedIdentifiers: MutableSet<String> = mutableSetOf()

    /** When each edition was last read, or downloaded if later: auto-archiving counts from here. */
    private val lastReadDates = mutableMapOf<String, Long>()
    /** The asset URLs last listed for each feed, the feed itself included. */
    private val editionAssets = mutableMapOf<String, Set<HttpUrl>>()
    /**
     * Editions no longer in any storefront; runGarbageCollection removes those still downloaded,
     * and a fresh download clears the mark.
     */
    private val allowedForGarbageCollection = mutableSetOf<String>()
    /**
     * The last progress reported per identifier; remove resets an edition to a default,
     * not-downloading entry rather than dropping it.
     */
    private val progressById = mutableMapOf<String, DownloadProgress>()
    private val userStates = mutableMapOf<String, EditionUserState>()
    /**
     * Replaced as a whole and read by the collection under the same lock.
     */
    private var forceKept: Set<HttpUrl> = emptySet()
    /** Callbacks waiting for each queued URL, with the identifier that queued it. */
    private val delegates = mutableMapOf<HttpUrl, MutableList<Pair<String, IRunnableWith2<HttpUrl, Throwable>>>>()

    /**
     * Built with this object as its delegate before init runs, but started only in init, after
     * load has filled the maps.
     */
    private val enqueuer = Enqueuer(ENQUEUER_CAPACITY, downloader, this)

    val editionUserState: Map<String, EditionUserState>
        /**
         * Returns a copy taken under the lock, so callers can iterate it while setEditionUserState
         * writes.
         */
        @Synchronized get() = HashMap(userStates)

    /**
     * How long a downloaded edition is kept after it was last read; null keeps editions forever.
     */
    var autoArchivePeriod: TemporalAmount?
        get() {
            // No stored value means no choice was ever made, so the configured default applies.
            val text = UserDefaults.settings.getString(AUTO_ARCHIVE_PERIOD_KEY, null)
                ?: return App.getConfig().autoArchive.defaultOption
            // An empty string is what the setter stores for null, meaning keep forever.
            return if (text.isEmpty()) null else parsePeriod(text)
        }
        set(value) {
            // Period and Duration print their ISO-8601 text (P30D, PT12H), which parsePeriod reads
            // back.
            UserDefaults.settings.edit().putString(AUTO_ARCHIVE_PERIOD_KEY, value?.toString() ?: "").apply()
        }

    init {
        // Loads before the enqueuer starts, so queued work sees the saved library.
        load()
        // A daemon thread does not keep the JVM from exiting.
        enqueuer.isDaemon = true
        enqueuer.start()
    }

    /**
     * URLs the garbage collection always keeps, whatever the library holds.
     */
    @Synchronized
    fun setForceKeepList(urls: Set<HttpUrl>) {
        forceKept = urls
    }

    /**
     * Downloads an edition's assets in a background work request; a download already running for
     * it goes on.
     */
    fun download(editionId: String, method: DownloadMethod) {
        enqueueWork(editionId, method, ExistingWorkPolicy.KEEP)
    }

    /**
     * Downloads a feed's assets after its feed changed; a download already running for it is
     * replaced, so the new asset list is used.
     */
    fun prefetch(feedId: String, method: DownloadMethod) {
        enqueueWork(feedId, method, ExistingWorkPolicy.REPLACE)
    }

    private fun enqueueWork(identifier: String, method: DownloadMethod, policy: ExistingWorkPolicy) {
        // The input data carries the identifier and the download method for the worker.
        val request = OneTimeWorkRequest.Builder(FeedAssetsDownload::class.java)
            .setInputData(FeedAssetsDownload.inputData(identifier, method))
            .build()
        // One unique name per identifier, so the policy decides what happens to a request already
        // queued under that name.
        WorkManager.getInstance(App.getContext()).enqueueUniqueWork(WORK_NAME_PREFIX + identifier, policy, request)
    }

    fun cancelEditionDownload(editionId: String) {
        // Only the work request is cancelled; the edition's library entry is left as it is.
        WorkManager.getInstance(App.getContext()).cancelUniqueWork(WORK_NAME_PREFIX + editionId)
        App.getAnalytics().trackEditionDownloadCancelled(editionId)
    }

    /**
     * Removes an edition from the library; its assets go at the next garbage collection, which
     * runs now.
     */
    fun undownload(editionId: String) {
        WorkManager.getInstance(App.getContext()).cancelUniqueWork(WORK_NAME_PREFIX + editionId)
        remove(editionId)
        App.getAnalytics().trackEditionDeleted(editionId)
        // The collection runs on the delegate thread, so this returns before it finishes.
        runGarbageCollection()
    }

    fun undownloadAll() {
        // The identifiers are copied under their lock first, because remove changes the set while
        // this loop runs.
        val editionIds = synchronized(downloadedIdentifiers) { downloadedIdentifiers.toList() }
        editionIds.forEach { remove(it) }
        App.getAnalytics().trackDeleteAllEditions()
        runGarbageCollection()
    }

    /**
     * Drops the edition from every per-edition record and saves. It then reports a default
     * progress (0 of 1 assets, not downloading), so listeners see it as not downloaded and
     * updateProgress does not mark it downloaded again. Its reader position in userStates is kept.
     */
    private fun remove(editionId: String) {
        synchronized(downloadedIdentifiers) { downloadedIdentifiers.remove(editionId) }
        synchronized(this) {
            lastReadDates.remove(editionId)
            editionAssets.remove(editionId)
            allowedForGarbageCollection.remove(editionId)
        }
        save()
        updateProgress(editionId, DownloadProgress())
    }

    /**
     * Lets the next garbage collection remove these editions (they are in no storefront any more).
     */
    fun markAllowForGarbageCollection(ids: Set<String>) {
        synchronized(this) { allowedForGarbageCollection.addAll(ids) }
        save()
    }

    /**
     * On a background thread: archives the editions not read within [autoArchivePeriod], removes
     * those allowed for garbage collection, then trims the cache, keeping the force-keep list and
     * the assets of the editions (and saved stories) still in the library.
     */
    fun runGarbageCollection() {
        delegateExecutor.execute {
            val period = autoArchivePeriod
            // ZonedDateTime is used because Instant cannot subtract a Period of months or years.
            // With P30D, an edition last read 40 days ago falls before the cutoff and is archived;
            // with no period, archiveBefore is null and nothing is archived.
            val archiveBefore = period?.let { ZonedDateTime.now().minus(it).toInstant().toEpochMilli() }
            val downloaded = synchronized(downloadedIdentifiers) { downloadedIdentifiers.toList() }
            // Both lists come from one hold of the lock. An edition with no last-read date counts
            // as read at time 0, so it is archived whenever a period is set.
            val (archived, unreachable) = synchronized(this) {
                Pair(
                    downloaded.filter { archiveBefore != null && (lastReadDates[it] ?: 0L) < archiveBefore },
                    downloaded.filter { allowedForGarbageCollection.contains(it) },
                )
            }
            archived.forEach {
                remove(it)
                App.getAnalytics().trackEditionAutoArchived(it)
            }
            // Editions already archived are skipped, so each one is removed and counted only once.
            unreachable.minus(archived.toSet()).forEach { remove(it) }

            // markDownloaded never adds the saved stories feed to downloadedIdentifiers, so it is
            // added here to keep its assets too.
            val kept = synchronized(downloadedIdentifiers) { downloadedIdentifiers.toSet() } + StoryManager.getSavedFeedId()
            val preserved = synchronized(this) {
                // An identifier with no listed assets adds nothing; each list also holds the
                // feed's own URL, so kept feeds stay cached.
                forceKept + kept.flatMap { editionAssets[it] ?: emptySet() }
            }
            downloader.cache.reduceCacheSizeByRemovingOldestItems(CACHE_TARGET_SIZE, preserved)
        }
    }

    fun updateLastReadDate(editionId: String) {
        synchronized(this) { lastReadDates[editionId] = Instant.now().toEpochMilli() }
        save()
    }

    @Synchronized
    fun setEditionUserState(feedId: String, storyUrl: String, partition: String?) {
        // The whole map is rewritten under the same lock on every call, so the file always holds
        // every reader position; a null partition is left out, because JSONObject.put drops a key
        // whose value is null.
        userStates[feedId] = EditionUserState(storyUrl, partition)
        val json = JSONObject()
        userStates.forEach { (id, state) ->
            json.put(id, JSONObject().put("storyURL", state.storyURL).put("partition", state.partition))
        }
        editionUserStateStore.write(json.toString())
    }

    /**
     * The download state of an edition: the last one reported, else complete for a downloaded
     * edition and none for any other.
     */
    fun progress(editionId: String): DownloadProgress {
        val downloaded = synchronized(downloadedIdentifiers) { downloadedIdentifiers.contains(editionId) }
        // For example, a downloaded edition with nothing reported since launch gets 1 of 1 assets
        // (progress 1.0); any other edition gets 0 of 1 (progress 0.0).
        return synchronized(this) { progressById[editionId] } ?: DownloadProgress(assetsDownloaded = if (downloaded) 1 else 0)
    }

    /**
     * Records an edition's download progress and tells the storefront. A download that ended with
     * every asset and no error puts the edition in the library.
     */
    fun updateProgress(identifier: String, progress: DownloadProgress) {
        synchronized(this) { progressById[identifier] = progress }
        // Complete means not downloading, no error, and at least as many assets as expected: 12 of
        // 12 marks the edition, but 11 of 12 or 12 of 12 with an error does not.
        if (!progress.isDownloading && progress.downloadError == null && progress.assetsDownloaded >= progress.assetsTotal) {
            markDownloaded(identifier)
        }

        // A broadcast goes out for every report, including the resets sent by remove.
        val extras = Bundle()
        extras.putString("editionId", identifier)
        extras.putBoolean("downloading", progress.isDownloading)
        extras.putDouble("progress", progress.progress)
        extras.putString("downloadError", progress.downloadError)
        AppBroadcastReceiver.sendBroadcast(App.getBroadcastManager(), AppBroadcastReceiver.Action.EditionUpdate, extras)
    }

    private fun markDownloaded(identifier: String) {
        // The saved stories are kept up to date like an edition, but are not an edition that can
        // be deleted, archived or found unreachable.
        if (identifier == StoryManager.getSavedFeedId()) return
        synchronized(downloadedIdentifiers) { downloadedIdentifiers.add(identifier) }
        synchronized(this) {
            // maxOf keeps a read date later than now; otherwise the download time counts as the
            // last read, so a fresh download is not archived at once.
            lastReadDates[identifier] = maxOf(lastReadDates[identifier] ?: 0L, Instant.now().toEpochMilli())
            // A downloaded edition is reachable again, so an earlier mark must not remove it.
            allowedForGarbageCollection.remove(identifier)
        }
        save()
    }

    /**
     * Fetches the feed of [identifier] and lists its assets: the stories, thumbnails, PDF pages
     * and prefetch URLs. The flag tells whether the feed was unchanged (a 304).
     */
    fun assetsAnd304For(identifier: String): ListenableFuture<Pair<Set<HttpUrl>, Boolean>> =
        CallbackToFutureAdapter.getFuture { completer ->
            StoriesFeed.fetch(identifier) { response ->
                if (!response.isSuccessful) {
                    // A failure that carries no error of its own still fails the future, with an
                    // IOException naming the identifier.
                    completer.setException(response.error ?: IOException("The feed of $identifier could not be fetched"))
                } else {
                    val assets = assetsOf(response)
                    // Stored together with the feed's own URL, so garbage collection keeps the
                    // feed too; the set returned leaves it out.
                    synchronized(this) { editionAssets[identifier] = assets + listOfNotNull(response.url) }
                    save()
                    // True in the flag means the feed had not changed.
                    completer.set(Pair(assets, !response.hasChanged()))
                }
            }
            "assetsAnd304For $identifier"
        }

    private fun assetsOf(response: StoriesFeed.Response): Set<HttpUrl> {
        // Strings are collected first and parsed at the end, so duplicates collapse and anything
        // toHttpUrlOrNull cannot read as an http or https URL is dropped.
        val urls = mutableSetOf<String>()
        for (story in response.storyList) {
            if (!story.url.isNullOrEmpty()) {
                urls.add(story.absoluteUrl)
            }
            urls.add(story.thumbnailUrl)
            urls.add(story.alternateThumbnailUrl)
            urls.add(story.alternateUrl)
            urls.add(story.pdfUrl)
            // Prefetch URLs are resolved against the story before they are parsed.
            story.prefetchURLs.forEach { urls.add(story.resolveRelativeUrl(it)) }
        }
        return urls.mapNotNull { it.toHttpUrlOrNull() }.toSet()
    }

    override fun download(urls: Set<HttpUrl>, identifier: String, downloadMethod: DownloadMethod?, delegate: IRunnableWith2<HttpUrl, Throwable>) {
        synchronized(delegates) {
            // One URL may be awaited by several identifiers; every waiter is recorded before the
            // URL is queued, so no result can arrive before its callback is registered.
            urls.forEach { delegates.getOrPut(it) { mutableListOf() }.add(Pair(identifier, delegate)) }
        }
        enqueuer.addToQueue(urls, identifier, downloadMethod)
    }

    /**
     * Stops waiting for these URLs on behalf of [identifier]; those no other download waits for
     * leave the queue.
     */
    override fun cancel(urls: Set<HttpUrl>, identifier: String) {
        val unwanted = synchronized(delegates) {
            urls.filter { url ->
                val waiting = delegates[url] ?: return@filter true
                // Example: a URL awaited by A and B stays queued after a cancel for A; a later
                // cancel for B empties its list, drops it and cancels the URL. A URL with no
                // waiters at all is cancelled as well.
                waiting.removeAll { it.first == identifier }
                if (waiting.isEmpty()) delegates.remove(url)
                waiting.isEmpty()
            }.toSet()
        }
        enqueuer.cancel(unwanted)
    }

    override fun didDownload(url: HttpUrl, error: Throwable?) {
        // The entry is taken out under the lock, so each callback runs once, outside the lock; a
        // result for a URL that no one awaits is ignored.
        val waiting = synchronized(delegates) { delegates.remove(url) } ?: return
        waiting.forEach { (_, delegate) -> delegate.run(url, error) }
    }

    private fun parsePeriod(text: String): TemporalAmount =
        try {
            // P30D parses as a Period; PT12H makes Period.parse throw and is read by
            // Duration.parse. Text that neither accepts throws from Duration.parse.
            Period.parse(text)
        } catch (e: DateTimeParseException) {
            Duration.parse(text)
        }

    private fun load() {
        // Each section is optional, so a library missing a key loads with that part empty.
        val library = JSONUtils.parse(libraryStore.read())
        library.optJSONArray("downloaded")?.let { ids ->
            for (i in 0 until ids.length()) downloadedIdentifiers.add(ids.getString(i))
        }
        library.optJSONArray("allowGarbageCollection")?.let { ids ->
            for (i in 0 until ids.length()) allowedForGarbageCollection.add(ids.getString(i))
        }
        library.optJSONObject("lastRead")?.let { dates ->
            dates.keys().forEach { lastReadDates[it] = dates.getLong(it) }
        }
        library.optJSONObject("assets")?.let { assets ->
            assets.keys().forEach { id ->
                val urls = assets.getJSONArray(id)
                // Stored URLs that no longer parse are dropped.
                editionAssets[id] = (0 until urls.length()).mapNotNull { urls.getString(it).toHttpUrlOrNull() }.toSet()
            }
        }

        val states = JSONUtils.parse(editionUserStateStore.read())
        states.keys().forEach { id ->
            val state = states.getJSONObject(id)
            userStates[id] = EditionUserState(JSONUtils.string(state, "storyURL"), JSONUtils.string(state, "partition"))
        }
    }

    private fun save() {
        // The identifiers are read into the array under their own lock; the rest is built and
        // written under this object's lock, so two saves never write the file at the same time.
        val downloaded = synchronized(downloadedIdentifiers) { JSONArray(downloadedIdentifiers) }
        synchronized(this) {
            val assets = JSONObject()
            editionAssets.forEach { (id, urls) -> assets.put(id, JSONArray(urls.map { it.toString() })) }
            val library = JSONObject()
                .put("downloaded", downloaded)
                .put("allowGarbageCollection", JSONArray(allowedForGarbageCollection))
                .put("lastRead", JSONObject(lastReadDates))
                .put("assets", assets)
            libraryStore.write(library.toString())
        }
    }
}
