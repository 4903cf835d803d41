/*
 * Fetches HTTP resources through a cache-first pipeline. Each URL is first looked up in the
 * injected cache on a background executor, and the CachePolicy then decides one of three things:
 * serve the cached copy, serve it while a background revalidation runs, or replace it with a
 * network request. Network requests go through a private OkHttp client whose built-in cache is
 * off. They carry conditional headers taken from the cached entry, and their responses are written
 * back to the cache before being handed on. When a timeout applies, it races the network call on a
 * shared handler thread, and a flag guarded by the handler lets only one of the two reach the
 * caller. Results arrive through callbacks, and only an unparsable URL string is reported on the
 * calling thread.
 */
package com.altero.pugpigbolt.net

import android.os.Handler
import android.os.HandlerThread
import com.altero.pugpigbolt.App
import com.altero.pugpigbolt.util.IRunnableWith2
import java.io.File
import java.io.IOException
import java.io.InterruptedIOException
import java.net.HttpURLConnection.HTTP_NOT_MODIFIED
import java.nio.channels.FileChannel
import java.util.Date
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.Headers.Companion.headersOf
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.closeQuietly
import okhttp3.internal.headersContentLength
import okhttp3.internal.http.StatusLine

/**
 * The cache both supplies and stores responses, and additionalHeaders are appended to every
 * outgoing request ahead of the per-call headers.
 */
