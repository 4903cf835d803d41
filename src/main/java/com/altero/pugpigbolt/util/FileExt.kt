package com.altero.pugpigbolt.util

import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes

/**
 * The last access time in epoch milliseconds, or the last modified time when the file system
 * does not report one.
 */
val File.lastAccessed: Long
    get() = try {
        // A missing file also throws here, so the result is lastModified's 0.
        Files.readAttributes(toPath(), BasicFileAttributes::class.java).lastAccessTime().toMillis()
    } catch (e: IOException) {
        lastModified()
    }
