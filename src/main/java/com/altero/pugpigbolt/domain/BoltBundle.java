package com.altero.pugpigbolt.domain;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Size;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.util.FileUtils;
import com.altero.pugpigbolt.util.IRunnableWith;
import com.altero.pugpigbolt.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * A configuration bundle: config.json, theme.json, darkTheme.json, locales/&lt;tag&gt;.json (the
 * localized strings), images/ and fonts/. Version 0 is the stock bundle shipped in the app's
 * assets under bundle/; downloaded versions are unpacked into the files directory.
 */
public class BoltBundle {

    /** The bundle the app runs with. */
    public static BoltBundle activeBundle;

    private static final String STOCK_ASSET_FOLDER = "bundle";

    public final int version;
    /** The bundle locale that best fits the device languages; null when the bundle has none. */
    public Locale preferredLocale;
    /** The BCP-47 tag of preferredLocale. */
    public String localeTag;

    private final String baseUrl;
    private final Map<String, Typeface> fonts = new HashMap<>();

    /**
     * Opens bundle version; throws IllegalStateException when a downloaded version is not on disk.
     */
    public BoltBundle(int version) {
        this.version = version;
        // baseUrl always ends in "/". bundlePath strips it as a prefix and resolve appends
        // relative paths to it, so both depend on the trailing slash.
        if (version == 0) {
            baseUrl = "file:///android_asset/" + STOCK_ASSET_FOLDER + "/";
        } else {
            // A downloaded version must already be unpacked. A missing folder fails here rather
            // than on the first read.
            File container = new File(getLocalBundleContainerPathForVersion(version));
            if (!container.isDirectory()) {
                throw new IllegalStateException("Configuration bundle " + version + " is not on disk");
            }
            baseUrl = Uri.fromFile(container).toString() + "/";
        }
        // Sets preferredLocale and localeTag during construction, so they are ready before any
        // string lookup.
        revalidateLocales();
    }

    /**
     * The folder a downloaded bundle version is unpacked into.
     */
    public static String getLocalBundleContainerPathForVersion(int version) {
        // For example, version 3 gives <filesDir>/bundles/3.
        return FileUtils.appendPath(App.getContext().getFilesDir().getAbsolutePath(), "bundles/" + version);
    }

    /**
     * A bundle is valid when its config and themes load.
     */
    public boolean validate() {
        try {
            BoltConfig config = new BoltConfig(this);
            new BoltTheme(this, config, "theme.json");
            // darkTheme.json is required only when a settings menu offers darkmode.
            if (config.hasSettingsItem("darkmode")) {
                new BoltTheme(this, config, "darkTheme.json");
            }
            return true;
        } catch (RuntimeException ex) {
            App.getLog().w("Configuration bundle %d is invalid: %s", version, ex);
            return false;
        }
    }

    /**
     * Picks the bundle locale for the device languages: the first device locale with the same tag,
     * else with the same language; without a match English, else the first bundle locale.
     */
    public void revalidateLocales() {
        List<String> tags = localeTags();
        String best = null;
        LocaleList deviceLocales = Resources.getSystem().getConfiguration().getLocales();
        // The loop stops at the first device locale that matches anything, so the device's
        // language order wins over the bundle's file order.
        for (int i = 0; i < deviceLocales.size() && best == null; i++) {
            Locale device = deviceLocales.get(i);
            // An exact tag match is checked before a language-only match. Device en-GB with bundle
            // tags en-US and en-GB picks en-GB. Device fr-CA with only fr picks fr.
            for (String tag : tags) {
                if (tag.equalsIgnoreCase(device.toLanguageTag())) {
                    best = tag;
                }
            }
            for (String tag : tags) {
                if (best == null && Locale.forLanguageTag(tag).getLanguage().equals(device.getLanguage())) {
                    best = tag;
                }
            }
        }
        // With no locale files at all, localeTag and preferredLocale stay null.
        if (best == null && !tags.isEmpty()) {
            best = defaultLocaleTag(tags);
        }
        preferredLocale = best != null ? Locale.forLanguageTag(best) : null;
        localeTag = best;
    }

