/*
 * Content provider used only through call. The method name GET_MYSPIN_SERVICE_STATE returns a
 * Bundle holding MySpinService.state under EXTRA_MYSPIN_STATE, so other components can read the
 * state without binding. The query, insert, update, delete and getType methods store nothing and
 * return 0 or null.
 */
package com.bosch.myspin.serverimpl.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Provides the current mySPIN service state on request.
 */
public class MySpinServiceStateProvider extends ContentProvider {

    @Override
    public Bundle call(final String method, final String arg, final Bundle extras) {
        if ("GET_MYSPIN_SERVICE_STATE".equals(method)) {
            final Bundle result = new Bundle();
            // Reads the static field at the moment of the call, so the caller gets a snapshot that
            // may change right after.
            result.putInt("com.bosch.myspin.EXTRA_MYSPIN_STATE", MySpinService.state);
            return result;
        }
        // Any other method name gets null rather than an error.
        return null;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(final Uri uri) {
        return null;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports a successful load, since there is nothing to initialize.
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection,
                        final String[] selectionArgs, final String sortOrder) {
        return null;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        return 0;
    }
}
