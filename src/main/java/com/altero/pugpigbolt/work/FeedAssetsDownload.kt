/*
 * Downloads every asset of one edition identifier as a WorkManager job and keeps the edition
 * library's progress record and the download analytics in step with it. startWork asks the edition
 * library for the asset list and a 304 flag, then either finishes at once with an isUnchanged
 * result or starts the library download. The download future completes once a callback has arrived
 * for every asset. The callback attached to that result logs, ends the download trace and sends
 * analytics. pendingError, originalCount and hasTrackedStarted are shared between the transform
 * and that final callback.
 */
package com.altero.pugpigbolt.work

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.altero.pugpigbolt.App
import com.altero.pugpigbolt.domain.EditionLibrary
import com.altero.pugpigbolt.net.DownloadMethod
import com.altero.pugpigbolt.net.DownloadTrace
import com.altero.pugpigbolt.util.IRunnableWith2
import okhttp3.HttpUrl
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor

class FeedAssetsDownload(val context: Context, workerParams: WorkerParameters)
    : ListenableWorker(context, workerParams) {

    companion object {
        private val ID = "com.altero.pugpigbolt.work.FeedAssetsDownload.ID"
        private val DOWNLOAD_METHOD = "com.altero.pugpigbolt.work.FeedAssetsDownload.DOWNLOAD_METHOD"
        private val ANALYTICS_CATEGORY = "com.altero.pugpigbolt.work.FeedAssetsDownload.ANALYTICS_CATEGORY"

        /**
         * Builds the Data that the constructor reads back, so work must be enqueued with it;
         * without ID the constructor throws. Heuristic and Push runs are filed under "/Internal",
         * and every other method takes the current screen category.
         */
        fun inputData(identifier: String, downloadMethod: DownloadMethod) = run {
            val builder = Data.Builder()
            builder.putString(ID, identifier)
            builder.putString(DOWNLOAD_METHOD, downloadMethod.name)
            builder.putString(ANALYTICS_CATEGORY, if (setOf(DownloadMethod.Heuristic, DownloadMethod.Push).contains(downloadMethod)) "/Internal" else App.getAnalytics().screenCategory())
            builder.build()
        }
    }

    /**
     * Groups an executor, a download whose callback receives a URL and a Throwable, and a cancel
     * taking the same URL set and identifier.
     */
    interface Delegate {
        val delegateExecutor: Executor
        fun download(urls: Set<HttpUrl>, identifier: String, downloadMethod: DownloadMethod?, delegate: IRunnableWith2<HttpUrl, Throwable>)
        fun cancel(urls: Set<HttpUrl>, identifier: String)
    }

    private val LOG_TAG = "BoltWorker ${this::class.java.simpleName}"
    /**
     * Work enqueued without the ID key fails here with a NullPointerException.
     */
    private val identifier = inputData.getString(ID)!! //non null input in workManager database
    /**
     * A missing or unknown name makes valueOf throw, which is caught and gives null; with a null
     * method no analytics are sent and logs say "unknown method".
     */
    private val downloadMethod = try { DownloadMethod.valueOf(inputData.getString(DOWNLOAD_METHOD) ?: "") } catch (ex: Exception) { null }
    private val analyticsCategory = inputData.getString(ANALYTICS_CATEGORY) ?: ""

    /**
     * Set when the download-started event is sent, so onFailure sends it only if it was not sent
     * earlier.
     */
    private var hasTrackedStarted = false

    override fun startWork(): ListenableFuture<Result> {

        // Progress is marked as downloading before the asset list is known.
        App.getEditionLibrary().updateProgress(this.identifier, EditionLibrary.DownloadProgress(isDownloading = true))
        App.getLog().v("${LOG_TAG} started for '$identifier' from ${downloadMethod?.name ?: "unknown method"}.")

        // Holds only the first error; later errors are counted but never replace it, and onSuccess
        // reads it for the failure log.
        var pendingError: Throwable? = null
        var originalCount = 0
        DownloadTrace.startDownload(this.identifier, downloadMethod)

        // Resolves to a pair of the asset set and a flag saying whether 304 checks apply.
        val assets304Parent = App.getEditionLibrary().assetsAnd304For(identifier)
        val workResult = Futures.transformAsync(assets304Parent, {
                (assets, includes304) ->
            originalCount = assets.size
            if (assets.isNotEmpty()) {
                // With 304 checks, skip the download when every asset is already cached
                if ( !includes304 || assets.any({assetUrl -> !App.getEditionLibrary().downloader.cache.isInCache(assetUrl)})) {
                    if (downloadMethod != null) {
                        hasTrackedStarted = true
                        App.getAnalytics().trackDownloadStarted(identifier, downloadMethod, analyticsCategory)
                    }

                    // The future completes only when pending reaches zero, so it needs exactly one
                    // callback per asset.
                    CallbackToFutureAdapter.getFuture {
                        var pending = assets.size
                        var errors = 0
                        App.getEditionLibrary().download(assets, identifier, downloadMethod) { _, err ->
                            Handler(Looper.getMainLooper()).post {
                                pending--
                                if (err != null) {
                                    if (pendingError == null) {
                                        pendingError = err
                                    }
                                    errors++
                                }
                                // Example: 10 assets, 4 callbacks so far, one of them failed,
                                // gives pending 6 and 10 - 6 - 1 = 3 downloaded of 10. A
                                // CancellationException is reported with no error message.
                                App.getEditionLibrary().updateProgress(identifier, EditionLibrary.DownloadProgress(!isStopped && pending > 0, assets.size - pending - errors, assets.size, if (pendingError !is CancellationException) (pendingError)?.localizedMessage else null))

                                if (pending == 0) {
                                    // The final result comes from downloadWorkResult, so a
                                    // Heuristic run succeeds even after errors.
                                    it.set(downloadWorkResult(pendingError))
                                }
                            }
                        }

                        // If the future is cancelled, the library download for the same assets is
                        // cancelled and progress is reset to a default DownloadProgress.
                        it.addCancellationListener({
                            App.getEditionLibrary().cancel(assets, identifier)
                            Handler(Looper.getMainLooper()).post {
                                App.getEditionLibrary().updateProgress(identifier, EditionLibrary.DownloadProgress())
                            }
                        }, App.getEditionLibrary().delegateExecutor)
                    }
                } else {
                    Handler(Looper.getMainLooper()).post {
                        App.getEditionLibrary().updateProgress(identifier, EditionLibrary.DownloadProgress(assetsDownloaded = if (includes304) 1 else 0))
                    }
                    // The trace ends here because the isUnchanged output makes onSuccess skip its
                    // own endDownload and the completion analytics.
                    DownloadTrace.endDownload(identifier, downloadMethod, assets.size)
                    Futures.immediateFuture(Result.success(Data(mapOf("isUnchanged" to true))))
                }
            } else {
                // An empty asset list finishes the same way as the fully cached case.
                Handler(Looper.getMainLooper()).post {
                    App.getEditionLibrary().updateProgress(identifier, EditionLibrary.DownloadProgress(assetsDownloaded = if (includes304) 1 else 0))
                }

                DownloadTrace.endDownload(identifier, downloadMethod, assets.size)
                Futures.immediateFuture(Result.success(Data(mapOf("isUnchanged" to true))))
            }
        }, App.getEditionLibrary().delegateExecutor )

        // Result.failure arrives in onSuccess; onFailure handles only exceptions and cancellation
        // of the future chain.
        Futures.addCallback(workResult, object : FutureCallback<Result> {
            override fun onSuccess(result: Result) {
                val work = result
                val failed = work is Result.Failure

                // isUnchanged results already ended their trace inside the transform, so here they
                // are only logged.
                if (downloadMethod != null && !work.outputData.getBoolean("isUnchanged", false)) {
                    if (failed) {
                        App.getLog().w("$LOG_TAG failed for '$identifier' from ${downloadMethod.name}: %s.", pendingError?.localizedMessage)

                        val downloadTrace = DownloadTrace.endDownload(identifier, downloadMethod, originalCount)
                        App.getAnalytics().trackDownloadFailed(identifier, downloadMethod, downloadTrace.bytes(), originalCount, downloadTrace.count200s(), downloadTrace.count304s(), analyticsCategory, pendingError?.localizedMessage)
                    } else {
                        App.getLog().v("$LOG_TAG completed for '$identifier' from ${downloadMethod.name}.")

                        val downloadTrace = DownloadTrace.endDownload(identifier, downloadMethod, originalCount)
                        App.getAnalytics().trackDownloadCompleted(identifier, downloadMethod, downloadTrace.bytes(), originalCount, downloadTrace.count200s(), downloadTrace.count304s(), analyticsCategory)
                    }
                } else {
                    App.getLog().v("$LOG_TAG ${if (failed) "failed" else "completed"} for '$identifier' from ${downloadMethod?.name ?: "unknown method"}.")
                }
            }

            override fun onFailure(t: Throwable) {
                // Reports 0 of 1 assets with the exception message, except for cancellation, where
                // the message is left out.
                App.getEditionLibrary().updateProgress(identifier, EditionLibrary.DownloadProgress(isDownloading = false, assetsDownloaded = 0, assetsTotal = 1, error =(if (t !is CancellationException) t.localizedMessage else null)))
                App.getLog().w("$LOG_TAG failed for '$identifier' from ${downloadMethod?.name ?: "unknown method"}: %s.", t.localizedMessage)

                if (downloadMethod != null) {
                    // Sends the started event if it was not sent yet, so each failure event
                    // follows a started event.
                    if (!hasTrackedStarted) { App.getAnalytics().trackDownloadStarted(identifier, downloadMethod, analyticsCategory) }

                    val downloadTrace = DownloadTrace.endDownload(identifier, downloadMethod, originalCount)
                    App.getAnalytics().trackDownloadFailed(identifier, downloadMethod, downloadTrace.bytes(), originalCount, downloadTrace.count200s(), downloadTrace.count304s(), analyticsCategory, t.localizedMessage)
                }
            }
        }, App.getEditionLibrary().delegateExecutor)

        return workResult
    }

    /**
     * Heuristic runs always succeed; for every other method any error, including a cancellation,
     * gives failure.
     */
    private fun downloadWorkResult(error: Throwable?) = if (error == null || downloadMethod == DownloadMethod.Heuristic) Result.success() else Result.failure()
}
