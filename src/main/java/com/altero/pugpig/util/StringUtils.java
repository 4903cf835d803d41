package com.altero.pugpig.util;

public class StringUtils {

    /**
     * Parses a double, giving the fallback when the text is not a number.
     */
    public static double doubleFromString(String s, double fallback) {
        try {
            // s must not be null. Text such as "NaN" or "Infinity" parses rather than giving the
            // fallback.
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * The first maxLength characters; a shorter string comes back unchanged.
     */
    public static String prefix(String s, int maxLength) {
        // maxLength must not be negative. prefix("abcdef", 3) is "abc" and suffix("abcdef", 3) is
        // "def".
        return s.length() <= maxLength ? s : s.substring(0, maxLength);
    }

    /**
     * The last maxLength characters; a shorter string comes back unchanged.
     */
    public static String suffix(String s, int maxLength) {
        return s.length() <= maxLength ? s : s.substring(s.length() - maxLength);
    }
}
