/*
 * Runs a dedicated thread that takes URLs from a shared queue and passes them to the downloader,
 * with a semaphore limiting how many downloads run at once. Callers add or cancel URLs under the
 * same lock that guards the queue, the in-flight set and each URL's initiator labels. Adding URLs
 * wakes the waiting thread. When a download finishes, its callback clears the in-flight entry,
 * frees a permit and reports the result to the delegate.
 */
package com.altero.pugpigbolt.domain

import com.altero.pugpig.util.ConditionLock
import com.altero.pugpigbolt.net.DownloadMethod
import com.altero.pugpigbolt.net.NewDownloader
import com.altero.pugpigbolt.util.IRunnableWith2
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Response
import okhttp3.internal.closeQuietly
import java.util.concurrent.Semaphore
import kotlin.concurrent.withLock

class Enqueuer(capacity: Int,
               private val downloader: NewDownloader,
               private val delegate: Delegate
)
    : Thread("com.altero.editionlibrary.enqueuer") {

    interface Delegate {
        fun didDownload(url: HttpUrl, error: Throwable?)
    }

    private val semaphore = Semaphore(capacity)
    private val conditionVariable = ConditionLock()
    private val queue = mutableSetOf<HttpUrl>()
    private val initiators = mutableMapOf<HttpUrl, Pair<String, DownloadMethod?>>()
    private val inflightTasks = mutableSetOf<HttpUrl>()

    override fun run() {
        while (true) {
            // The permit is taken before waiting for work, so with capacity 2 a third request
            // blocks here until a callback releases a permit.
            semaphore.acquire()
            conditionVariable.withLock {
                while (queue.size == 0)
                    // The queue is checked again after each wakeup because await can return while
                    // the queue is still empty.
                    conditionVariable.await()
                val request = queue.first()
                queue.remove(request)
                inflightTasks.add(request)

                // Add initiator headers
                val headersBuilder = Headers.Builder()
                // The initiator is removed here, so its headers go out once, and a later
                // addToQueue for the same URL can record new labels.
                val initiator = initiators.remove(request)
                if (initiator != null) {
                    headersBuilder.set("x-pugpig-download-feed-initiator", initiator.first)
                    if (initiator.second != null) {
                        headersBuilder.set("x-pugpig-download-initiator", initiator.second!!.name)
                    }
                }

                downloader.download(request, headersBuilder.build(), callback = IRunnableWith2<Response?, Exception?> { response, exception ->
                    response?.closeQuietly()
                    conditionVariable.withLock {
                        inflightTasks.remove(request)
                    }
                    semaphore.release()
                    delegate.didDownload(request, exception)
                })
            }
        }
    }

    fun addToQueue(urls: Set<HttpUrl>, identifier: String, downloadMethod: DownloadMethod?) {
        conditionVariable.withLock {
            urls.forEach { request ->
                if(!inflightTasks.contains(request)) {
                    queue.add(request)
                }
                // When the same URL is added twice before it is dispatched, the first caller's
                // labels are kept.
                initiators.putIfAbsent(request, Pair(identifier, downloadMethod))
            }
            conditionVariable.signal()
        }
    }

    /**
     * Only URLs still waiting in the queue are removed; downloads that have already started keep
     * running.
     */
    fun cancel(urls: Set<HttpUrl>) {
        conditionVariable.withLock {
            urls.forEach { request ->
                queue.remove(request)
                initiators.remove(request)
            }
        }
    }
}
