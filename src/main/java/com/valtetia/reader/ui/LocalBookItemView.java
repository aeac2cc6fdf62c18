/*
 * One shelf row. bind stores the book, DAO and helper, and fills the fields known at once. It then
 * starts refreshLocation on a background thread, which reads the catalog and cache count and posts
 * refreshUI to the main thread. The click handlers read book, so bind must run before the row is
 * shown. Three of them open the reader, differing only in the FROM_ code, one opens the detail
 * screen, one toggles the operation block, and one deletes the row.
 */
package com.valtetia.reader.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtetia.reader.R;
import com.valtetia.reader.base.MyBookHelper;
import com.valtetia.reader.bean.Chapter;
import com.valtetia.reader.database.BooksTable;
import com.valtetia.reader.database.BooksTableDao;
import com.valtetia.reader.ui.detail.DetailActivity_;
import com.valtetia.reader.ui.reader.BookReaderActivity;
import com.valtetia.reader.ui.reader.BookReaderActivity_;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * One book on the shelf: name, cover, reading chapter, update mark and cache count, plus an
 * operation block that the expand button shows or hides. Build it with LocalBookItemView_.build
 * and hand it its book with bind.
 */
@EViewGroup(R.layout.xs_localbook_listview_item)
public class LocalBookItemView extends LinearLayout {

    @ViewById
    TextView tvName;
    @ViewById
    TextView tvReadChapterName;
    @ViewById
    TextView tvHasUpdate;
    @ViewById
    TextView tvCacheTip;
    @ViewById
    TextView tvCache;
    @ViewById
    ImageView ivPic;
    @ViewById
    ImageView ivExpand;
    @ViewById
    ImageView ivBookOperateDivider;
    @ViewById
    LinearLayout llContent;
    @ViewById
    LinearLayout llBookOperateBlock;
    @ViewById
    LinearLayout llBookOperateBlock2;

    /**
     * The book, DAO and helper are set only by bind and stay null until then.
     */
    BooksTable book;
    BooksTableDao booksTableDao;
    MyBookHelper bookHelper;
    // Written by refreshLocation before it posts refreshUI, which shows it.
    int cachedCount;

    public LocalBookItemView(Context context) {
        super(context);
    }

    public LocalBookItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(BooksTable book, BooksTableDao booksTableDao, MyBookHelper bookHelper) {
        this.book = book;
        this.booksTableDao = booksTableDao;
        this.bookHelper = bookHelper;
        tvName.setText(book.name);
        // The placeholder goes on first, so it shows while ImageLoader fetches and stays when
        // cover is empty.
        ivPic.setImageResource(R.drawable.xs_shelf_cover_default);
        if (!TextUtils.isEmpty(book.cover)) {
            ImageLoader.getInstance().displayImage(book.cover, ivPic);
        }
        tvHasUpdate.setVisibility(book.hasUpdate ? VISIBLE : GONE);
        // Dir and cache are for online books only.
        int online = book.isOnline() ? VISIBLE : GONE;
        llBookOperateBlock2.setVisibility(online);
        ivBookOperateDivider.setVisibility(online);
        // book.chapter is the index of the chapter being read; its title arrives later through
        // refreshUI.
        refreshLocation(book.chapter);
    }

    /**
     * Reads the catalog (an online one afresh, else from its file), marks hasUpdate when an online
     * catalog grew past chapterCount, and hands the title of chapter location to refreshUI.
     */
    @Background
    void refreshLocation(int location) {
        // Stays empty when the catalog fails, or when the index is past the end (e.g. location 50
        // with 40 chapters).
        String title = "";
        try {
            List<Chapter> chapters;
            try {
                // The flag passed is book.isOnline(). If that call throws, it retries with false,
                // and a second failure falls to the outer catch.
                chapters = bookHelper.getChapters(book, book.isOnline());
            } catch (Exception e) {
                chapters = bookHelper.getChapters(book, false);
            }
            // !hasUpdate makes the DAO write happen once. For example, with chapterCount 100 and
            // 103 chapters fetched, the flag is saved once; later refreshes skip the write because
            // chapterCount is not changed here.
            if (book.isOnline() && chapters.size() > book.chapterCount && !book.hasUpdate) {
                book.hasUpdate = true;
                booksTableDao.update(book);
            }
            if (location < chapters.size()) {
                title = chapters.get(location).title;
            }
            // If an earlier step throws, this is skipped and cachedCount keeps its previous value,
            // 0 on the first bind.
            cachedCount = bookHelper.getCachedCount(book);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try so the row is refreshed even when loading failed.
        refreshUI(title);
    }

    @UiThread
    void refreshUI(String message) {
        tvReadChapterName.setText(message);
        // Set again because refreshLocation may have just set hasUpdate.
        tvHasUpdate.setVisibility(book.hasUpdate ? VISIBLE : GONE);
        tvCacheTip.setVisibility(book.isOnline() ? VISIBLE : GONE);
        // The text is filled even for local books, whose tip stays hidden.
        tvCacheTip.setText(getContext().getString(R.string.xs_shelf_cache_tip, cachedCount));
    }

    @Click(R.id.llContent)
    void onContentClick() {
        // Opens the reader at the saved page; FROM_SHELF tells it where it was started from.
        BookReaderActivity_.intent(getContext()).putBooks(book).putPage(book.page)
                .putFrom(BookReaderActivity.FROM_SHELF).start();
    }

    @Click(R.id.llExpand)
    void onExpandClick() {
        // The icon follows the block: the expand icon while collapsed, the pack icon while open.
        if (llBookOperateBlock.getVisibility() == VISIBLE) {
            llBookOperateBlock.setVisibility(GONE);
            ivExpand.setImageResource(R.drawable.xs_mybook_expand_ic);
        } else {
            llBookOperateBlock.setVisibility(VISIBLE);
            ivExpand.setImageResource(R.drawable.xs_mybook_pack_ic);
        }
    }

    @Click(R.id.tvDir)
    void onDirClick() {
        // Same launch as a content tap, but with FROM_DIR.
        BookReaderActivity_.intent(getContext()).putBooks(book).putPage(book.page)
                .putFrom(BookReaderActivity.FROM_DIR).start();
    }

    @Click(R.id.tvCache)
    void onCacheClick() {
        // Same launch again, with FROM_CACHE.
        BookReaderActivity_.intent(getContext()).putBooks(book).putPage(book.page)
                .putFrom(BookReaderActivity.FROM_CACHE).start();
    }

    @Click(R.id.tvDetail)
    void onDetailClick() {
        // Online books open by gid; local books have none, so the detail screen searches by name.
        if (book.isOnline()) {
            DetailActivity_.intent(getContext()).gid(book.gid).start();
        } else {
            DetailActivity_.intent(getContext()).searchByName(true).bookName(book.name).start();
        }
    }

    /**
     * Takes the book off the shelf (its file stays) and drops this row.
     */
    @Click(R.id.tvRemove)
    void onRemoveClick() {
        // The row is removed directly, so the list needs no rebuild. The next onResume rebuild
        // also omits the deleted book.
        booksTableDao.delete(book);
        ((ViewGroup) getParent()).removeView(this);
    }
}