class NewDownloader(
    val cache: Cache,
    val additionalHeaders: Headers,
) {
    private val LOG_TAG = "NewDownloader"

    /**
     * Cache lookups run here, so the policy decision in download, and any callback that serves a
     * cached response, run on this executor's thread.
     */
    private val fetchCacheExecutor: Executor = App.INSTANCE.backgroundExecutor

    /**
     * Turning off OkHttp's own cache leaves freshness to CachePolicy and the injected cache alone.
     */
    private val client: OkHttpClient =
        OkHttpClient.Builder()
            .cache(null)
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
            .apply {
                // Raises OkHttp's dispatcher limits from their defaults of 5 per host and 64 in
                // total, so up to 100 calls can run at once, even against one host.
                dispatcher.maxRequestsPerHost = 100
                dispatcher.maxRequests = 100
            }

    /**
     * A malformed or non-HTTP string is reported to callback straight away, with no cache or
     * network work.
     */
    fun download(
        urlString: String,
        requestHeaders: Headers = emptyHeaders,
        cachePolicy: CachePolicy = CachePolicy.HTTP_STANDARD,
        timeout: Timeout = Timeout.distantFuture,
        callback: IRunnableWith2<Response?, Exception?>,
        asyncRevalidationCallback: IRunnableWith2<Response?, Exception?>? = null,
    ) {
        val url = urlString.toHttpUrlOrNull()

        if (url == null) {
            callback.run(null, IllegalArgumentException("String failed to convert to HTTP URL"))
        } else {
            download(url, requestHeaders, cachePolicy, timeout, callback, asyncRevalidationCallback)
        }
    }

    /**
     * With no cache entry, a plain network request runs without a timeout. A servable entry goes
     * to callback at once, after optionally starting a revalidation whose result goes to
     * asyncRevalidationCallback. Otherwise the network is asked with the given timeout, and the
     * entry is kept as a fallback. For example, take a stale entry and a policy that cannot serve
     * stale data but allows serving on error: a network failure or timeout then yields the stale
     * cached response.
     */
    fun download(
        url: HttpUrl,
        requestHeaders: Headers = emptyHeaders,
        cachePolicy: CachePolicy = CachePolicy.HTTP_STANDARD,
        timeout: Timeout = Timeout.distantFuture,
        callback: IRunnableWith2<Response?, Exception?>,
        asyncRevalidationCallback: IRunnableWith2<Response?, Exception?>? = null,
    ) {
        // Check the Cache for a Response
        fetchFromCache(url) { cacheResponse, _ ->
            // If we have a response from cache
            if (cacheResponse != null) {
                // Is it stale (i.e. expired)?
                val date = Date()
                // Staleness is judged against the time at which the cache lookup completed.
                val isStale = cacheResponse.first.wasStaleAt(date)
                // If we can serve the response and we should re-validate, send a request to the network
                if (cachePolicy.canServe(isStale)) {
                    // Revalidation runs without a timeout. With no revalidation callback, its
                    // response is simply closed, though fetchFromNetwork has already refreshed the
                    // cache with it.
                    if (cachePolicy.shouldRevalidate(isStale)) {
                        fetchFromNetwork(
                            url,
                            requestHeaders,
                            Timeout.distantFuture,
                            asyncRevalidationCallback ?: IRunnableWith2<Response?, Exception?> { resp, _ -> resp?.closeQuietly() },
                            cacheResponse,
                        )
                    }

                    // Send the cached response back immediately
                    App.getLog().v("%s - Serving cached response for %s", LOG_TAG, url)
                    // This runs even while a revalidation is in flight; the two responses are
                    // separate objects.
                    callback.run(cacheResponse.first, null)
                } else {
                    // Check with the network
                    fetchFromNetwork(
                        url,
                        requestHeaders,
                        timeout,
                        { resp, err ->
                            // IF we have a response from the network, use it
                            if (resp != null) {
                                // The network result supersedes the cached entry, so the cached
                                // response is closed, since nobody else will receive it.
                                cacheResponse.first.closeQuietly()
                                callback.run(resp, null)
                            } else {
                                // If that request failed and we allow stale responses
                                // due to errors, then serve the cached one.
                                if (cachePolicy.canServeIfError) {
                                    // This is reached on a network failure and also when the
                                    // timeout fires, because the timeout reports a null response.
                                    callback.run(cacheResponse.first, null)
                                } else {
                                    // Uh-oh, we really don't have anything to send back
                                    cacheResponse.first.closeQuietly()
                                    callback.run(null, err!!)
                                }
                            }
                        },
                        cacheResponse,
                        asyncRevalidationCallback,
                    )
                }
            } else {
                // We don't have anything, send a request to network
                fetchFromNetwork(
                    url,
                    requestHeaders,
                    Timeout.distantFuture,
                    callback,
                    null,
                )
            }
        }
    }

    /**
     * Will set up a request to pull responses from the cache.
     */
    private fun fetchFromCache(url: HttpUrl, callback: IRunnableWith2<Pair<Response, FileChannel>?, Exception?>) {
        val request =
            Request
                .Builder()
                .url(url)
                .cacheControl(
                    // We force the Cache and use our own logic for determining
                    // when to fetch a fresh version of a URL from the network
                    CacheControl.FORCE_CACHE,
                ).build()

        fetchCacheExecutor.execute {
            // A hit yields the cached response paired with the FileChannel holding its body. A
            // miss reports an IOException, which download ignores and treats as a reason to go to
            // the network.
            val result = cache.fetch(request)
            if (result != null) {
                callback.run(result, null)
            } else {
                callback.run(null, IOException("not in cache"))
            }
        }
    }

    /**
     * Will set up a request to pull responses from the network
     */
    private fun fetchFromNetwork(
        url: HttpUrl,
        requestHeaders: Headers,
        timeout: Timeout,
        callback: IRunnableWith2<Response?, Exception?>,
        cacheResponse: Pair<Response, FileChannel>?,
        asyncRevalidationCallback: IRunnableWith2<Response?, Exception?>? = null,
    ) {
        // Unwrap cache response
        val (cacheResponse2, cacheBody) = cacheResponse ?: Pair(null, null)

        // Extract file from cache
        val file = File.createTempFile("stale_body", null)
        // The cached body is copied into a temp file before the request, so that a 304 reply can
        // rebuild the cache entry with the old body. Without a cached entry the file stays empty
        // and is only deleted at the end.
        cacheBody?.let { body -> file.outputStream().use { body.transferTo(0, Long.MAX_VALUE, it.channel) } }

        // Set up a timeout handler
        var responded = false
        // A timeout is armed only when the caller set one and a cached response exists to fall
        // back on; with no cache entry the request waits for the network.
        val timeoutHandler =
            if (timeout != Timeout.distantFuture && cacheResponse2 != null) {
                Handler(handlerThread.looper)
            } else {
                null
            }

        // The delay is timeout.millis, and the runnable executes on the shared handler thread.
        timeoutHandler?.postDelayed(
            {
                // Locking on the handler and checking responded make the timeout and the network
                // completion exclusive: whichever sets responded first delivers to callback.
                synchronized(timeoutHandler) {
                    if (responded) {
                        return@postDelayed
                    }
                    responded = true
                }
                // If we got to this point, we never received a response
                // within the timeout interval
                callback.run(null, IOException("timed-out"))
            },
            timeout.millis,
        )

        // Build the request for the resource
        val requestBuilder =
            Request
                .Builder()
                .url(url)
        val newEtag = cacheResponse2
            ?.headers
            ?.get("Etag")
        val lastModified = cacheResponse2
            ?.headers
            ?.get("Last-Modified")
        // An ETag takes precedence, and Last-Modified is sent only when there is no ETag, so at
        // most one validator goes out.
        if (!newEtag.isNullOrEmpty()) {
            requestBuilder.header("If-None-Match", newEtag)
        } else if (!lastModified.isNullOrEmpty()) {
            requestBuilder.header("If-Modified-Since", lastModified)
        }

        // Make the call
        enqueueCall(requestBuilder.build(), requestHeaders) { response, err ->
            val result = response
                ?.let {
                    DownloadTrace.didDownload(
                        url,
                        requestHeaders,
                        it.code,
                        it.headersContentLength(),
                    )
                    // A 304 carries no body, so the entry is rebuilt from the stored status line
                    // and headers, the saved body file, and the 304 response itself.
                    if (it.code == HTTP_NOT_MODIFIED && cacheResponse2 != null) {
                        file.inputStream().use { body ->
                            App.getLog().v("%s - Response not modified for %s. Updating cache with stale response.", LOG_TAG, url)
                            cache.update(
                                StatusLine.get(cacheResponse2),
                                cacheResponse2.headers,
                                body,
                                it,
                                it.request,
                            )
                        }
                    } else {
                        App.getLog().v("%s - Fresh response for %s - storing response in cache.", LOG_TAG, url)
                        // Any other status is handed to cache.store. The value returned by
                        // cache.store or cache.update becomes the result used below.
                        cache.store(it, it.request)
                    }
                }

            // The delivered response is the one taken from the cache result, not the raw network
            // response. A failed cache write therefore surfaces as its exception.
            val finalResponse = result?.getOrNull()
            // A network error wins over a cache error, and a Throwable from the result that is not
            // an Exception becomes null.
            val finalErr = err ?: result?.exceptionOrNull() as? Exception
            // Cancels a pending timeout and claims the response slot. It returns whether the
            // timeout had already fired, or null when no timeout was armed.
            fun clearUpHandler(): Boolean? {
                timeoutHandler?.removeCallbacksAndMessages(null)
                return timeoutHandler?.let {
                    synchronized(it) {
                        val previousResponded = responded
                        responded = true
                        previousResponded
                    }
                }
            }
            // If we did not respond yet, and we have a request, send the response
            if (clearUpHandler() != true) {
                callback.run(finalResponse, finalErr)
            } else if (asyncRevalidationCallback != null) {
                asyncRevalidationCallback.run(finalResponse, finalErr)
            } else {
                // This response is ASYNC, and the caller does not care about it. Clear it up.
                finalResponse?.closeQuietly()
            }

            // The temp body file is removed only here, after the cache has consumed it.
            file.delete()
        }
    }

    private fun enqueueCall(
        request: Request,
        requestHeaders: Headers,
        callback: IRunnableWith2<Response?, Exception?>,
    ) {
        App.getLog().v("%s - Enqueuing request %s", LOG_TAG, request.url)

        // Headers are appended in this order: the request's own conditional headers, then
        // additionalHeaders, then the per-call headers. addAll adds values rather than replacing
        // headers with the same name.
        val req =
            request
                .newBuilder()
                .headers(
                    request.headers.newBuilder().addAll(additionalHeaders).addAll(requestHeaders).build(),
                ).build()

        client
            .newCall(req)
            .enqueue(
                object : Callback {
                    // Runs on an OkHttp dispatcher thread for every HTTP status, including 304 and
                    // error codes; only transport failures reach onFailure.
                    override fun onResponse(call: Call, response: Response) {
                        App.getLog().v("%s - Response successful for %s", LOG_TAG, request.url)
                        callback?.run(response, null)
                    }

                    override fun onFailure(call: Call, e: IOException) {
                        App.getLog().v("%s - Response failed for %s %s", LOG_TAG, request.url, e.localizedMessage)
                        // An IOException whose message is exactly "timeout" is reported as an
                        // InterruptedIOException with a readable message; other failures pass
                        // through unchanged.
                        val exception = if ("timeout" == e.localizedMessage) InterruptedIOException("The request timed out.") else e
                        callback?.run(null, exception)
                    }
                },
            )
    }

    /**
     * This overload and the ones below forward with the same defaults as the Kotlin default
     * arguments, giving fixed signatures to callers that cannot use default arguments.
     */
    fun download(urlString: String, callback: IRunnableWith2<Response?, Exception?>) {
        download(
            urlString,
            emptyHeaders,
            CachePolicy.HTTP_STANDARD,
            Timeout.distantFuture,
            callback,
            null,
        )
    }

    fun download(
        urlString: String,
        requestHeaders: Headers,
        cachePolicy: CachePolicy,
        timeout: Timeout,
        callback: IRunnableWith2<Response?, Exception?>,
    ) {
        download(urlString, requestHeaders, cachePolicy, timeout, callback, null)
    }

    fun download(
        urlString: String,
        requestHeaders: Headers,
        cachePolicy: CachePolicy,
        callback: IRunnableWith2<Response?, Exception?>,
    ) {
        download(
            urlString,
            requestHeaders,
            cachePolicy,
            Timeout.distantFuture,
            callback,
            null,
        )
    }

    fun download(
        urlString: String,
        requestHeaders: Headers,
        callback: IRunnableWith2<Response?, Exception?>,
    ) {
        download(
            urlString,
            requestHeaders,
            CachePolicy.HTTP_STANDARD,
            Timeout.distantFuture,
            callback,
            null,
        )
    }

    companion object {
        /**
         * One thread shared by all instances, started when the companion is initialised; every
         * timeout runnable executes on it.
         */
        private val handlerThread =
            HandlerThread("DownloaderTimeoutsHandlerThread").apply {
                start()
            }
        /**
         * Used as the default per-call headers, so only additionalHeaders and conditional headers
         * are sent.
         */
        private val emptyHeaders: Headers = headersOf()
    }
}
