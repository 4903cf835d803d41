/*
 * Stores HTTP responses as files under baseDir, one per URL, at a path built from the host and
 * path segments. Each file holds the status line, the header lines, a blank line and then the
 * body. store and update write a new entry to a temporary file in baseDir, read it back as a
 * response, then rename it onto the entry's path; fetch reads an entry back and refreshes its
 * access time. A read-write lock coordinates them: writers share the read lock, while the
 * size-reducing sweep holds the write lock so no entry is written while files are chosen and
 * deleted.
 */
package com.altero.pugpigbolt.net

import com.altero.pugpigbolt.App
import com.altero.pugpigbolt.util.lastAccessed

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributeView
import java.nio.file.attribute.FileTime
import java.time.Instant
import java.util.concurrent.locks.ReentrantReadWriteLock

import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.StatusLine
import okhttp3.internal.http1.HeadersReader

import okio.buffer
import okio.sink
import okio.source

class Cache(private val baseDir: File) {

    /**
     * Held shared by store and update, and exclusively by the sweep and by file-to-directory
     * replacement; fetch and isInCache take no lock.
     */
    private val rwLock = ReentrantReadWriteLock()

    fun cacheFileFor(url: HttpUrl): File {
        // A separator decoded inside a segment stays encoded, so each segment is one file name.
        return File(baseDir, url.host + url.pathSegments.joinToString(File.separator, File.separator) { it.replace(File.separator, "%2F") })
    }

    /**
     * Inverts cacheFileFor by taking the path relative to baseDir, whose first component is the
     * host, and prefixing https. The scheme is not stored, so every entry maps back to an https
     * URL, and File.toURI gives existing directories a trailing slash.
     */
    private fun remoteURLForCacheFile(cacheFile: File): HttpUrl? {
        return ("https://" + baseDir.toURI().relativize(cacheFile.toURI()).rawPath).toHttpUrlOrNull()
    }

    fun isInCache(remoteUrl: HttpUrl): Boolean {
        return cacheFileFor(remoteUrl).exists()
    }

    /**
     * Returns null when the entry is missing or cannot be read back as a response. The access time
     * is set before reading, so a failed read still counts as a use.
     */
    fun fetch(request: Request): Pair<Response, FileChannel>? {
        val file = cacheFileFor(request.url)
        // Touch the access time so the cache GC treats this entry as recently used
        try {
            Files.getFileAttributeView(file.toPath(), BasicFileAttributeView::class.java)
                ?.setTimes(null, FileTime.from(Instant.now()), null)
        } catch (e: Exception) {
            // best effort only
        }
        return responseFromHTTPResponseFile(file, request, true).getOrNull()
    }

    /**
     * Non-cacheable responses pass through untouched. Otherwise the original body is drained into
     * the file and closed, so callers must use the returned response, whose body comes from the
     * parsed entry.
     */
    fun store(response: Response, request: Request): Result<Response>  {
        rwLock.readLock().lock()
        try {
            if (response.cacheable) {
                try {
                    val tempFile = createTempFile()
                    tempFile.sink().buffer().use { sink ->
                        val headers = response.headers
                        // Serialises the response as HTTP/1.x text, for example "HTTP/1.1 200 OK",
                        // so that stored entries can be parsed back in the same form.
                        sink.writeUtf8(StatusLine.get(response).toString()).writeUtf8("\r\n")
                        (0 until headers.size).forEach { i ->
                            sink.writeUtf8(headers.name(i)).writeUtf8(": ").writeUtf8(headers.value(i)).writeUtf8("\r\n")
                        }
                        sink.writeUtf8("\r\n")
                        response.body?.use { body ->
                            body.source().readAll(sink)
                        }
                    }
                    // The temp file is read back before the rename, so an entry that fails to
                    // parse throws here and is never moved into place.
                    val parsedResponse = responseFromHTTPResponseFile(tempFile, request, false).getOrThrow().first
                    // The key is the URL of the response's own request, which can differ from the
                    // request argument.
                    val destinationFile = cacheFileFor(response.request.url)
                    if (!prepareDestinationAndStoreAtomically(tempFile, destinationFile))
                        throw IOException("failed to prepare or store atomically")

                    // OkHttp requires a response attached as networkResponse to carry no body and
                    // no nested network, cache or prior responses, hence the stripped copy.
                    val networkResponse = parsedResponse.newBuilder()
                        .body(null)
                        .networkResponse(null)
                        .cacheResponse(null)
                        .priorResponse(null)
                        .build()
                    return Result.success(parsedResponse.newBuilder().networkResponse(networkResponse).build())
                } catch (exc: IOException) {
                    return Result.failure(exc)
                }
            } else {
                return Result.success(response)
            }
        } finally {
            rwLock.readLock().unlock()
        }
    }

