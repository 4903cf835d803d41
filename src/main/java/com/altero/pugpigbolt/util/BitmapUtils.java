package com.altero.pugpigbolt.util;

import android.graphics.Bitmap;

import androidx.annotation.ColorInt;

import com.altero.pugpigbolt.App;

public class BitmapUtils {

    /**
     * One candidate of a source set: an image URL and the pixel density it was made for.
     */
    public static class SourceImage {
        public String url;
        public float density;

        SourceImage(String url, float density) {
            this.url = url;
            this.density = density;
        }
    }

    /**
     * Picks the image for this screen from an HTML-style source set such as "a.png 1x, b.png 2x":
     * the least dense candidate at or above the screen density, else the densest one. A candidate
     * without an "x" descriptor (a plain URL) has density 1.
     * @return the chosen candidate, or null for an empty source set
     */
    public static SourceImage sourceImageFromSourceSet(String srcset) {
        // E.g. for "a.png 1x, b.png 2x, c.png 3x": a screen density of 2.5 picks c.png, 2 picks
        // b.png, and 4 picks c.png as the densest.
        float screenDensity = App.getDevice().density();
        SourceImage best = null;
        for (String candidate : srcset.split(",")) {
            String[] parts = candidate.trim().split("\\s+");
            if (parts[0].isEmpty()) {
                continue;
            }
            // A width descriptor such as "300w" counts as 1. An "x" descriptor that is not a
            // number throws NumberFormatException.
            float density = (parts.length > 1 && parts[1].endsWith("x"))
                    ? Float.parseFloat(parts[1].substring(0, parts[1].length() - 1)) : 1f;
            // Until a candidate reaches the screen density, a denser one wins. After that, only a
            // less dense one that still reaches it wins.
            boolean better = best == null
                    || (best.density < screenDensity ? density > best.density
                                                     : density >= screenDensity && density < best.density);
            if (better) {
                best = new SourceImage(parts[0], density);
            }
        }
        return best;
    }

    public static Bitmap createSolidBitmap(int width, int height, @ColorInt int colour) {
        // Width and height must both be positive, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }
}
