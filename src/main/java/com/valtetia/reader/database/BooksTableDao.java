/*
 * Maps shelf books to rows of the books table through the shared DatabaseHelper. Every read goes
 * through query, which orders by time descending, so list and the find methods return the most
 * recently stamped books first. insert gives the book its row id, and update and delete locate the
 * row by that id. A book must therefore be inserted, or read back, before it can be updated or
 * removed.
 */
package com.valtetia.reader.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the shelf's rows; the shelf lists the most recently read first.
 */
public class BooksTableDao {

    private final DatabaseHelper helper;

    public BooksTableDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    public List<BooksTable> list() {
        return query(null, null);
    }

    public BooksTable findByPath(String path) {
        List<BooksTable> books = query("path = ?", new String[]{path});
        // When several rows share the path, the one with the newest time is returned; null means
        // no row matched.
        return books.isEmpty() ? null : books.get(0);
    }

    public BooksTable findByGid(long gid) {
        // Works like findByPath. A local book's gid is 0, so looking up 0 would match a local book
        // rather than an online one.
        List<BooksTable> books = query("gid = ?", new String[]{String.valueOf(gid)});
        return books.isEmpty() ? null : books.get(0);
    }

    public long insert(BooksTable book) {
        // A time of 0 means unset, so the book is stamped now and lists first on the shelf.
        if (book.time == 0) {
            book.time = System.currentTimeMillis();
        }
        // The generated id is written back to the book. SQLiteDatabase.insert returns -1 when the
        // insert fails, and that -1 is stored too.
        book.id = helper.getWritableDatabase().insert("books", null, values(book));
        return book.id;
    }

    public void update(BooksTable book) {
        // Writes every column, time included, so moving a book to the top needs a new time set
        // before this call. An id with no row changes nothing.
        helper.getWritableDatabase().update("books", values(book), "id = ?", new String[]{String.valueOf(book.id)});
    }

    public void delete(BooksTable book) {
        helper.getWritableDatabase().delete("books", "id = ?", new String[]{String.valueOf(book.id)});
    }

    private ContentValues values(BooksTable book) {
        // id is left out, so AUTOINCREMENT assigns it on insert and update never changes it.
        ContentValues values = new ContentValues();
        values.put("name", book.name);
        values.put("author", book.author);
        values.put("cover", book.cover);
        values.put("path", book.path);
        values.put("gid", book.gid);
        values.put("chapter", book.chapter);
        values.put("page", book.page);
        values.put("chapterCount", book.chapterCount);
        // The boolean is stored as 1 or 0 and read back as true when nonzero.
        values.put("hasUpdate", book.hasUpdate ? 1 : 0);
        values.put("time", book.time);
        return values;
    }

    private List<BooksTable> query(String selection, String[] args) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<BooksTable> books = new ArrayList<BooksTable>();
        // A null selection and null args, as list passes, return every row.
        Cursor c = db.query("books", null, selection, args, null, null, "time DESC");
        try {
            while (c.moveToNext()) {
                BooksTable book = new BooksTable();
                // getColumnIndexOrThrow throws IllegalArgumentException if the column is absent.
                book.id = c.getLong(c.getColumnIndexOrThrow("id"));
                book.name = c.getString(c.getColumnIndexOrThrow("name"));
                book.author = c.getString(c.getColumnIndexOrThrow("author"));
                book.cover = c.getString(c.getColumnIndexOrThrow("cover"));
                book.path = c.getString(c.getColumnIndexOrThrow("path"));
                book.gid = c.getLong(c.getColumnIndexOrThrow("gid"));
                book.chapter = c.getInt(c.getColumnIndexOrThrow("chapter"));
                book.page = c.getInt(c.getColumnIndexOrThrow("page"));
                book.chapterCount = c.getInt(c.getColumnIndexOrThrow("chapterCount"));
                book.hasUpdate = c.getInt(c.getColumnIndexOrThrow("hasUpdate")) != 0;
                book.time = c.getLong(c.getColumnIndexOrThrow("time"));
                books.add(book);
            }
        } finally {
            // Closed even when a read throws.
            c.close();
        }
        return books;
    }
}