    // Rewrites the cached entry with its headers refreshed from a 304 response
    fun update(staleResponseStatus: StatusLine,
               staleResponseHeaders: Headers,
               staleResponseBody: FileInputStream,
               notModifiedResponse: Response,
               request: Request): Result<Response> {
        rwLock.readLock().lock()
        try {
            try {
                // use closes the 304 response on every exit, including the failure return.
                notModifiedResponse.use {
                    val tempFile = createTempFile()
                    tempFile.sink().buffer().use { sink ->
                        // Headers that the 304 carries replace the stored ones of the same name.
                        val headers = staleResponseHeaders.newBuilder()
                            .apply { notModifiedResponse.headers.names().forEach { removeAll(it) } }
                            .addAll(notModifiedResponse.headers).build()
                        sink.writeUtf8(staleResponseStatus.toString()).writeUtf8("\r\n")
                        (0 until headers.size).forEach { i ->
                            sink.writeUtf8(headers.name(i)).writeUtf8(": ").writeUtf8(headers.value(i)).writeUtf8("\r\n")
                        }
                        sink.writeUtf8("\r\n")
                        // staleResponseBody streams the whole cached file, so its status line and
                        // headers are parsed only to skip past them, and just the body that
                        // follows is copied.
                        staleResponseBody.source().buffer().let { source ->
                            (HeadersReader(source)).let { headersReader ->
                                StatusLine.parse(headersReader.readLine())
                                headersReader.readHeaders()
                            }
                            source.readAll(sink)
                        }
                    }
                    val parsedResponse = responseFromHTTPResponseFile(tempFile, request, true).getOrThrow().first
                    val destinationFile = cacheFileFor(request.url)
                    if (!prepareDestinationAndStoreAtomically(tempFile, destinationFile))
                        throw IOException("failed to prepare or store atomically")

                    val response304 = notModifiedResponse.newBuilder()
                        .body(null)
                        .networkResponse(null)
                        .cacheResponse(null)
                        .priorResponse(null)
                        .build()
                    return Result.success(
                        parsedResponse.newBuilder()
                            .networkResponse(response304)
                            .setIs304(true)
                            .build())
                }
            } catch (exc: IOException) {
                return Result.failure(exc)
            }
        } finally {
            rwLock.readLock().unlock()
        }
    }

    /**
     * A first failure is retried once after creating baseDir. A second failure throws IOException,
     * which store and update turn into a failure result.
     */
    private fun createTempFile(): File {
        try {
            return File.createTempFile("bolt_cache_response", null, baseDir)
        } catch (e: IOException) {
            baseDir.mkdirs()
            return File.createTempFile("bolt_cache_response", null, baseDir)
        }
    }

    /**
     * Calls mkdir on each directory from the filesystem root down to file. Where mkdir fails
     * because a regular file occupies the path, that file is deleted and a directory is made in
     * its place. For example, a cached /news entry blocks baseDir/example.com/news/today. Returns
     * false if that replacement fails.
     */
    private fun createDirectoriesWithIntermediatesAndFileReplacement(file: File): Boolean {
        val parentChain = MutableList(1) { file }
        while (parentChain.last().parentFile != null) {
            parentChain.add(parentChain.last().parentFile!!)
        }
        parentChain.reversed().forEach { f ->
            if (!f.mkdir() && f.isFile) {
                // ReentrantReadWriteLock cannot upgrade a read lock, so the caller's read lock is
                // released before the write lock is taken. isDirectory is then rechecked because
                // another writer may have made the directory in between.
                rwLock.readLock().unlock()
                rwLock.writeLock().lock()
                try {
                    if (!f.isDirectory) {
                        val deleted = f.delete()
                        val dirCreated = deleted && f.mkdir()
                        if (!dirCreated) return false
                    }
                } finally {
                    // Taking the read lock before releasing the write lock is an allowed
                    // downgrade. The caller leaves holding the read lock it came in with, on the
                    // return-false path too.
                    rwLock.readLock().lock()
                    rwLock.writeLock().unlock()
                }
            }
        }
        return true
    }

