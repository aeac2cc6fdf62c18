/*
 * Tests the reading screen with local text files and online books served as JSON. Helpers insert a
 * BooksTable row and open BookReaderActivity_ with the book, a from code and a page through its
 * generated intent builder. They then wait until the page view reports pages. Taps are sent at a
 * fraction of the view width: the left zone turns back, the middle toggles the menu and the right
 * turns forward. Tests check the text and page shown, window flags, stored preferences and the
 * progress written back to the table.
 */
package com.valtetia.reader.ui.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.valtetia.reader.AppTest;
import com.valtetia.reader.R;
import com.valtetia.reader.database.BooksTable;
import com.valtetia.reader.database.BooksTableDao;
import com.valtetia.reader.database.DatabaseHelper;
import com.valtetia.reader.pref.ReaderPref_;
import com.valtetia.reader.ui.base.helper.ProgressDialogHelper;
import com.valtetia.stub.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class BookReaderTest extends AppTest {

    BookReaderActivity_ reader;

    Application app() {
        return RuntimeEnvironment.getApplication();
    }

    BooksTableDao dao() {
        return new BooksTableDao(new DatabaseHelper(app()));
    }

    ReaderPref_ pref() {
        return new ReaderPref_(app());
    }

    static String chapter(String title) {
        StringBuilder b = new StringBuilder(title).append('\n');
        // Sixty lines give each chapter several pages; substring(3) repeats the title's last part,
        // so the lines differ per chapter.
        for (int i = 0; i < 60; i++) {
            b.append("行").append(i).append(title.substring(3)).append('\n');
        }
        return b.toString();
    }

    BooksTable book(String path, long gid, int chapter, int page) {
        BooksTable book = new BooksTable();
        book.name = "书";
        book.path = path;
        book.gid = gid;
        book.chapter = chapter;
        book.page = page;
        // A fresh DAO is made on each call; all of them read the same database.
        dao().insert(book);
        return book;
    }

    BooksTable local(int chapter, int page) throws Exception {
        File f = new File(app().getFilesDir(), "book.txt");
        // Three chapters in one UTF-8 file; chapter and page are zero-based, so local(1, 2) opens
        // the second chapter at its third page.
        Files.write(f.toPath(), (chapter("第一章 甲") + chapter("第二章 乙") + chapter("第三章 丙")).getBytes(StandardCharsets.UTF_8));
        return book(f.getPath(), 0, chapter, page);
    }

    BooksTable online(long gid, int chapter, String... contents) throws Exception {
        serveOnline(gid, contents);
        return book(null, gid, chapter, 0);
    }

    static void serveOnline(long gid, String... contents) throws Exception {
        // Titles are numbered from 1, so contents[0] becomes chapter 1.
        String[] pairs = new String[contents.length * 2];
        for (int i = 0; i < contents.length; i++) {
            pairs[2 * i] = "第" + (i + 1) + "章";
            pairs[2 * i + 1] = contents[i];
        }
        serveBook(gid, "书", "作者", pairs);
    }

    void open(BooksTable book, int from, int page) {
        // A page of -1 opens at the page saved in the row, as the first test shows with page 2.
        Intent intent = BookReaderActivity_.intent(app()).putBooks(book).putFrom(from).putPage(page).get();
        reader = Robolectric.buildActivity(BookReaderActivity_.class, intent).setup().get();
    }

    void show(BooksTable book, int from, int page) throws Exception {
        open(book, from, page);
        // shown plus a page count above zero means layout has finished; text() cannot be relied on
        // before that.
        await(() -> reader.shown && reader.pageView.getPageCount() > 0);
    }

    String text() {
        return reader.pageView.getText();
    }

    void tap(float x) {
        // Only ACTION_UP is sent, at y 10; x is the given fraction of the width.
        reader.pageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, reader.pageView.getWidth() * x, 10, 0));
        idle();
    }

    void click(int id) {
        reader.findViewById(id).performClick();
        idle();
    }

    String startedUrl() {
        // Reads the url extra of the next started activity and consumes it.
        return shadowOf(reader).getNextStartedActivity().getStringExtra("extraUrl");
    }

    @Test
    public void opensLocalBookAtSavedChapterAndPage() throws Exception {
        // 60000 ms is the one-minute screen-off time that the keep-on checks below rely on.
        pref().getReadOptionScreenOffTime().put(60000L);
        BooksTable book = local(1, 2);
        show(book, BookReaderActivity.FROM_SHELF, -1);
        assertTrue(text().startsWith("第二章 乙"));
        assertEquals(2, reader.pageView.getPage());
        assertTrue(flag(WindowManager.LayoutParams.FLAG_FULLSCREEN));
        await(() -> dao().findByPath(book.path).chapterCount == 3);
        // The guide shows on the first reading only.
        assertEquals(View.VISIBLE, reader.ivFirstGuide.getVisibility());
        reader.ivFirstGuide.performClick();
        assertEquals(View.GONE, reader.ivFirstGuide.getVisibility());
        assertFalse(pref().getIsFirstReader().get());
        // The screen stays on for the screen-off time (1 minute) after the last turn or touch.
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // 40 s after opening is still within the minute, so the flag stays set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertTrue(flag(keepOn));
        // A page turn restarts the minute: 40 s later the flag is still set.
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(3, reader.pageView.getPage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertTrue(flag(keepOn));
        // 70 s after the last turn is past the minute, so the flag is cleared, and another turn
        // sets it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(flag(keepOn));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(flag(keepOn));
    }

    boolean flag(int flag) {
        return (reader.getWindow().getAttributes().flags & flag) != 0;
    }

    @Test
    public void turnsPagesAndChaptersAtTheEnds() throws Exception {
        show(local(0, 0), BookReaderActivity.FROM_SHELF, 0);
        // A left tap on the first page of the first chapter only toasts.
        tap(0.1f);
        await(() -> "已经是第一章了".equals(ShadowToast.getTextOfLatestToast()));
        // -1 (the default): the screen follows the system.
        assertFalse(flag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        // A middle tap shows the menu, and a second one hides it again.
        tap(0.5f);
        assertEquals(View.VISIBLE, reader.llTop.getVisibility());
        tap(0.5f);
        assertEquals(View.GONE, reader.llBottom.getVisibility());
        int last = reader.pageView.getPageCount() - 1;
        for (int i = 0; i < last; i++) {
            tap(0.9f);
        }
        assertEquals(last, reader.pageView.getPage());
        // Past the last page the next chapter opens at page 0; turning back from there lands on
        // the previous chapter's last page.
        tap(0.9f);
        await(() -> text().startsWith("第二章 乙"));
        assertEquals(0, reader.pageView.getPage());
        tap(0.1f);
        await(() -> text().startsWith("第一章 甲"));
        assertEquals(last, reader.pageView.getPage());
    }

    @Test
    public void dirPickAndSeekBarChangeChapter() throws Exception {
        show(local(0, 1), BookReaderActivity.FROM_DIR, -1);
        // FROM_DIR opens the chapter list as a dialog; item 2 is the third chapter.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        await(() -> text().startsWith("第三章 丙"));
        assertEquals("第三章 丙", ShadowToast.getTextOfLatestToast());
        assertEquals(0, reader.pageView.getPage());
        click(R.id.llFast);
        // Child 1 of the fast bar is its SeekBar; progress 1 means the second chapter, applied
        // only when tracking stops, so the listener is called by hand.
        SeekBar bar = (SeekBar) reader.fastItemView.getChildAt(1);
        bar.setProgress(1);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        await(() -> text().startsWith("第二章 乙"));
    }

    @Test
    public void fontChangePersistsAndKeepsPosition() throws Exception {
        BooksTable book = local(0, 3);
        show(book, BookReaderActivity.FROM_SHELF, -1);
        // offset is compared with the page starts below, to prove that the page shown after the
        // change still holds the old position.
        int offset = ReflectionHelpers.getField(reader.pageView, "offset"), count = reader.pageView.getPageCount();
        click(R.id.llSetting);
        assertEquals(View.VISIBLE, reader.llMoreSet.getVisibility());
        for (int i = 0; i < 3; i++) {
            // Child 3 of the font bar enlarges the text; three presses must bring the stored size
            // to 24 and add pages.
            reader.fontItemView.getChildAt(3).performClick();
            idle();
        }
        await(() -> pref().getReaderTextSize().get() == 24 && reader.pageView.getPageCount() > count);
        List<Integer> starts = ReflectionHelpers.getField(reader.pageView, "starts");
        int page = reader.pageView.getPage();
        assertTrue(starts.get(page) <= offset && offset < starts.get(page + 1));
        // The new page number is written back to the row.
        await(() -> dao().findByPath(book.path).page == page);
    }

    @Test
    public void switchesDayAndNight() throws Exception {
        show(local(0, 0), BookReaderActivity.FROM_SHELF, -1);
        click(R.id.llReaderMode);
        // The stored mode becomes 0, the page background becomes NIGHT_BG and the label switches
        // to the other mode.
        assertEquals(0, (int) pref().getReaderMode().get());
        assertEquals(BookReaderActivity.NIGHT_BG, ((ColorDrawable) reader.pageView.getBackground()).getColor());
        assertEquals("日间", reader.tvReaderMode.getText().toString());
        click(R.id.llReaderMode);
        // Switching again restores the first background color.
        assertEquals(BookReaderActivity.BG_COLORS[0], ((ColorDrawable) reader.pageView.getBackground()).getColor());
    }

    @Test
    public void storesProgressOnLeaving() throws Exception {
        BooksTable book = local(1, 0);
        show(book, BookReaderActivity.FROM_SHELF, -1);
        tap(0.9f);
        tap(0.9f);
        // Two right taps from page 0 reach page 2, which is saved while reading.
        await(() -> dao().findByPath(book.path).page == 2);
        BooksTable row = dao().findByPath(book.path);
        // The row is reset to page 0, so the check after back proves that leaving writes the
        // progress again.
        row.page = 0;
        dao().update(row);
        click(R.id.llBack);
        assertTrue(reader.isFinishing());
        await(() -> dao().findByPath(book.path).page == 2 && dao().findByPath(book.path).chapter == 1);
    }

    @Test
    public void readsOnlineChapterFromCacheOffline() throws Exception {
        BooksTable book = online(7, 0, "网上第一章", "网上第二章");
        show(book, BookReaderActivity.FROM_SHELF, -1);
        assertEquals("网上第一章", text());
        // With the served JSON deleted, the second open can read only the cached chapter.
        new File(StubServer.ROOTS[0], "m.baidu.com/books/7.json").delete();
        show(book, BookReaderActivity.FROM_SHELF, -1);
        assertEquals("网上第一章", text());
        // Not cached and not served: the failure shows in the dialog.
        open(book(null, 70, 0, 0), BookReaderActivity.FROM_SHELF, -1);
        await(() -> String.valueOf(shadowOf(ProgressDialogHelper.getDialog(reader)).getMessage()).startsWith("加载失败"));
    }

    @Test
    public void downloadChaptersCachesAllOfAnOnlineBook() throws Exception {
        BooksTable book = online(8, 0, "一", "二", "三");
        // FROM_CACHE downloads every chapter and toasts the count.
        open(book, BookReaderActivity.FROM_CACHE, -1);
        await(() -> "已缓存 3 章".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, reader.bookHelper.getCachedCount(book));
        // A local book needs no caching and only gets a toast.
        open(local(0, 0), BookReaderActivity.FROM_CACHE, -1);
        await(() -> "本地书无需缓存".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refreshesOnlineCatalogPastTheLastChapter() throws Exception {
        BooksTable book = online(9, 1, "一", "二");
        show(book, BookReaderActivity.FROM_SHELF, -1);
        // The catalog now has a third chapter; turning past chapter 2 fetches it again, opens the
        // new chapter and stores chapterCount 3.
        serveOnline(9, "一", "二", "新的第三章");
        tap(0.9f);
        await(() -> "新的第三章".equals(text()));
        await(() -> dao().findByGid(9).chapterCount == 3);
        // There is no fourth chapter, so only the last-chapter toast appears.
        tap(0.9f);
        await(() -> "已经是最后一章了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void volumeKeysTurnPagesOnlyWhenSet() throws Exception {
        show(local(0, 0), BookReaderActivity.FROM_SHELF, -1);
        // Volume keys are on by default, so the key is consumed and turns one page; with the pref
        // off the key is passed on and the page stays.
        assertTrue(reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(1, reader.pageView.getPage());
        pref().getReadIsVolumn().put(false);
        assertFalse(reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(1, reader.pageView.getPage());
    }

    @Test
    public void showsTraditionalCharactersWhenSet() throws Exception {
        pref().getReadIsShowTraditional().put(true);
        show(online(11, 0, "简体中文"), BookReaderActivity.FROM_SHELF, -1);
        // The conversion applies to the served text.
        assertEquals("簡體中文", text());
    }

    @Test
    public void opensTiebaAndSourcePages() throws Exception {
        show(online(12, 0, "一"), BookReaderActivity.FROM_SHELF, -1);
        click(R.id.tvTieba);
        assertEquals(reader.baseUrls.getTiebaSearchUrl("%E4%B9%A6"), startedUrl());
        click(R.id.tvGoSource);
        // The source link is chapter 1's src as written by serveBook.
        assertEquals("http://books.example/source/12/1.html", startedUrl());
        show(local(0, 0), BookReaderActivity.FROM_SHELF, -1);
        // A local book has no source page and only toasts.
        click(R.id.tvGoSource);
        assertEquals("本地书没有原网页", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adOpensItsPageAndCloses() throws Exception {
        show(local(0, 0), BookReaderActivity.FROM_SHELF, -1);
        // The ad shows once loaded; tapping its content starts its page, and the close button
        // hides it.
        await(() -> reader.mAdItemView.getVisibility() == View.VISIBLE);
        reader.mAdItemView.findViewById(R.id.llAdContent).performClick();
        assertEquals("http://books.example/ads/readingbottom2.html", startedUrl());
        reader.mAdItemView.findViewById(R.id.tvAdClose).performClick();
        assertEquals(View.GONE, reader.mAdItemView.getVisibility());
    }
}
