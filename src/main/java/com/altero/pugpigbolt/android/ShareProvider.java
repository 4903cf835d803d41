/*
 * Content provider that does only two things: it opens a file and reports a file's type, passing
 * the URI straight to the app's Share object each time. Query, insert, delete and update do
 * nothing and return null or zero.
 */
package com.altero.pugpigbolt.android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.altero.pugpigbolt.App;

/**
 * Hands the files that {@link Share} exposes to other apps; everything else is refused.
 */
public class ShareProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Returning true marks the provider as loaded; it has no state of its own to set up.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // The requested mode is not passed on, so Share decides from the URI alone.
        return App.getShare().openFile(uri);
    }

    @Override
    public String getType(Uri uri) {
        return App.getShare().getType(uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
