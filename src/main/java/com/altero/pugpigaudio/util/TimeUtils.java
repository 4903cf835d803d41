package com.altero.pugpigaudio.util;

import androidx.media3.common.C;

import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.util.StringUtils;

import java.util.concurrent.TimeUnit;

/**
 * Readable durations for the audio player, localised through StringUtils. Each part is looked up
 * by name with the plural category of its value, for example audioplayer_time_long_minutes_other.
 */
public class TimeUtils {

    /**
     * The short form that is shown, such as "1 hr 5 min", "3 min" or "45 sec". A negative time,
     * which is how an unknown duration is stored, gives an empty string.
     */
    public static String getReadableAbbreviatedTime(long time, TimeUnit unit) {
        return readableTime(time, unit, "audioplayer_time_abbreviated_");
    }

    /**
     * The long form that screen readers announce, such as "1 hour 5 minutes".
     */
    public static String getReadableLongTime(long time, TimeUnit unit) {
        return readableTime(time, unit, "audioplayer_time_long_");
    }

    /**
     * Whether a player time is Media3's unset value.
     */
    public static boolean isUnset(long time) {
        return time == C.TIME_UNSET;
    }

    private static String readableTime(long time, TimeUnit unit, String keyPrefix) {
        // This also covers C.TIME_UNSET, which is negative.
        if (time < 0) {
            return "";
        }

        // Hours and minutes are given together, with seconds only below one minute; the rest is
        // rounded down.
        long seconds = unit.toSeconds(time);
        // Example: 3725 s gives 1 hour and 2 minutes, with the 5 seconds dropped. 3600 s gives
        // hours only, and 45 s gives seconds.
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        if (hours > 0) {
            return minutes > 0 ? part(keyPrefix + "hours_", hours) + " " + part(keyPrefix + "minutes_", minutes) : part(keyPrefix + "hours_", hours);
        }
        // Zero gives the seconds part with the value 0.
        return minutes > 0 ? part(keyPrefix + "minutes_", minutes) : part(keyPrefix + "seconds_", seconds);
    }

    private static String part(String keyPrefix, long value) {
        // The name key ends with the plural category for this value, so 1 and 5 can pick different
        // strings.
        String quantity = StringUtils.getLocalisableQuantityString(R.plurals.plural_rule, (int) value);
        return StringUtils.getNamedLocalisableString(keyPrefix + quantity, value);
    }
}
