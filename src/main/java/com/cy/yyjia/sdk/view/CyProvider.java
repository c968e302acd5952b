/*
 * Serves files from the app's private files directory to other apps through content URIs,
 * read-only. getUriForFile builds a content URI whose only path segment is the file's name, and
 * openFile maps that segment back to a file of the same name directly under getFilesDir(). getType
 * reports the package-archive MIME type for names ending in ".apk". Query, insert, delete and
 * update return null or zero and change nothing.
 */
package com.cy.yyjia.sdk.view;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 把应用files目录下的文件交给其他应用（媒介应用的安装包）
 */
public class CyProvider extends ContentProvider {

    /**
     * Only the file's name goes into the URI. The context and the parent path are not read, so the
     * file must sit directly in the files directory for openFile to find it.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority).appendPath(file.getName()).build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Wrapping the segment in a File and taking getName() drops any directory part. For
        // example, a segment "x/b.apk" opens "b.apk" in the files directory.
        File file = new File(getContext().getFilesDir(), new File(uri.getLastPathSegment()).getName());
        // The requested mode is not consulted: the descriptor is opened read-only whatever the
        // caller asks for.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Names with any other ending get null, meaning no type is reported.
        return uri.getLastPathSegment().endsWith(".apk") ? "application/vnd.android.package-archive" : null;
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
