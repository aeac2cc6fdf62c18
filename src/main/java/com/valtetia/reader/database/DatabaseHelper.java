/*
 * Creates reader.db at schema version 1, with both tables, the first time it is opened.
 */
package com.valtetia.reader.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database: the shelf (books) and the favorites (fav).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "reader.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // hasUpdate is stored as 0 or 1, and time in milliseconds, which is what the shelf sorts
        // on.
        db.execSQL("CREATE TABLE books (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, author TEXT, cover TEXT,"
                + " path TEXT, gid INTEGER, chapter INTEGER, page INTEGER, chapterCount INTEGER,"
                + " hasUpdate INTEGER, time INTEGER)");
        // url is UNIQUE, so SQLite rejects a second row for the same address.
        db.execSQL("CREATE TABLE fav (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT UNIQUE, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