    private fun prepareDestinationAndStoreAtomically(item: File, destination: File): Boolean {
        // The result reports only whether the rename succeeded.
        val parentDir = destination.parentFile!!
        createDirectoriesWithIntermediatesAndFileReplacement(parentDir)
        return item.renameTo(destination)
    }

    /**
     * Ordered by lastAccessed alone, so a sorted list puts the least recently accessed record
     * first.
     */
    data class FileRecord(val file: File, val lastAccessed: Long, val length: Long) : Comparable<FileRecord> {
        override fun compareTo(other: FileRecord):Int = lastAccessed.compareTo(other.lastAccessed)
    }

    /**
     * Deletes the least recently accessed files until the remaining ones fit within targetSize
     * bytes. Preserved URLs, directories and paths that map to no URL are never counted or
     * deleted.
     */
    fun reduceCacheSizeByRemovingOldestItems(targetSize: Long, preservingRemoteURLs: Set<HttpUrl>) {
        val gcStartedAt = System.nanoTime()

        // Queue time covers the wait for this lock, which lasts until in-flight store and update
        // calls release their read locks.
        rwLock.writeLock().lock()
        val gcQueueFinishedAt = System.nanoTime()
        val markFinishedAt: Long
        val sortFinishedAt: Long
        try {
            val selectedToClear = mutableListOf<FileRecord>()
            var filesCount = 0
            var totalEncountered = 0
            // Each file is inserted at its binarySearch position, which keeps selectedToClear
            // sorted from oldest to newest access.
            baseDir.walkBottomUp().forEach { file ->
                val remoteURL = remoteURLForCacheFile(file)
                if (remoteURL == null || preservingRemoteURLs.contains(remoteURL)) return@forEach
                if (file.isFile) {
                    totalEncountered += 1
                    val fileRecord = FileRecord(file, file.lastAccessed, file.length())
                    var index = selectedToClear.binarySearch(fileRecord)
                    // A miss returns -(insertionPoint) - 1, so this recovers the insertion point;
                    // a hit inserts beside the record with the equal time.
                    if (index < 0) index = -index - 1
                    selectedToClear.add(index, fileRecord)
                } else {
                    filesCount += 1
                }
            }
            markFinishedAt = System.nanoTime()
            val totalSelectedForClearing = selectedToClear.size
            var sizeAfterCleanup = 0L
            // Walking from the newest file, each one is kept while the running total stays within
            // targetSize. With sizes 50, 40 and 30 (oldest to newest) and a target of 100, 30 and
            // 40 are kept, giving 70. Adding 50 would make 120, so it is subtracted back and stays
            // selected, and sizeAfterCleanup ends at 70. removeLast always drops
            // selectedToClear[index], since each pass removes from the end.
            for (index in selectedToClear.indices.reversed()) {
                sizeAfterCleanup += selectedToClear[index].length
                if (sizeAfterCleanup <= targetSize) selectedToClear.removeLast()
                else {
                    sizeAfterCleanup -= selectedToClear[index].length
                    break
                }
            }
            App.getLog().i("GC Mark selected %d out of %d total in cache %d (%d dirs)",
                selectedToClear.size, totalSelectedForClearing, totalEncountered, filesCount)
            sortFinishedAt = System.nanoTime()
            if (!selectedToClear.isEmpty()) {
                var itemsRemoved = 0
                selectedToClear.forEach {
                    val removed = it.file.delete()
                    if (!removed) App.getLog().w("Failed to delete %s from cache", it.file.absolutePath)
                    // itemsRemoved grows on each attempt, whether or not delete succeeded.
                    itemsRemoved += 1
                }
                App.getLog().i("Cleared %d files, cache now %d bytes (target %d bytes)",
                    itemsRemoved, sizeAfterCleanup, targetSize)
            } else
                App.getLog().i("Cache is %d bytes (less than target %d bytes), nothing to delete", sizeAfterCleanup, targetSize)
        } finally {
            rwLock.writeLock().unlock()
        }
        val gcFinishedAt = System.nanoTime()
        App.getLog().i("GC queued for %fs, finished in %fs (mark %fs sort %fs sweep %fs)",
            gcQueueFinishedAt.minus(gcStartedAt).nsInSeconds,
            gcFinishedAt.minus(gcQueueFinishedAt).nsInSeconds,
            markFinishedAt.minus(gcQueueFinishedAt).nsInSeconds,
            sortFinishedAt.minus(markFinishedAt).nsInSeconds,
            gcFinishedAt.minus(sortFinishedAt).nsInSeconds)
    }
}
