/*
 * Loads one online book's catalog and shows its title, author, cover and chapter count. Injection
 * happens in onCreate because loadBook, started from afterViews, uses the injected helper.
 * loadBook runs in the background: it takes gid from the extra or from findGid, fetches the
 * catalog, and hands the result to showBook on the main thread. showBook stores it in dir, which
 * addBook reads for btnAdd and btnRead.
 */
package com.valtetia.reader.ui.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtetia.reader.MyApplication_;
import com.valtetia.reader.R;
import com.valtetia.reader.base.MyBookHelper;
import com.valtetia.reader.bean.BookDirBean;
import com.valtetia.reader.configs.BaseUrls;
import com.valtetia.reader.database.BooksTable;
import com.valtetia.reader.database.BooksTableDao;
import com.valtetia.reader.log.DebugLog;
import com.valtetia.reader.request.AQueryHttpHandler;
import com.valtetia.reader.ui.base.BaseActionBarActivity;
import com.valtetia.reader.ui.reader.BookReaderActivity_;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * An online book by gid, or by name (the first gid on the Baidu search page): title, author, cover
 * and chapter count; it can be added to the shelf or read.
 */
@EActivity(R.layout.cr_detail_activity)
public class DetailActivity extends BaseActionBarActivity {

    @Extra
    long gid;
    @Extra
    boolean searchByName;
    @Extra
    String bookName;
    @Inject
    MyBookHelper bookHelper;
    @Inject
    BooksTableDao booksTableDao;
    @Inject
    AQuery aQuery;
    @Inject
    BaseUrls baseUrls;
    @ViewById
    TextView tvMessage;
    @ViewById
    LinearLayout llBook;
    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvAuthor;
    @ViewById
    TextView tvChapterCount;
    BookDirBean dir;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and fills bookHelper, booksTableDao, aQuery and baseUrls.
        MyApplication_.getInstance().getObjectGraph().inject(this);
    }

    @AfterViews
    void afterViews() {
        loadBook();
    }

    @Background
    void loadBook() {
        // Stays null on any failure or when no gid was found, and showBook then shows the message.
        BookDirBean result = null;
        try {
            long id = searchByName ? findGid(bookName) : gid;
            // A non-positive id, such as 0 when the search page has no match, skips the fetch.
            if (id > 0) {
                result = bookHelper.getOnlineDir(id, true);
                // Stored on the result because addBook reads dir.gid for both the lookup and the
                // new row.
                result.gid = id;
            }
        } catch (Exception e) {
            // Failures are only logged; showBook(null) still runs below.
            DebugLog.d("DetailActivity", "load failed " + e.getMessage());
        }
        showBook(result);
    }

    /**
     * The first gid linked from the search page of the name; 0 when there is none.
     */
    long findGid(String name) throws Exception {
        // The name is URL-encoded as UTF-8, and expire -1 always fetches afresh.
        String html = new AQueryHttpHandler().fetchString(aQuery, baseUrls.getBaiduSearchUrl(URLEncoder.encode(name, "UTF-8")), -1);
        // Takes the first "gid=" followed by digits, e.g. "…?gid=12345&x" gives 12345. A number
        // too long for a long throws, which loadBook catches.
        Matcher matcher = Pattern.compile("gid=(\\d+)").matcher(html);
        return matcher.find() ? Long.parseLong(matcher.group(1)) : 0;
    }

    @UiThread
    void showBook(BookDirBean result) {
        dir = result;
        // Only tvMessage is shown; llBook stays as the layout sets it.
        if (dir == null) {
            tvMessage.setVisibility(View.VISIBLE);
            return;
        }
        llBook.setVisibility(View.VISIBLE);
        tvTitle.setText(dir.title);
        tvAuthor.setText(getString(R.string.cr_detail_author, dir.author));
        tvChapterCount.setText(getString(R.string.cr_detail_chapter_count, dir.chapters.size()));
        ImageLoader.getInstance().displayImage(dir.cover, ivCover);
    }

    /**
     * The shelf row of this book, inserted the first time.
     */
    BooksTable addBook() {
        // Looking up by gid first stops repeated taps from inserting duplicates. An existing row
        // comes back unchanged, including its chapterCount.
        BooksTable book = booksTableDao.findByGid(dir.gid);
        if (book == null) {
            book = new BooksTable();
            book.gid = dir.gid;
            book.name = dir.title;
            book.author = dir.author;
            book.cover = dir.cover;
            // This count is the baseline that shelf rows compare later catalogs against to mark an
            // update.
            book.chapterCount = dir.chapters.size();
            booksTableDao.insert(book);
        }
        return book;
    }

    @Click
    void btnAdd() {
        addBook();
        Toast.makeText(this, R.string.cr_detail_added, Toast.LENGTH_SHORT).show();
    }

    @Click
    void btnRead() {
        // Passing the shelf row means reading also adds the book to the shelf.
        BookReaderActivity_.intent(this).putBooks(addBook()).start();
    }
}
