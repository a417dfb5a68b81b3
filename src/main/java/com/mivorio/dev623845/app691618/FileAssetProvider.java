/*
 * Read-only content provider that exposes files from the app's assets, using the URI path without
 * its leading slash as the asset name. query returns one row with the name, the size when it can
 * be read, a MIME type and a _data value. openAssetFile and openTypedAssetFile return the asset's
 * descriptor, while insert, update and delete change nothing. Every file is reported as image/jpeg
 * regardless of its content.
 */
package com.mivorio.dev623845.app691618;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    /**
     * Builds the failure text from the unable_to_open_file string formatted with the URI.
     */
    private static String getErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    public String getType(Uri uri) {
        return "image/jpeg";
    }

    public boolean onCreate() {
        this.assetManager = getContext().getAssets();
        return true;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String filename = uri.getPath().substring(1);
        long fileSize = 0;
        if (filename != null) {
            try {
                // openFd succeeds only for assets stored uncompressed; on failure fileSize stays
                // 0.
                AssetFileDescriptor afd = this.assetManager.openFd(filename);
                if (afd != null) {
                    fileSize = afd.getLength();
                    afd.close();
                }
            } catch (IOException e) {
            }
        }
        // An unknown size omits the _size column instead of reporting 0, and the row shrinks to
        // match.
        String[] columns = fileSize == 0 ? new String[]{"_display_name", "mime_type", "_data"} : new String[]{"_display_name", "_size", "mime_type", "_data"};
        MatrixCursor mCursor = new MatrixCursor(columns);
        if (fileSize == 0) {
            mCursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            mCursor.addRow(new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
        }
        return mCursor;
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String filename = uri.getPath().substring(1);
        if (filename == null) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
        try {
            // Read failures surface as FileNotFoundException, the only checked exception this
            // method's signature allows.
            return this.assetManager.openFd(filename);
        } catch (IOException e) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String filename = uri.getPath().substring(1);
        if (filename == null) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
        try {
            // Same lookup as openTypedAssetFile; the mode argument is not checked.
            return this.assetManager.openFd(filename);
        } catch (IOException e) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }
}
