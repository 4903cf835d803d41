/*
 * Checks that findSafely and groupSafely return false or null where Matcher's own find and group
 * would throw: before any match, with a start past the input, and for a group number the pattern
 * lacks.
 */
package com.altero.pugpigbolt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

public class MatcherExtTest {

    @Test
    public void findAndGroupNeverThrow() {
        Matcher m = Pattern.compile("rgb\\((\\d+)\\)").matcher("rgb(12)");
        assertNull("no current match yet", MatcherExtKt.groupSafely(m, 1));
        // The input rgb(12) is 7 characters long, so a start at 99 lies past its end.
        assertFalse("start past the input", MatcherExtKt.findSafely(m, 99));
        assertTrue(MatcherExtKt.findSafely(m));
        assertEquals("12", MatcherExtKt.groupSafely(m, 1));
        assertNull("no such group", MatcherExtKt.groupSafely(m, 4));
    }
}
