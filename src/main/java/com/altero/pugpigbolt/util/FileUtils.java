package com.altero.pugpigbolt.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class FileUtils {

    /**
     * Joins a path and a component with exactly one separator. A trailing separator on the
     * component is kept.
     */
    public static String appendPath(String base, String component) {
        if (base.endsWith("/")) {
            // Only one separator is stripped from each side, e.g. "a//" and "b" give "a//b".
            base = base.substring(0, base.length() - 1);
        }
        if (component.startsWith("/")) {
            component = component.substring(1);
        }
        return base + "/" + component;
    }

    /**
     * @return true if the directory exists afterwards
     */
    public static boolean createDirectoryAtPath(String path, boolean withIntermediates) {
        File directory = new File(path);
        // mkdirs and mkdir return false for a directory that already exists, hence the isDirectory
        // check.
        return (withIntermediates ? directory.mkdirs() : directory.mkdir()) || directory.isDirectory();
    }

    /**
     * A file URL whose path is the given absolute path, unescaped.
     */
    public static URL fileURLWithPath(String absolutePath) {
        try {
            // No escaping is done, so spaces and other special characters stay as they are in the
            // path.
            return new URL("file", "", absolutePath);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * Deletes a file, or a directory with everything in it.
     * @return true if nothing is left at the path
     */
    public static boolean removeItemAtPath(File item) {
        // Null for a plain file or an unreadable directory, so the recursion stops there.
        File[] children = item.listFiles();
        if (children != null) {
            for (File child : children) {
                removeItemAtPath(child);
            }
        }
        // A delete that fails because the item is already gone still counts as success.
        return item.delete() || !item.exists();
    }
}
