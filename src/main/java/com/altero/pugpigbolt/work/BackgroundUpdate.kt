/*
 * Marks downloaded editions for collection and schedules edition downloads in the background; it
 * does not download anything itself. doWork first cancels earlier work that carries
 * BACKGROUND_UPDATE_TAG. It then compares the edition library's downloaded identifiers with those
 * listed in storefront tabs and marks the rest as collectable. Next it builds one
 * FeedAssetsDownload request for each viewed or top timeline edition not yet downloaded, one more
 * for the saved feed, and a final ReportWorker request, and chains them so they run one after
 * another. getTag feeds the base class log prefix and labels runs started by
 * BoltWorker.forceBackgroundUpdate as DEBUG.
 */
package com.altero.pugpigbolt.work

import android.content.Context
import androidx.annotation.Keep
import androidx.work.BackoffPolicy
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkContinuation
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.altero.pugpigbolt.App
import com.altero.pugpigbolt.domain.BoltConfig
import com.altero.pugpigbolt.domain.FeedReference
import com.altero.pugpigbolt.domain.StoryManager
import com.altero.pugpigbolt.net.DownloadMethod
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.coroutineScope

@Keep
class BackgroundUpdate(override val context: Context, workerParams: WorkerParameters) :
    BoltCoroutineWorker(context, workerParams) {

    companion object {
        /**
         * Every request this worker enqueues carries this tag, so the next run can cancel all of
         * them in one call before scheduling again.
         */
        const val BACKGROUND_UPDATE_TAG = "com.altero.pugpigbolt.work.BackgroundUpdate.BACKGROUND_UPDATE_TAG"
        /**
         * BoltWorker.forceBackgroundUpdate adds this tag, and getTag checks for it to label the
         * log prefix.
         */
        const val IS_DEBUG = "com.altero.pugpigbolt.work.BackgroundUpdate.Companion.IS_DEBUG"
    }

    /**
     * Final work request added at the end of any pipeline to report completion
     */
    private val reportWorkRequest =
        OneTimeWorkRequest.Builder(ReportWorker::class.java)
            .addTag(BACKGROUND_UPDATE_TAG)
            .setInputData(
                Data.Builder()
                    .putString(ReportWorker.TAG, LOG_TAG)
                    .build()
            )
            .build()

    /**
     * Work request to download the assets of a feed
     */
    private fun feedAssetsDownloadWorkRequest(identifier: String): OneTimeWorkRequest {
        App.getLog().v("$LOG_TAG scheduled feed '$identifier'.")
        // With linear backoff a retried download waits 10 s, then 20 s, then 30 s, and so on.
        return OneTimeWorkRequest.Builder(FeedAssetsDownload::class.java)
            .addTag(BACKGROUND_UPDATE_TAG)
            .setInputData(
                FeedAssetsDownload.inputData(
                    identifier,
                    DownloadMethod.Heuristic
                )
            )
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10 * 1000L, TimeUnit.MILLISECONDS)
            .build()
    }

    override suspend fun doWork(): Result = coroutineScope {
        App.getLog().d("$LOG_TAG scheduling in progress.")
        // Drops downloads still pending from an earlier run, so an edition is not queued twice
        // when this run schedules it again.
        WorkManager.getInstance(context).cancelAllWorkByTag(BACKGROUND_UPDATE_TAG)

        val workList = mutableListOf<OneTimeWorkRequest>()
        val feed = App.getCatalogFeed()

        // Collect editions that are still referenced in the feeds
        val allowList = mutableSetOf<String>()

        // go through all the storefront tabs
        val tabs = App.getConfig().tabs.filter { tab -> tab.type == BoltConfig.TabType.storefront }
        tabs.forEach { tab->
            val filteredFeeds = feed.getFilteredAuthorisedOrderedFeedsForGroup(tab.name)
            // allowList is a set, so an identifier listed under several storefront tabs is stored
            // only once.
            allowList.addAll(filteredFeeds.map { it.identifier })
        }

        // Mark downloaded editions that are no longer referenced as garbage-collectable
        App.getLog().d("Checking for unreachable editions: %s", App.getEditionLibrary().downloadedIdentifiers)
        App.getLog().d("Allowed editions: %s", allowList)
        // Set difference: with downloaded {a, b, c} and allowed {b}, a and c are marked for
        // collection; here they are only marked, not deleted.
        val unreachable = App.getEditionLibrary().downloadedIdentifiers.minus(allowList)
        if (unreachable.isNotEmpty()) {
            App.getEditionLibrary().markAllowForGarbageCollection(unreachable)
            App.getLog().d("Marking unreachable editions as GC-able: %s", unreachable)
        }

        // ###### Background edition fetch
        val editionIds = mutableSetOf<String>()
        editionIds.addAll(FeedReference.getViewedFeedIds())

        // Add the top edition in timeline
        val timelineTab = App.getConfig().tabs.firstOrNull { it.type == BoltConfig.TabType.timeline }
        timelineTab?.let {
            val feeds = feed.getFilteredAuthorisedOrderedFeedsForGroup(it.name)
            if (feeds.isNotEmpty()) {
                // Only the first entry of the timeline's ordered list is prefetched, and an empty
                // list adds nothing.
                editionIds.add(feeds[0].identifier)
            }
        }

        // Holds the downloaded set's monitor while reading it, so code that synchronizes on the
        // same set cannot change it during the removal.
        synchronized(App.getEditionLibrary().downloadedIdentifiers) {
            // Filter for anything already downloaded
            editionIds.removeAll(App.getEditionLibrary().downloadedIdentifiers)
        }

        if (editionIds.isNotEmpty()) {
            workList.addAll(
                editionIds.map { identifier ->
                    feedAssetsDownloadWorkRequest(identifier)
                }
            )
        }

        if (workList.isNotEmpty()) {
            App.getLog().d(
                "$LOG_TAG background update scheduled [%s]",
                editionIds.joinToString(separator = ",") { editionId -> editionId })
        }

        // ###### Keep saved edition up to date
        App.getLog().d("$LOG_TAG scheduled saved assets.")
        val savedFeedId = StoryManager.getSavedFeedId()
        // This request is added whether or not the saved feed is already downloaded, so the saved
        // feed is refreshed on every run.
        workList.add(feedAssetsDownloadWorkRequest(savedFeedId))

        workList.add(reportWorkRequest)

        var workContinuation: WorkContinuation? = null

        // Chains the requests in list order: the first starts the continuation and each later one
        // runs only after the previous one succeeds, so ReportWorker, added last, runs after every
        // download has finished.
        workList.forEach { workRequest ->
            workContinuation?.let {
                workContinuation = it.then(workRequest)
            } ?: run {
                workContinuation = WorkManager.getInstance(context).beginWith(workRequest)
            }
        }
        // The list always holds at least the saved-feed and report requests, so the continuation
        // is set by this point.
        workContinuation?.enqueue()

        App.getLog().d("$LOG_TAG completed scheduling.")
        // Success only means scheduling finished; the chained workers report how the downloads
        // went.
        return@coroutineScope Result.success()
    }

    override fun getTag(): String {
        // Reads the tags on this worker's own request; for example, a forced run logs as
        // "BoltWorker BackgroundUpdate (DEBUG)".
        val isDebug = tags.contains(IS_DEBUG)
        return "(${if (isDebug) "DEBUG" else "PERIODIC"})"
    }

    class ReportWorker(context: Context, workParameters: WorkerParameters) :
        Worker(context, workParameters) {

        companion object {
            const val TAG = "identifier"
        }

        val context: Context = context
        /**
         * Reads the log prefix that reportWorkRequest stores under the key TAG; the non-null
         * assertion requires that input to be present.
         */
        val tag: String = workParameters.inputData.getString(TAG)!!

        override fun doWork(): Result {
            App.getLog().v("$tag completed all downloads.")
            // Indicate whether the task finished successfully with the Result
            return Result.success()
        }
    }
}
