package com.altero.pugpigbolt.util;

import java.time.Duration;
import java.time.Instant;
import java.time.Period;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAmount;

public class TimeUtils {

    /**
     * Parses an ISO 8601 period such as P1D or P2W, or a duration with a time part such as PT12H.
     * @throws java.time.format.DateTimeParseException when the text is neither
     */
    public static TemporalAmount temporalAmountFromString(String s) {
        // Only a duration has a T, so P1DT2H parses as a Duration of 26 hours. The check is
        // case-sensitive, so lowercase text goes to Period.parse.
        return s.contains("T") ? Duration.parse(s) : Period.parse(s);
    }

    /**
     * True once the amount has passed since the start. A period is added in local time, so a day
     * stays a calendar day across a daylight saving change.
     */
    public static boolean hasElapsedAmountSinceInstant(TemporalAmount amount, Instant start) {
        ZonedDateTime end = start.atZone(ZoneId.systemDefault()).plus(amount);
        // Reaching the end exactly counts as elapsed.
        return !ZonedDateTime.now().isBefore(end);
    }
}
