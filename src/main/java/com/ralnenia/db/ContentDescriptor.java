/*
 * Defines the content authority and base URI, and builds one shared UriMatcher that maps the news
 * table path to its token.
 */
package com.ralnenia.db;

import android.content.UriMatcher;
import android.net.Uri;

public class ContentDescriptor {
    public static final String AUTHORITY = "com.ralnenia";
    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    public static final UriMatcher URI_MATCHER = buildUriMatcher();

    private static UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(AUTHORITY, NewsInfoTable.PATH, NewsInfoTable.PATH_TOKEN);
        return matcher;
    }

}
