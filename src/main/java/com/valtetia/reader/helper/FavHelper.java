/*
 * Stores and reads favorite pages in the fav table of the shared database, one row per URL.
 */
package com.valtetia.reader.helper;

import android.content.ContentValues;
import android.database.Cursor;

import com.valtetia.reader.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The favorite web pages (title, url), newest first.
 */
public class FavHelper {

    private final DatabaseHelper helper;

    public FavHelper(DatabaseHelper helper) {
        this.helper = helper;
    }

    public boolean isFavorite(String url) {
        Cursor c = helper.getReadableDatabase().query("fav", null, "url = ?", new String[]{url}, null, null, null);
        try {
            // True when any row matches; the cursor is closed before the result returns.
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public void addFavorite(String title, String url) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        values.put("time", System.currentTimeMillis());
        // On a duplicate url, SQLiteDatabase.insert returns -1 instead of throwing, so saving a
        // page again keeps the old title and time.
        helper.getWritableDatabase().insert("fav", null, values);
    }

    /**
     * Each entry is {title, url}.
     */
    public List<String[]> getFavorites() {
        List<String[]> list = new ArrayList<String[]>();
        // Rows stamped in the same millisecond fall back to id, so the later insert still comes
        // first.
        Cursor c = helper.getReadableDatabase().query("fav", new String[]{"title", "url"}, null, null, null, null, "time DESC, id DESC");
        try {
            while (c.moveToNext()) {
                // Indexes 0 and 1 follow the projection order: title, then url.
                list.add(new String[]{c.getString(0), c.getString(1)});
            }
        } finally {
            c.close();
        }
        return list;
    }
}
