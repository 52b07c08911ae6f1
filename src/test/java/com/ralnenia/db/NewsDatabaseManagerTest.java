/*
 * Checks NewsDatabaseManager against a Robolectric application context. One test saves the same
 * items twice, then expects one row each and reads them back sorted by scheduleDate. The other
 * expects an older version-1 database file to have its news table replaced on first use. Items are
 * compared through generateContentValuesFromObject, so every stored column is checked without
 * NewsItem needing equals.
 */
package com.ralnenia.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralnenia.model.NewsItem;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsDatabaseManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Derives every field from id so that items differ in each column; for example, id 4 gives
     * rowIndex 14, category 1 and image path "images/4.png".
     */
    private static NewsItem newsItem(int id, String date) {
        NewsItem item = new NewsItem();
        item.setRowIndex(id + 10);
        item.setNewsId(id);
        item.setImagePath("images/" + id + ".png");
        item.setNewsHeader("Header " + id);
        item.setNewsDescription("Description " + id);
        item.setCategory(id % 3);
        item.setCountry("Country " + id);
        item.setScheduleDate(date);
        return item;
    }

    @Test
    public void storesEachNewsOnceAndReadsThemBackByDate() {
        List<NewsItem> items = Arrays.asList(
                newsItem(1, "2026-03-01"), newsItem(2, "2026-01-01"), newsItem(3, "2026-02-01"));
        NewsDatabaseManager.saveNewsAll(context, items);
        // Saves the same three items again; the count of 3 that follows requires saving to replace
        // or skip rows already stored rather than add them again.
        NewsDatabaseManager.saveNewsAll(context, items);
        assertEquals(3, NewsDatabaseManager.getCount(context));

        List<NewsItem> read = NewsDatabaseManager.getNewsListFromCursor(
                NewsDatabaseManager.getAllNewsItems(context).loadInBackground());
        assertEquals(3, read.size());
        // The list read back must be ordered by date: with (i + 1) % 3, position 0 expects item 2
        // (2026-01-01), position 1 item 3 (2026-02-01) and position 2 item 1 (2026-03-01).
        for (int i = 0; i < 3; i++) {
            assertEquals(NewsDatabaseManager.generateContentValuesFromObject(items.get((i + 1) % 3)),
                    NewsDatabaseManager.generateContentValuesFromObject(read.get(i)));
        }
    }

    @Test
    public void upgradeFromVersionOneMakesTheNewsTableAnew() {
        // Builds a version-1 database file under the name ralnenia.db, holding a news table of
        // another shape with one row, before the manager first opens it.
        File file = context.getDatabasePath("ralnenia.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE news (id INTEGER PRIMARY KEY, title TEXT)");
        old.execSQL("INSERT INTO news (title) VALUES ('old')");
        old.setVersion(1);
        old.close();

        // A count of 0 rather than 1 shows that the old table and its row were dropped on upgrade.
        // The save that follows shows that the new table has the current columns.
        assertEquals(0, NewsDatabaseManager.getCount(context));
        NewsDatabaseManager.saveNewsAll(context, Collections.singletonList(newsItem(4, "2026-04-01")));
        assertEquals(1, NewsDatabaseManager.getCount(context));
    }
}
