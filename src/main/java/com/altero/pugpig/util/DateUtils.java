package com.altero.pugpig.util;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAccessor;
import java.util.Date;

public class DateUtils {

    /**
     * Parses an ISO 8601 date and time, such as 2024-01-05T09:30:00Z. Without an offset the time is
     * taken as local time.
     * @return the date, or null when the text does not parse
     */
    public static Date parseISO8601DateTime(String iso) {
        try {
            // The offset form is tried first: "T09:30:00+01:00" keeps its offset, and "T09:30:00"
            // falls back to local time. A null string throws rather than giving null.
            TemporalAccessor parsed = DateTimeFormatter.ISO_DATE_TIME.parseBest(iso, OffsetDateTime::from, LocalDateTime::from);
            if (parsed instanceof OffsetDateTime) {
                return Date.from(((OffsetDateTime) parsed).toInstant());
            }
            return Date.from(((LocalDateTime) parsed).atZone(ZoneId.systemDefault()).toInstant());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /**
     * Localised text for the time between the date and now, such as "5 minutes ago".
     */
    public static String relativeTimeString(Date date) {
        // date must not be null.
        return android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime()).toString();
    }
}
