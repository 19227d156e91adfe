/*
 * Content provider that exposes files bundled in the app's assets for reading, reporting each one
 * as JPEG. The URI path without its leading slash is the asset name. openAssetFile and
 * openTypedAssetFile open that name through AssetManager.openFd. query returns one row of
 * metadata: display name, size when known, MIME type and a data column. Insert, update and delete
 * change nothing, and openFile returns null. onCreate fetches the AssetManager that the other
 * methods use.
 */
package com.mivorio.dev623845.app689467;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    private static String buildErrorMessage(Uri uri) {
        MivorioApplication app = MivorioApplication.getInstance();
        return app.getString(R.string.unable_to_open_file, uri);
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public String getType(Uri uri) {
        // Each URI reports JPEG, whatever its name or extension.
        return "image/jpeg";
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();

        this.assetManager = context.getAssets();

        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Dropping the first character strips the leading slash, so the path "/images/a.jpg"
        // becomes the asset name "images/a.jpg".
        String filename = uri.getPath().substring(1);

        if (filename == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            // openFd only works for assets stored uncompressed in the package; for others it
            // throws IOException, which is reported here as FileNotFoundException.
            return this.assetManager.openFd(filename);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String filename = uri.getPath().substring(1);

        if (filename == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            return this.assetManager.openFd(filename);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String filename = uri.getPath().substring(1);
        long length = 0;

        if (filename != null)
        {
            try {
                AssetFileDescriptor fd = this.assetManager.openFd(filename);

                if (fd != null)
                {
                    length = fd.getLength();

                    // The descriptor is opened only to read its length and is closed right away,
                    // with any close failure ignored.
                    try { fd.close(); } catch (IOException e) { }
                }
            } catch (IOException e) {
                length = 0;
            }
        }

        // The projection argument is ignored. The size column is left out whenever the length is
        // 0, which covers both empty assets and assets that could not be opened.
        String[] columns = length == 0 ? new String[] {OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA} : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        MatrixCursor c = new MatrixCursor(columns);

        // The display name and the data column both hold the last path segment of the URI.
        c.addRow(length == 0 ?
                new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} :
                new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});

        return c;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
