/*
 * Exposes one SQLite table through Android's ContentProvider interface for reading and inserting
 * only; update and delete throw UnsupportedOperationException. onCreate builds the DatabaseHelper
 * from the context, and each later call maps its URI to a table through
 * ContentDescriptor.URI_MATCHER before running on that helper's database. Query cursors watch
 * their URI and insert notifies that URI, so a cursor loaded through this provider is told when a
 * row is added through it.
 */
package com.ralnenia.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class NewsContentProvider extends ContentProvider {

    private DatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * Only the URI that the matcher maps to NewsInfoTable.PATH_TOKEN is accepted; every other URI,
     * whether queried or inserted, ends in IllegalArgumentException.
     */
    private static String getTableName(Uri uri) {
        if (ContentDescriptor.URI_MATCHER.match(uri) == NewsInfoTable.PATH_TOKEN) {
            return NewsInfoTable.TABLE_NAME;
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = dbHelper.getReadableDatabase()
                .query(getTableName(uri), projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row ID is appended to the request URI, so a URI u and ID 5 give u/5;
        // SQLiteDatabase.insert gives -1 when the row is not written, and that value is appended
        // in the same way.
        long id = dbHelper.getWritableDatabase().insert(getTableName(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
