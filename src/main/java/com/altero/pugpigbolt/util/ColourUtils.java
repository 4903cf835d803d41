/*
 * Parses colour strings from JSON into Android ARGB ints and picks a readable text colour for a
 * given background. loadColour reads a key and hands the value to colourFromString, which parses
 * rgb()/rgba() forms with a regex and hex forms with Color.parseColor. Any parse failure is logged
 * and replaced with NO_COLOUR. isLightColor treats NO_COLOUR as light, so
 * textColorForBackgroundColor returns black when a colour is missing.
 */
package com.altero.pugpigbolt.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.altero.pugpigbolt.App;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ColourUtils {

    /**
     * Sentinel returned for missing or unparseable colours; callers detect it by comparing values.
     */
    public static final int NO_COLOUR = 0x00010101;         // Invalid value that is also still sort of a dark grey

    public static boolean isLightColor(int color) {

        if (color == NO_COLOUR) {
            return true;
        }

        float hsv[] = new float[3];
        Color.colorToHSV(color, hsv);

        // Light means a value of at least 0.5 with either low saturation or a hue between 36 and
        // 198 degrees. Pure yellow has hue 60, a ratio of about 0.17, so it counts as light; pure
        // blue has hue 240, a ratio of 0.67 and saturation 1, so it is dark.
        boolean isDullYellow = (hsv[0] / 360f > 0.10f && hsv[0] / 360f < 0.55f);
        if (hsv[2] >= 0.5 && (hsv[1] < 0.3 || isDullYellow)) {
            return true;
        }

        return false;
    }

    /**
     * Black text on light backgrounds and white on dark ones, using the rule in isLightColor.
     */
    public static int textColorForBackgroundColor(int backgroundColor) {
        return isLightColor(backgroundColor) ? Color.BLACK : Color.WHITE;
    }

    /**
     * Attempts to load a colour from the given JSON, returning 0x00010101 if absent/invalid
     *
     * Valid colours are:
     *      * Shorthand hex string with # or 0x (red would be #f00 or 0xf00)
     *      * Hex string with # or 0x (red would be #ffff0000 or 0xffff0000)
     *      * RGB string (red would be rgb(255,0,0)
     *      * RGBA string, requiring alpha value between 0 and 1 (e.g. red would be rgb(255,0,0,1.0)
     */
    public static int loadColour(JSONObject json, String colourKey) {
        // A null object, a missing key or an empty value all yield NO_COLOUR without logging; only
        // a present but unparseable value is logged as a warning.
        if (json != null) {
            String input = json.optString(colourKey);
            if (!TextUtils.isEmpty(input)) {
                try {
                    return colourFromString(colourKey, input);
                } catch (IllegalArgumentException e) {
                    App.getLog().w(e.getLocalizedMessage());
                }
            }
        }

        return NO_COLOUR;
    }

    private static IllegalArgumentException colourException(String key, String value) {
        return new IllegalArgumentException("Colour " + value + " from key " + key + " is invalid");
    }

    /**
     * The comma before alpha is optional, and alpha may match as negative or fractional; range
     * checks happen after parsing, not in the pattern.
     */
    private static final Pattern rgbaPattern = Pattern.compile(
            "rgba?\\s*\\(\\s*" +                            // "rgb(" or "rgba("
            "(\\d+)\\s*,\\s*" +                            // Red
            "(\\d+)\\s*,\\s*" +                            // Green
            "(\\d+)\\s*,?\\s*" +                            // Blue
            "(-?\\d+\\.?\\d*?)?" +                          // Optional alpha
            "\\s*\\)", Pattern.CASE_INSENSITIVE);

    public static int colourFromString(String key, String value) throws IllegalArgumentException {
        if (TextUtils.isEmpty(value)) {
            throw colourException(key, value);
        }

        // Make colour string canonical for easier processing
        String input = value.trim().toUpperCase(Locale.US);

        if (input.startsWith("RGB")) {
            Matcher m = rgbaPattern.matcher(input);
            MatcherExtKt.findSafely(m);

            String redString   = MatcherExtKt.groupSafely(m, 1);
            String greenString = MatcherExtKt.groupSafely(m, 2);
            String blueString  = MatcherExtKt.groupSafely(m, 3);
            String alphaString = MatcherExtKt.groupSafely(m, 4);

            // A component whose group is absent defaults to 0, and an absent alpha defaults to
            // full opacity, 255. An oversized digit run makes parseInt throw
            // NumberFormatException, an IllegalArgumentException subclass, so loadColour still
            // catches it.
            int red   = (redString   != null) ? Integer.parseInt(redString)     : 0;
            int green = (greenString != null) ? Integer.parseInt(greenString)   : 0;
            int blue  = (blueString  != null) ? Integer.parseInt(blueString)    : 0;
            // Alpha is a fraction from 0 to 1 scaled to 0 to 255, so 0.5 gives round(127.5) = 128;
            // a value above 1 fails the range check below.
            int alpha = (alphaString != null) ? Math.round(Float.parseFloat(alphaString) * 255f) : 255;

            if (red < 0 || red > 255) {
                throw colourException(key, value);
            }
            if (green < 0 || green > 255) {
                throw colourException(key, value);
            }
            if (blue < 0 || blue > 255) {
                throw colourException(key, value);
            }
            if (alpha < 0 || alpha > 255) {
                throw colourException(key, value);
            }
            return Color.argb(alpha, red, green, blue);
        } else {
            // A 0X prefix is rewritten to # so both forms share the hex path.
            if (input.startsWith("0X")) {
                input = input.replace("0X", "#");
            }

            // Four characters means #RGB shorthand, and each digit is doubled, so #F00 becomes
            // #FF0000, opaque red.
            if (input.startsWith("#") && input.length() == 4) {
                // Expand shorthand
                input = "#" + input.charAt(1) + input.charAt(1) +
                        input.charAt(2) + input.charAt(2) +
                        input.charAt(3) + input.charAt(3);
            }

            try {
                return Color.parseColor(input);
            } catch (IllegalArgumentException e) {
                // Rethrown with the key and the untrimmed original value so the logged message
                // identifies the source.
                throw colourException(key, value);
            }
        }
    }
}
