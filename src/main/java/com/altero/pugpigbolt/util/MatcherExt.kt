/*
 * Wrappers around Matcher.find and group that return false or null instead of throwing when the
 * index or group number is out of range or no match exists yet.
 */
package com.altero.pugpigbolt.util

import java.util.regex.Matcher

fun Matcher.findSafely(): Boolean {
    return findSafely(null)
}

fun Matcher.findSafely(start: Int?): Boolean {
    return try { start?.let{ find(start) } ?: find()  }
    catch (e: IndexOutOfBoundsException) {false}
}

fun Matcher.groupSafely(): String? {
    return groupSafely(null)
}

fun Matcher.groupSafely(group: Int? = null): String? {
    return try { if (group != null) group(group) else group() }
    catch (e: IllegalStateException) {null}
    catch (e: IndexOutOfBoundsException) {null}
}
