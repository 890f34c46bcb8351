/*
 * Content provider that maps a URI path, minus its leading slash, to an asset name and opens it
 * through the AssetManager taken in onCreate. Both asset-open methods share that mapping and throw
 * FileNotFoundException with a localized message when the path is empty or the asset cannot be
 * opened. query opens the same asset only to learn its length and returns a one-row cursor. Every
 * URI reports the type image/jpeg; insert, update and delete change nothing, and openFile returns
 * null.
 */
package com.mivorio.dev637672.app811420;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads a file from the package assets and provides it to other apps via a content URI.
 */
public class FileAssetProvider extends ContentProvider {

    /**
     * Set in onCreate; every open and query call reads assets through it.
     */
    private AssetManager assetManager;


    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    /**
     * Version of openFile(...) that uses the asset manager.
     */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {

        // A path of /images/a.jpg becomes the asset name images/a.jpg; a null or empty path yields
        // null and the not-found error.
        String fileName = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (fileName == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            // Any IOException from openFd, including a missing asset, falls through to the
            // not-found error below.
            return assetManager.openFd(fileName);
        } catch (IOException e) {
        }

        throw new FileNotFoundException(buildErrorMessage(uri));
    }



    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // mimeTypeFilter and opts are ignored, so this opens exactly what openAssetFile would.
        String fileName = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (fileName == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            return assetManager.openFd(fileName);
        } catch (IOException e) {
        }

        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports image/jpeg, whatever the asset actually contains.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return null;
    }


    /**
     * This minimal implementation of query() constructs a cursor which contains
     * MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE and MediaStore.MediaColumns.DATA information
     * about the asset. The size column is left out when the size is unknown.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // projection, selection and sortOrder are ignored; the cursor always has the fixed columns
        // below.
        String fileName = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);

        // Zero also stands for unknown: a null path, a failed open or a truly empty asset all
        // leave it at 0.
        long fileSize = 0;
        if (fileName != null) {
            try {
                AssetFileDescriptor fileDescriptor = assetManager.openFd(fileName);
                if (fileDescriptor != null) {
                    fileSize = fileDescriptor.getLength();
                    try {
                        // The descriptor is opened only to read its length, so it is closed at
                        // once and close errors are ignored.
                        fileDescriptor.close();
                    } catch (IOException ioe) {
                    }
                }
            } catch (IOException ioe) {
            }

        }

        String[] columnNames;
        // The column set and the row below must agree, so both leave out SIZE when the size is 0.
        if (fileSize == 0) {
            columnNames = new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        } else {
            columnNames = new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        }
        MatrixCursor matrixCursor = new MatrixCursor(columnNames);

        if (fileSize == 0) {
            // DISPLAY_NAME and DATA both hold the last path segment, e.g. a.jpg for /images/a.jpg.
            matrixCursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
        } else {
            matrixCursor.addRow(new Object[] { uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment() });
        }
        return matrixCursor;
    }
}
