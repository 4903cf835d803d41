package com.altero.pugpigbolt.net

import java.io.File
import java.io.FileInputStream
import java.nio.channels.FileChannel
import java.util.Date

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.asResponseBody
import okhttp3.internal.http.StatusLine
import okhttp3.internal.http1.HeadersReader

import okio.buffer
import okio.source

/**
 * Marks a response whose cache entry was just refreshed by a 304 (Not Modified) reply. It is set
 * on the response handed back by Cache.update and is not written to the cache file.
 */
private const val IS_304_HEADER = "X-Pugpig-Bolt-Not-Modified"

/**
 * True when the cache entry behind this response was refreshed by a 304 reply, so the content has
 * not changed.
 */
fun Response.is304(): Boolean = header(IS_304_HEADER) != null

/**
 * Removing the header when false lets a copy of a 304-marked response be built without the marker.
 */
fun Response.Builder.setIs304(value: Boolean): Response.Builder =
    if (value) header(IS_304_HEADER, "true") else removeHeader(IS_304_HEADER)

/**
 * Whether a network response may be written to the disk cache: a successful GET that neither the
 * request nor the response marks no-store. Error responses are not stored, so they never replace a
 * good cache entry.
 */
val Response.cacheable: Boolean
    get() = isSuccessful && request.method == "GET" && !cacheControl.noStore && !request.cacheControl.noStore

/**
 * HTTP freshness: the response is stale at the date once its age reaches its freshness lifetime.
 * The lifetime is max-age, else Expires less Date, else zero: no lifetime is guessed from
 * Last-Modified, so a response without one is checked with the server (a cheap 304) every time.
 * no-cache makes it stale at once. The age counts from when the response was received, plus any
 * age it already had then.
 */
fun Response.wasStaleAt(date: Date): Boolean {
    val cacheControl = cacheControl
    if (cacheControl.noCache) return true
    // Without a Date header the response counts as served when it was received, so it starts with
    // no transit age.
    val served = headers.getDate("Date")?.time ?: receivedResponseAtMillis
    // Age at receipt is the larger of the delay implied by Date and the Age header, and never
    // negative. For example, Date 2 s before receipt and Age 5 give 5000 ms.
    val ageAtReceipt = maxOf(0L, receivedResponseAtMillis - served, (header("Age")?.toLongOrNull() ?: 0L) * 1000)
    // For example, 5000 ms at receipt, checked 60 s after receipt, gives an age of 65000 ms.
    val age = ageAtReceipt + date.time - receivedResponseAtMillis
    val expires = headers.getDate("Expires")
    val lifetime = when {
        // max-age wins over Expires; maxAgeSeconds is -1 when there is none.
        cacheControl.maxAgeSeconds != -1 -> cacheControl.maxAgeSeconds * 1000L
        // Expires is measured from Date, not from the device clock. An Expires at or before Date
        // gives a lifetime of zero or less, so the response is stale at once.
        expires != null -> expires.time - served
        else -> 0L
    }
    // Using >= means a zero lifetime is already stale at age zero.
    return age >= lifetime
}

/**
 * Reads a cache file as written by Cache: a status line, header lines, a blank line, then the raw
 * body. The response's body streams from the open file, and the channel of that file comes with it
 * (closing the body closes the channel). The file's modification time stands for when the
 * response was sent and received. With fromCache the response is one served from the cache, and
 * it carries a body-less copy of itself as its cacheResponse, the way OkHttp marks cached replies.
 */
fun responseFromHTTPResponseFile(file: File, request: Request, fromCache: Boolean): Result<Pair<Response, FileChannel>> = runCatching {
    val input = FileInputStream(file)
    try {
        val channel = input.channel
        val source = input.source().buffer()
        val headersReader = HeadersReader(source)
        val statusLine = StatusLine.parse(headersReader.readLine())
        val headers = headersReader.readHeaders()
        // The channel shares the stream's position, which is past whatever the source buffered.
        val bodyLength = channel.size() - (channel.position() - source.buffer.size)
        val builder = Response.Builder()
            .request(request)
            .protocol(statusLine.protocol)
            .code(statusLine.code)
            .message(statusLine.message)
            .headers(headers)
            .sentRequestAtMillis(file.lastModified())
            .receivedResponseAtMillis(file.lastModified())
        // This is built before the body is set, so the cacheResponse copy has no body, as OkHttp
        // requires of a cacheResponse.
        if (fromCache) builder.cacheResponse(builder.build())
        val response = builder.body(source.asResponseBody(headers["Content-Type"]?.toMediaTypeOrNull(), bodyLength)).build()
        Pair(response, channel)
    } catch (e: Throwable) {
        // On failure the stream, and the channel with it, is closed here; on success both pass to
        // the caller.
        input.close()
        throw e
    }
}

/**
 * A System.nanoTime difference in seconds.
 */
val Long.nsInSeconds: Double
    get() = this / 1e9
