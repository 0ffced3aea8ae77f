/*
 * Opens the search-engine SQLite database. On first use it creates the one table and seeds the
 * built-in engines; on upgrade it migrates older versions step by step.
 */
package com.welrera.reverseimagesearch.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welrera.reverseimagesearch.database.table.CustomEngineTable;
import com.welrera.reverseimagesearch.staticdata.SearchEngine;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "search_engines.db";
    public static final int DATABASE_VERSION = 3;

    private static DatabaseHelper instance;

    /**
     * Lazily creates one shared helper under the class lock; the Context of the first call is kept
     * and later ones are ignored.
     */
    public static synchronized DatabaseHelper instance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CustomEngineTable.SQL_CREATE_ENTRIES);
        SearchEngine.addBuildInEngines(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cases run from the old version upward. From 1, the enabled column is added with default
        // 1 for existing rows, then the built-ins are added; from 2, only the built-ins are added;
        // any other version changes nothing.
        switch (oldVersion) {
            case 1:
                String SQL_ADD_COLUMN = "ALTER TABLE " + CustomEngineTable.TABLE_NAME + " ADD " + CustomEngineTable.COLUMN_ENABLED + " integer NOT NULL DEFAULT(1)";
                db.execSQL(SQL_ADD_COLUMN);
                // falls through so version 1 also gets the built-in engines
            case 2:
                SearchEngine.addBuildInEngines(db);
                break;
        }
    }
}
