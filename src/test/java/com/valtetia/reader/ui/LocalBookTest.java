/*
 * Tests the shelf fragment of the main screen: its ordering, the chapter line each row shows for
 * local text files, the expand panel, removal, and the taps that start the reader. Each test
 * inserts rows through the fragment's own BooksTableDao and then pauses and resumes the activity
 * so the shelf reloads. Setup serves an ad response and waits for the shelf layout. Online books
 * are served through serveBook so catalog checks run against the stub server.
 */
package com.valtetia.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.valtetia.reader.AppTest;
import com.valtetia.reader.R;
import com.valtetia.reader.database.BooksTable;
import com.valtetia.reader.ui.reader.BookReaderActivity;
import com.valtetia.reader.ui.reader.BookReaderActivity_;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LocalBookTest extends AppTest {

    ActivityController<MainActivity_> controller;
    LocalBookFragment shelf;

    @Before
    public void startShelf() throws Exception {
        // Served before the activity is built, so the response is there when the shelf asks for
        // its ad.
        serve("books.example/creader/localtop2.html", "{\"source\":\"other\",\"title\":\"ad\"}");
        controller = Robolectric.buildActivity(MainActivity_.class).setup();
        shelf = controller.get().localBookFragment;
        // llBooks is set only once the fragment's views exist; rows cannot be read before that.
        await(() -> shelf.llBooks != null);
    }

    BooksTable add(String name, String path, long gid, int chapter, long time) {
        BooksTable book = new BooksTable();
        book.name = name;
        book.path = path;
        book.gid = gid;
        book.chapter = chapter;
        // Every row saves page 3 and chapterCount 2; contentDirAndCacheTapsStartReader checks that
        // page 3 is passed on to the reader.
        book.page = 3;
        book.chapterCount = 2;
        book.time = time;
        // Inserts straight into the table the shelf reads; nothing appears until resume.
        shelf.booksTableDao.insert(book);
        return book;
    }

    String file(String name, byte[] content) throws IOException {
        // Files go into the app's private files dir, and removeDeletesBookButNotFile checks that
        // the file survives removal.
        File file = new File(controller.get().getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
        return file.getPath();
    }

    // Books added while the shelf shows appear once it resumes.
    void resume() {
        controller.pause().resume();
    }

    LocalBookItemView row(int index) {
        return (LocalBookItemView) shelf.llBooks.getChildAt(index);
    }

    @Test
    public void listsNewestReadFirstOnResumeBelowAd() throws Exception {
        // time is the last-read time; rows must follow it in descending order: 3000, 2000, 1000.
        add("甲", null, 0, 0, 1000);
        add("乙", null, 0, 0, 3000);
        add("丙", null, 0, 0, 2000);
        resume();
        // Waiting on the ad view shows that loading has finished before the rows are read.
        await(() -> shelf.adItemView.getVisibility() == View.VISIBLE);
        assertEquals("乙", row(0).tvName.getText().toString());
        assertEquals("丙", row(1).tvName.getText().toString());
        assertEquals("甲", row(2).tvName.getText().toString());
    }

    @Test
    public void showsReadingChapterOfUtf8GbkAndHeadlessText() throws Exception {
        // chapter is zero-based and the preface before the first heading counts as chapter 0, so
        // chapter 2 is the second heading, with its leading ideographic space trimmed.
        add("u", file("u.txt", "序\n第一章 起\n文\n\u3000第二章 承\n文".getBytes("UTF-8")), 0, 2, 3);
        // GBK bytes with no preface: chapter 1 is the second heading, so the encoding must be
        // detected rather than read as UTF-8.
        add("g", file("g.txt", "第一回 甲\n文\n第二回 乙\n文".getBytes("GBK")), 0, 1, 2);
        // 12000 characters with no heading are split into numbered parts; chapter 2 shows as the
        // third part.
        add("p", file("p.txt", new String(new char[12000]).replace('\0', '文').getBytes("UTF-8")), 0, 2, 1);
        // Only blanks before the first heading make no preface.
        add("b", file("b.txt", "\uFEFF\u3000\u3000\n\u3000\u3000第一章 开端\n文".getBytes("UTF-8")), 0, 0, 4);
        resume();
        // Rows follow time 4, 3, 2, 1, which gives b, u, g, p.
        final LocalBookItemView b = row(0), u = row(1), g = row(2), p = row(3);
        // Chapter names fill in after the files are read in the background, hence the wait.
        await(() -> b.tvReadChapterName.length() > 0 && u.tvReadChapterName.length() > 0
                && g.tvReadChapterName.length() > 0 && p.tvReadChapterName.length() > 0);
        assertEquals("第一章 开端", b.tvReadChapterName.getText().toString());
        assertEquals("第二章 承", u.tvReadChapterName.getText().toString());
        assertEquals("第二回 乙", g.tvReadChapterName.getText().toString());
        assertEquals("第3部分", p.tvReadChapterName.getText().toString());
    }

    @Test
    public void expandTogglesOperationsWithoutOnlineOnesForLocalBook() {
        add("u", null, 0, 0, 1);
        resume();
        LocalBookItemView row = row(0);
        row.findViewById(R.id.llExpand).performClick();
        assertEquals(View.VISIBLE, row.llBookOperateBlock.getVisibility());
        // gid 0 marks a local book, so the second block with the online actions stays hidden; with
        // gid 5 in a later test it is shown.
        assertEquals(View.GONE, row.llBookOperateBlock2.getVisibility());
        // While the panel is open, the arrow uses the pack drawable.
        assertEquals(R.drawable.xs_mybook_pack_ic, shadowOf(row.ivExpand.getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.llExpand).performClick();
        assertEquals(View.GONE, row.llBookOperateBlock.getVisibility());
    }

    @Test
    public void removeDeletesBookButNotFile() throws Exception {
        String path = file("r.txt", "第一章 a".getBytes("UTF-8"));
        add("r", path, 0, 0, 1);
        resume();
        row(0).findViewById(R.id.tvRemove).performClick();
        assertEquals(0, shelf.llBooks.getChildCount());
        assertTrue(shelf.booksTableDao.list().isEmpty());
        // The file on disk is left in place after the row is removed.
        assertTrue(new File(path).exists());
    }

    @Test
    public void contentDirAndCacheTapsStartReader() {
        add("o", null, 5, 0, 1);
        resume();
        LocalBookItemView row = row(0);
        assertEquals(View.VISIBLE, row.llBookOperateBlock2.getVisibility());
        int[] views = {R.id.llContent, R.id.tvDir, R.id.tvCache};
        // Each tap must send the book, its saved page 3 and the matching from code.
        int[] froms = {BookReaderActivity.FROM_SHELF, BookReaderActivity.FROM_DIR, BookReaderActivity.FROM_CACHE};
        for (int i = 0; i < views.length; i++) {
            row.findViewById(views[i]).performClick();
            // getNextStartedActivity consumes the intent, so each pass reads only the one its own
            // tap started.
            Intent intent = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(BookReaderActivity_.class.getName(), intent.getComponent().getClassName());
            assertEquals("o", ((BooksTable) intent.getSerializableExtra(BookReaderActivity_.EXTRA_BOOKS)).name);
            assertEquals(3, intent.getIntExtra(BookReaderActivity_.EXTRA_PAGE, -1));
            assertEquals(froms[i], intent.getIntExtra(BookReaderActivity_.EXTRA_FROM, -1));
        }
    }

    @Test
    public void grownOnlineCatalogMarksUpdateAndStaysInFile() throws Exception {
        // Three chapters are served while the row records chapterCount 2, so the shelf sees that
        // the catalog grew.
        serveBook(77, "在线", "某", "第一章", "a", "第二章", "b", "第三章", "c");
        BooksTable book = add("在线", null, 77, 1, 1);
        resume();
        final LocalBookItemView row = row(0);
        await(() -> row.tvHasUpdate.getVisibility() == View.VISIBLE);
        assertTrue(shelf.booksTableDao.findByGid(77).hasUpdate);
        assertEquals("第二章", row.tvReadChapterName.getText().toString());
        // No chapter has been cached yet.
        assertEquals("已缓存0章", row.tvCacheTip.getText().toString());
        // The served catalog shrinks to one chapter, but getChapters with false still returns
        // three, so the catalog kept from the earlier fetch is the one used.
        serveBook(77, "在线", "某", "第一章", "a");
        assertEquals(3, shelf.bookHelper.getChapters(book, false).size());
    }
}
