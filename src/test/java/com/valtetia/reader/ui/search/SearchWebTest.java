/*
 * Drives the search screen, the web-view screen, the favourites list, the detail screen and the
 * book-name parser through Robolectric, against pages that each test serves first. Each test
 * checks the intents a screen starts, the views it changes and the rows it leaves in the books
 * table. The helper open starts a recorded intent as the next activity, after checking that the
 * intent targets the expected class. Results that arrive over the network are awaited by polling a
 * condition rather than by assuming timing. Blocking parser calls run on a separate thread through
 * background.
 */
package com.valtetia.reader.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtetia.reader.AppTest;
import com.valtetia.reader.MyApplication_;
import com.valtetia.reader.R;
import com.valtetia.reader.database.BooksTable;
import com.valtetia.reader.database.BooksTableDao;
import com.valtetia.reader.database.DatabaseHelper;
import com.valtetia.reader.pref.OtherPref_;
import com.valtetia.reader.request.ParseBookNameHttpRequest;
import com.valtetia.reader.ui.detail.DetailActivity_;
import com.valtetia.reader.ui.fav.FavActivity_;
import com.valtetia.reader.ui.reader.BookReaderActivity_;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SearchWebTest extends AppTest {

    /**
     * The assertion fails right away if an intent builder targets the wrong screen; without it,
     * Robolectric would build the requested class whatever the intent named. setup() takes the
     * activity through create, start and resume.
     */
    private static <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Robolectric pops started intents from a queue, so each call returns the next launch in order
     * and null once all launches have been read.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static CrWebViewActivity_ web(String keyWord) {
        return open(CrWebViewActivity_.intent(MyApplication_.getInstance()).keyWord(keyWord).get(), CrWebViewActivity_.class);
    }

    /**
     * Calls the client as the WebView would when a link is tapped; true means the activity handled
     * the URL itself instead of letting the view load it.
     */
    private static boolean link(CrWebViewActivity web, String url) {
        WebViewClient client = shadowOf(web.webView).getWebViewClient();
        return client.shouldOverrideUrlLoading(web.webView, url);
    }

    /** Runs a blocking call off the main thread. */
    private static <T> T background(Callable<T> call) throws Exception {
        // The call runs on a new thread while the test thread polls isDone. get() then returns the
        // result, or rethrows the call's failure wrapped in an ExecutionException.
        final FutureTask<T> task = new FutureTask<T>(call);
        new Thread(task).start();
        await(task::isDone);
        return task.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static BooksTableDao dao() {
        return new BooksTableDao(new DatabaseHelper(MyApplication_.getInstance()));
    }

    @Test
    public void searchUsesStoredEngineAndHintForEmptyInput() {
        // The search field is left empty, so DONE must fall back to the hint text with the default
        // engine; the expected URL carries that word percent-encoded.
        SearchActivity_ search = Robolectric.buildActivity(SearchActivity_.class).setup().get();
        View bar = search.getSupportActionBar().getCustomView();
        EditText input = (EditText) bar.findViewById(R.id.searchInput);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("http://m.baidu.com/s?word=%E6%96%97%E7%A0%B4%E8%8B%8D%E7%A9%B9", next(search).getStringExtra(CrWebViewActivity_.EXTRA_URL));
        // The search screen closes itself once it has launched the web page.
        assertTrue(search.isFinishing());

        search = Robolectric.buildActivity(SearchActivity_.class).setup().get();
        bar = search.getSupportActionBar().getCustomView();
        bar.findViewById(R.id.engineButton).performClick();
        // ENGINE_SOGOU is passed as the dialog's item position, so this test relies on the engine
        // constants matching the list order. The choice must be stored in OtherPref and shown on
        // the engine icon.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(MySearchView.ENGINE_SOGOU);
        assertEquals(MySearchView.ENGINE_SOGOU, (int) new OtherPref_(search).searchEngine().get());
        assertEquals(R.drawable.cr_ic_action_switchsearchsource_sougou,
                shadowOf(((ImageView) bar.findViewById(R.id.engineIcon)).getDrawable()).getCreatedFromResId());
        input = (EditText) bar.findViewById(R.id.searchInput);
        View clear = bar.findViewById(R.id.clearButton);
        // The clear button shows for any non-empty text and hides again after it is clicked.
        input.setText("ab");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals(View.GONE, clear.getVisibility());
        input.setText("雨");
        bar.findViewById(R.id.searchButton).performClick();
        // The stored Sogou engine now applies, and the typed text is percent-encoded as UTF-8: 雨
        // becomes %E9%9B%A8.
        assertEquals("http://k.sogou.com/search?v=5&keyword=%E9%9B%A8", next(search).getStringExtra(CrWebViewActivity_.EXTRA_URL));
    }

    @Test
    public void webPageOpensDetailByGidOrParsedNameAndStepsBack() throws Exception {
        serve("h5.17k.com/book/1.html", "<p class=\"title\">雨夜</p>");
        final CrWebViewActivity_ web = web("雨");
        // The title shows the Baidu URL with the keyword left unencoded.
        assertEquals("http://m.baidu.com/s?word=雨", web.getTitle());
        shadowOf(web.webView).getWebChromeClient().onProgressChanged(web.webView, 100);
        assertEquals(View.GONE, web.progressBar.getVisibility());

        // A Baidu link that carries appui=alaxs and a gid is consumed (true) and opens the detail
        // screen with gid 42 read as a long. currentUrl keeps the search page because the link was
        // never loaded.
        assertTrue(link(web, "http://m.baidu.com/tc?appui=alaxs&gid=42"));
        assertEquals(42, next(web).getLongExtra(DetailActivity_.GID_EXTRA, 0));
        assertEquals("http://m.baidu.com/s?word=雨", web.currentUrl);

        // A novel-site page is loaded rather than intercepted. The add button appears only after
        // the book name has been parsed from the served title element, hence the wait.
        link(web, "http://h5.17k.com/book/1.html");
        assertEquals("http://h5.17k.com/book/1.html", shadowOf(web.webView).getLastLoadedUrl());
        await(() -> web.addBookButton.getVisibility() == View.VISIBLE);
        web.addBookButton.performClick();
        Intent detail = next(web);
        // With no gid known, the detail screen is asked to look the book up by its parsed name.
        assertEquals("雨夜", detail.getStringExtra(DetailActivity_.BOOK_NAME_EXTRA));
        assertTrue(detail.getBooleanExtra(DetailActivity_.SEARCH_BY_NAME_EXTRA, false));

        // With history available, back steps the WebView back and keeps the activity. The next
        // onPageStarted then sets currentUrl to the page that started.
        shadowOf(web.webView).setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, shadowOf(web.webView).getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadowOf(web.webView).getWebViewClient().onPageStarted(web.webView, "http://m.baidu.com/s?word=雨", null);
        assertEquals("http://m.baidu.com/s?word=雨", web.currentUrl);
    }

    @Test
    public void favoriteIsAddedOnceAndOpensFromTheList() {
        // The second menu click must not add a second entry; the latest toast is the one that the
        // duplicate raises.
        CrWebViewActivity_ web = web("雨夜");
        shadowOf(web).clickMenuItem(R.id.menuWebsite);
        shadowOf(web).clickMenuItem(R.id.menuWebsite);
        idle();
        assertEquals("已经收藏", ShadowToast.getTextOfLatestToast());

        // The list entry is the keyword the web screen was opened with. Clicking it rebuilds the
        // Baidu search URL from that keyword.
        ListView list = (ListView) Robolectric.buildActivity(FavActivity_.class).setup().get().findViewById(R.id.lvFav);
        shadowOf(list).populateItems();
        assertEquals(1, list.getCount());
        assertEquals("雨夜", list.getItemAtPosition(0));
        list.performItemClick(null, 0, 0);
        Intent page = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals("http://m.baidu.com/s?word=雨夜", page.getStringExtra(CrWebViewActivity_.EXTRA_URL));
    }

    @Test
    public void downloadsAddEachTextToTheShelfAndFailureSaysSo() throws Exception {
        // Only night.txt and the two archives are served, so missing.txt gets a 404 from the stub.
        serve("books.example/dl/night.txt", "第一章 夜\n夜。");
        for (String archive : new String[]{"book.zip", "book.rar"}) {
            serve("books.example/dl/" + archive, Files.readAllBytes(
                    new File(getClass().getResource("/search/" + archive).toURI()).toPath()));
        }
        CrWebViewActivity_ web = web("雨");
        // Waiting for the failure toast first keeps it from being the latest toast that is checked
        // after the real downloads start.
        link(web, "http://books.example/dl/missing.txt");
        await(() -> ShadowToast.showedToast("下载失败"));
        for (String name : new String[]{"night.txt", "book.zip", "book.rar"}) {
            assertTrue(link(web, "http://books.example/dl/" + name));
        }
        idle();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        // Four rows from three downloads: the .txt gives one book (its name without the extension)
        // and the two archives hold three texts between them. Each row's path must point to an
        // existing file.
        await(() -> dao().list().size() == 4);
        List<String> names = new ArrayList<String>();
        for (BooksTable book : dao().list()) {
            names.add(book.name);
            assertTrue(new File(book.path).isFile());
        }
        assertTrue(names.containsAll(Arrays.asList("night", "one", "two", "rain")));
    }

    @Test
    public void detailByGidOrNameAddsOnceAndReads() throws Exception {
        // Book 7 is served with two title/content chapter pairs. The detail screen must show the
        // author with its prefix and a chapter count of 2.
        serveBook(7, "雨夜行", "某人", "第一章", "一", "第二章", "二");
        DetailActivity_ detail = open(DetailActivity_.intent(MyApplication_.getInstance()).gid(7).get(), DetailActivity_.class);
        await(() -> "雨夜行".equals(text(detail, R.id.tvTitle)));
        assertEquals("作者：某人", text(detail, R.id.tvAuthor));
        assertEquals("共2章", text(detail, R.id.tvChapterCount));
        detail.findViewById(R.id.btnAdd).performClick();
        detail.findViewById(R.id.btnRead).performClick();
        // Pressing add and then read leaves exactly one row, so reading a book that is already
        // added does not insert it again.
        assertEquals(1, dao().list().size());
        Intent read = next(detail);
        assertEquals(BookReaderActivity_.class.getName(), read.getComponent().getClassName());
        BooksTable book = (BooksTable) read.getSerializableExtra(BookReaderActivity_.EXTRA_BOOKS);
        assertEquals(7, book.gid);
        assertEquals(2, book.chapterCount);

        // The stub's search lists every book whose title contains the word, so "雨夜" finds "雨夜行"
        // and its detail loads as it did by gid.
        DetailActivity_ byName = open(DetailActivity_.intent(MyApplication_.getInstance()).searchByName(true).bookName("雨夜").get(), DetailActivity_.class);
        await(() -> "雨夜行".equals(text(byName, R.id.tvTitle)));

        // No served title contains this name, so the detail screen must show its not-found message
        // instead of the book.
        DetailActivity_ unknown = open(DetailActivity_.intent(MyApplication_.getInstance()).searchByName(true).bookName("无此书").get(), DetailActivity_.class);
        await(() -> unknown.findViewById(R.id.tvMessage).getVisibility() == View.VISIBLE);
        assertEquals("没有找到这本书", text(unknown, R.id.tvMessage));
    }

    @Test
    public void parseBookNameKnowsElevenSitesAndBaikeGivesTheImage() throws Exception {
        // Each entry gives a host and the exact markers around the book name. Every page wraps
        // "书"+i between them; for index 3 the h5.17k.com page holds <p class="title">书3</p>, and
        // parseBookName must return 书3. The markers include newlines for m.hongshu.com and the 《 》
        // brackets for w.xs8.cn.
        String[][] sites = {
                {"m.qidian.com", "<h1 class=\"t\">", "</h1>"}, {"wap.zongheng.com", "<h1 class=\"bookname\">", "</h1>"},
                {"m.zhulang.com", "<div class=\"one\">", "</div>"}, {"h5.17k.com", "<p class=\"title\">", "</p>"},
                {"m.hongxiu.com", "<h1>", "</h1>"}, {"m.xxsy.net", "<h3>", "</h3>"}, {"w.xs8.cn", "<div class=\"fn-left\">《", "》</div>"},
                {"m.leidian.com", "<h2>", "</h2>"}, {"k.sogou.com", "<h2>", "</h2>"}, {"book.uc.cn", "<p>书名：", "<br>"},
                {"m.hongshu.com", "<h3>\n", "\n</h3>"}};
        for (int i = 0; i < sites.length; i++) {
            serve(sites[i][0] + "/b", "<html>" + sites[i][1] + "书" + i + sites[i][2] + "</html>");
        }
        // A known host whose page lacks its markers must give null, just as an unknown host does.
        serve("m.qidian.com/none", "<p>书</p>");
        // The stub splits the raw query on '&' before decoding, so the request must escape the &
        // in 雨&夜; otherwise the word is cut to 雨 and no file matches. The &amp; in the image
        // source must come back as a plain &.
        serve("wapbaike.baidu.com/search/雨&夜", "<meta http-equiv=\"refresh\" content=\"0;URL=/item/7\">");
        serve("wapbaike.baidu.com/item/7", "<div class=\"img-box\"><img src=\"http://img.example/a&amp;b.jpg\"></div>");
        final ParseBookNameHttpRequest request = web("雨").parseBookNameRequest;
        for (int i = 0; i < sites.length; i++) {
            final String url = "http://" + sites[i][0] + "/b";
            assertEquals("书" + i, background(() -> request.parseBookName(url)));
        }
        assertNull(background(() -> request.parseBookName("http://m.qidian.com/none")));
        assertNull(background(() -> request.parseBookName("http://unknown.example/b")));
        assertEquals("http://img.example/a&b.jpg", background(() -> request.getBaikeImageUrl("雨&夜")));
    }
}