    /** The tags of the bundle's locales/&lt;tag&gt;.json files. */
    private List<String> localeTags() {
        List<String> tags = new ArrayList<>();
        for (String name : list("locales")) {
            if (name.endsWith(".json")) {
                // Drops the 5-character ".json" suffix, so "en-GB.json" gives "en-GB".
                tags.add(name.substring(0, name.length() - 5));
            }
        }
        return tags;
    }

    /** The bundle's default locale: English when present, else the first. */
    private static String defaultLocaleTag(List<String> tags) {
        // tags must not be empty, because get(0) throws otherwise. "The first" follows the listing
        // order of the locales folder.
        return tags.contains("en") ? "en" : tags.get(0);
    }

    /**
     * The localized strings of the preferred locale, by name, over those of the default locale
     * for any string the preferred locale lacks; empty when there are none.
     */
    public Map<String, String> loadLocalizedStringBundle() {
        Map<String, String> strings = new HashMap<>();
        if (localeTag != null) {
            // A set, so a preferred locale that is the default one is read once.
            for (String tag : new LinkedHashSet<>(Arrays.asList(defaultLocaleTag(localeTags()), localeTag))) {
                // The default locale is read first so the preferred locale's values overwrite it.
                // A malformed file throws IllegalStateException from getJSON.
                JSONObject json = getJSON("locales/" + tag + ".json");
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    strings.put(key, json.optString(key));
                }
            }
        }
        return strings;
    }

    /**
     * The contents of a bundle file, by path in the bundle or by bundle URL; null when missing.
     */
    public String getFileAsString(String pathOrUrl) {
        // pathOrUrl must not be null. A URL outside the bundle gives null, not a download.
        String path = bundlePath(pathOrUrl);
        if (path == null) {
            return null;
        }
        try {
            return new String(read(path), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * An image from the bundle's images folder; null when the name is empty or the image missing.
     */
    public Drawable getImageDrawable(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            // An undecodable image makes decodeStream return null, and drawable() then returns
            // null too.
            return drawable(BitmapFactory.decodeStream(open("images/" + name)));
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * Loads an image from the bundle (a bundle URL or a path in the bundle) or from the web, and
     * passes it to done on the main thread; null when it can't be loaded.
     */
    public void getBitmapDrawable(String url, IRunnableWith<Drawable> done) {
        getBitmapDrawable(url, null, done);
    }

    /**
     * As getBitmapDrawable(url, done), decoding at no less than decodeSize when one is given.
     */
    public void getBitmapDrawable(String url, Size decodeSize, IRunnableWith<Drawable> done) {
        String path = TextUtils.isEmpty(url) ? null : bundlePath(url);
        if (path != null) {
            // Bundle reads and decoding run on the background executor. Only the callback runs on
            // the main thread.
            App.INSTANCE.backgroundExecutor.execute(() -> {
                Drawable drawable;
                try {
                    drawable = drawable(decode(read(path), decodeSize));
                } catch (IOException ex) {
                    drawable = null;
                }
                final Drawable result = drawable;
                App.runOnMainThread(() -> done.run(result));
            });
        } else if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            App.getDownloader().download(url, (response, ex) -> {
                Drawable drawable = null;
                if (response != null) {
                    ResponseBody body = response.body();
                    try {
                        if (response.isSuccessful() && body != null) {
                            drawable = drawable(decode(body.bytes(), decodeSize));
                        }
                    } catch (IOException ignored) {
                    }
                    // The response is closed whether or not the body was read or decoded.
                    response.close();
                }
                final Drawable result = drawable;
                App.runOnMainThread(() -> done.run(result));
            });
        } else {
            // done is still called on the main thread when there is nothing to load, so callers
            // never wait on a null or unusable URL.
            App.runOnMainThread(() -> done.run(null));
        }
    }

    /**
     * A localized string holding a URL; a relative URL is resolved against the bundle. Null when
     * the string is not set.
     */
    public String getNamedLocalisableUrl(String name) {
        String url = resolve(StringUtils.getNamedLocalisableString(name));
        return TextUtils.isEmpty(url) ? null : url;
    }

    /**
     * A localized string holding a srcset ("a.png 1x, b.png 2x"), with each URL resolved against
     * the bundle.
     */
    public String getNamedLocalisableSrcSet(String name) {
        String srcSet = StringUtils.getNamedLocalisableString(name);
        if (TextUtils.isEmpty(srcSet)) {
            return srcSet;
        }
        List<String> candidates = new ArrayList<>();
        for (String candidate : srcSet.split(",")) {
            String[] parts = candidate.trim().split("\\s+", 2);
            candidates.add(resolve(parts[0]) + (parts.length > 1 ? " " + parts[1] : ""));
        }
        return TextUtils.join(", ", candidates);
    }

    /**
     * A JSON file of the bundle; throws IllegalStateException when it is missing or malformed.
     */
    JSONObject getJSON(String path) {
        try {
            return new JSONObject(new String(read(path), StandardCharsets.UTF_8));
        } catch (IOException | JSONException ex) {
            throw new IllegalStateException("Configuration bundle " + version + ": cannot load " + path, ex);
        }
    }

    /**
     * A font from the bundle's fonts folder, or else the system family of that name.
     */
    Typeface getFont(String name) {
        // Fonts are cached per bundle instance. The system fallback is cached as well, so a failed
        // load is not retried.
        Typeface font = fonts.get(name);
        if (font == null) {
            try {
                font = version == 0
                        ? Typeface.createFromAsset(App.getContext().getAssets(), STOCK_ASSET_FOLDER + "/fonts/" + name)
                        : Typeface.createFromFile(new File(getLocalBundleContainerPathForVersion(version), "fonts/" + name));
            } catch (RuntimeException ex) {
                font = Typeface.create(name, Typeface.NORMAL);
            }
            fonts.put(name, font);
        }
        return font;
    }

    private String resolve(String url) {
        // A string with a scheme is already absolute and is returned as is. Empty and null pass
        // straight through.
        if (TextUtils.isEmpty(url) || Uri.parse(url).getScheme() != null) {
            return url;
        }
        // A leading slash is dropped, so "/img/a.png" and "img/a.png" both become baseUrl +
        // "img/a.png".
        return baseUrl + (url.startsWith("/") ? url.substring(1) : url);
    }

    /**
     * The path in the bundle of a bundle URL or relative path; null for any other URL.
     */
    private String bundlePath(String pathOrUrl) {
        if (pathOrUrl.startsWith(baseUrl)) {
            return pathOrUrl.substring(baseUrl.length());
        }
        // A string without a scheme is a relative bundle path. http and any other scheme give
        // null.
        return Uri.parse(pathOrUrl).getScheme() == null ? (pathOrUrl.startsWith("/") ? pathOrUrl.substring(1) : pathOrUrl) : null;
    }

    private InputStream open(String path) throws IOException {
        if (version == 0) {
            return App.getContext().getAssets().open(STOCK_ASSET_FOLDER + "/" + path);
        }
        return new FileInputStream(new File(getLocalBundleContainerPathForVersion(version), path));
    }

    private byte[] read(String path) throws IOException {
        try (InputStream in = open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // The loop ends when read returns -1 at end of stream. With a non-empty buffer, read
            // never returns 0.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private String[] list(String folder) {
        String[] names = null;
        if (version == 0) {
            try {
                names = App.getContext().getAssets().list(STOCK_ASSET_FOLDER + "/" + folder);
            } catch (IOException ignored) {
            }
        } else {
            names = new File(getLocalBundleContainerPathForVersion(version), folder).list();
        }
        // A missing folder gives an empty array, so callers can iterate without a null check.
        return names != null ? names : new String[0];
    }

    private static Bitmap decode(byte[] data, Size decodeSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (decodeSize != null && decodeSize.getWidth() > 0 && decodeSize.getHeight() > 0) {
            // The first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // The largest power of two that keeps both sides at or above the requested size.
            int sample = 1;
            // For a 4000x3000 image and a 900x700 request: 2 gives 2000x1500 and 4 gives 1000x750,
            // both large enough, while 8 gives 500x375, too small, so the sample is 4. If the
            // bounds can't be read, outWidth is -1 and the sample stays 1.
            while (options.outWidth / (sample * 2) >= decodeSize.getWidth() && options.outHeight / (sample * 2) >= decodeSize.getHeight()) {
                sample *= 2;
            }
            // Fresh options, so inJustDecodeBounds is off for the real decode.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static Drawable drawable(Bitmap bitmap) {
        Context context = App.getContext();
        return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
    }
}
