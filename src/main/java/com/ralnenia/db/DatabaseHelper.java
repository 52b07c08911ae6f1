/*
 * Creates and versions the local SQLite database that stores news rows. Android calls onCreate the
 * first time the database is opened and onUpgrade when the stored version is below 2. Upgrading
 * drops the news table and rebuilds it, so any cached rows are lost. Table SQL is produced by
 * filling the MessageFormat templates with a table name and a column list.
 */
package com.ralnenia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.MessageFormat;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * {0} is the table name and {1} the comma-separated column definitions; IF NOT EXISTS makes
     * repeated calls harmless.
     */
    public static final String KEY_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS {0} ({1})";
    public static final String KEY_DROP_TABLE = "DROP TABLE IF EXISTS {0}";
    /**
     * Raising this value makes the framework call onUpgrade on existing installs.
     */
    private static final int CURRENT_DB_VERSION = 2;
    private static final String DB_NAME = "ralnenia.db";
    private Context context;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, CURRENT_DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createNewsTable(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The drop must come first: onCreate uses IF NOT EXISTS and would otherwise keep the old
        // table and schema.
        dropTable(sqLiteDatabase, NewsInfoTable.TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    private void createNewsTable(SQLiteDatabase db) {
        final StringBuilder newsTableFields = new StringBuilder();
        // news_id is the primary key, so a second row with the same id is rejected by the unique
        // constraint.
        newsTableFields
                .append(NewsInfoTable.Cols.ROW_INDEX).append(" TEXT, ")
                .append(NewsInfoTable.Cols.NEWS_ID).append(" TEXT PRIMARY KEY, ")
                .append(NewsInfoTable.Cols.IMAGE_PATH).append(" TEXT, ")
                .append(NewsInfoTable.Cols.NEWS_HEADER).append(" TEXT, ")
                .append(NewsInfoTable.Cols.NEWS_DESCRIPTION).append(" TEXT, ")
                .append(NewsInfoTable.Cols.CATEGORY).append(" TEXT, ")
                .append(NewsInfoTable.Cols.COUNTRY).append(" TEXT, ")
                .append(NewsInfoTable.Cols.DATE).append(" TEXT ");


        createTable(db, NewsInfoTable.TABLE_NAME, newsTableFields.toString());
    }

    public void dropTable(SQLiteDatabase db, String name) {
        String query = MessageFormat.format(KEY_DROP_TABLE, name);
        db.execSQL(query);
    }

    public void createTable(SQLiteDatabase db, String name, String fields) {
        String query = MessageFormat.format(KEY_CREATE_TABLE, name, fields);
        db.execSQL(query);
    }

}
