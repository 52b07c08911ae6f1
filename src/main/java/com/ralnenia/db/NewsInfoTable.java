/*
 * Names the news table, its columns, and the content URI and matcher token used to reach it;
 * DatabaseHelper, ContentDescriptor and NewsDatabaseManager build their SQL and URIs from these
 * constants.
 */
package com.ralnenia.db;

import android.net.Uri;

/**
 * Table structure
 */
public class NewsInfoTable {
    public static final String TABLE_NAME = "news";
    public static final String PATH = "news_table";
    public static final Uri CONTENT_URI = ContentDescriptor.BASE_URI.buildUpon().appendPath(PATH).build();
    public static final int PATH_TOKEN = 2;

    public static class Cols {
        public static final String ID = "id";

        public static final String ROW_INDEX = "row_index";
        public static final String NEWS_ID = "news_id";
        public static final String IMAGE_PATH = "image_path";
        public static final String NEWS_HEADER = "news_header";
        public static final String NEWS_DESCRIPTION = "news_description";
        public static final String CATEGORY = "category";
        public static final String COUNTRY = "country";
        public static final String DATE = "date";
    }

}
