/*
 * Converts between NewsItem objects and news table rows and wraps the content-resolver calls for
 * that table. Rows are read through generateObjectFromCursor or getNewsListFromCursor and written
 * through generateContentValuesFromObject. saveNewsAll inserts each fetched item only after
 * isNewsPresent finds no row with that news id. All reads and writes address
 * NewsInfoTable.CONTENT_URI.
 */
package com.ralnenia.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;

import com.ralnenia.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

public class NewsDatabaseManager {


    /**
     * Reads the row at the cursor's current position, so the caller must already have moved it
     * onto a row. Each column is looked up by name, so the cursor must contain all eight columns.
     * Returns null only for a null cursor.
     */
    public static NewsItem generateObjectFromCursor(Cursor cursor) {
        NewsItem entity = null;


        if (cursor != null) {
            entity = new NewsItem();
            entity.setRowIndex(cursor.getInt(cursor.getColumnIndex(NewsInfoTable.Cols.ROW_INDEX)));
            entity.setNewsId(cursor.getInt(cursor.getColumnIndex(NewsInfoTable.Cols.NEWS_ID)));
            entity.setImagePath(cursor.getString(cursor.getColumnIndex(NewsInfoTable.Cols.IMAGE_PATH)));
            entity.setNewsHeader(cursor.getString(cursor.getColumnIndex(NewsInfoTable.Cols.NEWS_HEADER)));
            entity.setNewsDescription(cursor.getString(cursor.getColumnIndex(NewsInfoTable.Cols.NEWS_DESCRIPTION)));
            entity.setCategory(cursor.getInt(cursor.getColumnIndex(NewsInfoTable.Cols.CATEGORY)));
            entity.setCountry(cursor.getString(cursor.getColumnIndex(NewsInfoTable.Cols.COUNTRY)));
            entity.setScheduleDate(cursor.getString(cursor.getColumnIndex(NewsInfoTable.Cols.DATE)));
        }
        return entity;
    }


    /**
     * Column projection in the same order as the CREATE TABLE definition; the id name in Cols is
     * not part of it.
     */
    public static String[] getAllColumns() {
        return new String[]{
                NewsInfoTable.Cols.ROW_INDEX,
                NewsInfoTable.Cols.NEWS_ID,
                NewsInfoTable.Cols.IMAGE_PATH,
                NewsInfoTable.Cols.NEWS_HEADER,
                NewsInfoTable.Cols.NEWS_DESCRIPTION,
                NewsInfoTable.Cols.CATEGORY,
                NewsInfoTable.Cols.COUNTRY,
                NewsInfoTable.Cols.DATE,

        };
    }

    /**
     * Builds the values for one insert, keyed by column name; a null item gives null values.
     */
    public static ContentValues generateContentValuesFromObject(NewsItem entity) {
        ContentValues values = null;

        if (entity != null) {
            values = new ContentValues();

            values.put(NewsInfoTable.Cols.ROW_INDEX, entity.getRowIndex());
            values.put(NewsInfoTable.Cols.NEWS_ID, entity.getNewsId());
            values.put(NewsInfoTable.Cols.IMAGE_PATH, entity.getImagePath());
            values.put(NewsInfoTable.Cols.NEWS_HEADER, entity.getNewsHeader());
            values.put(NewsInfoTable.Cols.NEWS_DESCRIPTION, entity.getNewsDescription());
            values.put(NewsInfoTable.Cols.CATEGORY, entity.getCategory());
            values.put(NewsInfoTable.Cols.COUNTRY, entity.getCountry());
            values.put(NewsInfoTable.Cols.DATE, entity.getScheduleDate());
        }

        return values;
    }


    public static boolean isNewsPresent(Context context, int id) {
        boolean isPresent = false;
        ContentResolver resolver = context.getContentResolver();
        // Matches news_id against the quoted text form of the id, for example id 42 gives
        // news_id='42', which fits the TEXT column.
        String selection = NewsInfoTable.Cols.NEWS_ID + "='" + id + "'";
        Cursor cursor = resolver.query(NewsInfoTable.CONTENT_URI, null, selection, null, null);

        // A single matching row is enough to count as present; the cursor is closed before
        // returning.
        if (cursor.getCount() > 0) {
            isPresent = true;
        }

        if (cursor != null) {
            cursor.close();
        }
        return isPresent;
    }

    //API to get list of news from cursor
    public static List<NewsItem> getNewsListFromCursor(Cursor cursor) {

        // Pre-sizes the list to the row count; a null or empty cursor gives an empty list, never
        // null.
        List<NewsItem> lists = new ArrayList<>(cursor != null ? cursor.getCount() : 0);

        if (cursor != null && cursor.getCount() > ConstsCore.ZERO_INT_VALUE) {
            // The cursor is rewound to its first row whatever its prior position, and the do-while
            // reads rows until moveToNext returns false, so 3 rows give 3 items.
            cursor.moveToFirst();
            do {
                lists.add(generateObjectFromCursor(cursor));
            } while (cursor.moveToNext());
        }
        return lists;
    }


    public static void saveNewsItem(Context context, NewsItem newsItem) {
        ContentValues values = generateContentValuesFromObject(newsItem);
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(NewsInfoTable.CONTENT_URI, null, null, null, null);

        resolver.insert(NewsInfoTable.CONTENT_URI, values);
        if (cursor != null) {
            cursor.close();
        }

    }

    /**
     * Ids already stored are skipped rather than updated; each item costs one presence query plus
     * at most one insert, and the list must not be null.
     */
    public static void saveNewsAll(Context context, List<NewsItem> list) {
        for (NewsItem item : list) {
            if (!isNewsPresent(context, item.getNewsId())) {
                saveNewsItem(context, item);
            }
        }
    }


    /**
     * Loads every column of every row ordered by the date column ascending, the SQL default when
     * no direction is given; dates are TEXT, so this is string order.
     */
    public static CursorLoader getAllNewsItems(Context context) {
        String orderBy = NewsInfoTable.Cols.DATE;
        return new CursorLoader(context, NewsInfoTable.CONTENT_URI, null, null, null, orderBy);
    }

    /**
     * Counts rows by opening a full cursor over the table and closing it afterwards.
     */
    public static int getCount(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(NewsInfoTable.CONTENT_URI, null, null, null, null);

        int count = cursor.getCount();
        cursor.close();
        return count;
    }


}
