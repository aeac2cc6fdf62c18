/*
 * Shows one chapter of a book at a time. The catalog and the chapter text are read on background
 * threads, and the result goes to PageView. Chapter moves arrive as bus events or clicks, and all
 * of them end in loadChapter, which fills chapterText and chapterIndex, then refreshPage on the UI
 * thread. chapters, chapterIndex and chapterText are shared across threads. Reading position is
 * written back into extraBooks and the table on page change, pause, back and each refresh, but
 * only once a chapter is shown. Options come from ReaderPref through applyReaderPref. Option
 * changes that alter layout reload the current chapter at the same place.
 */
package com.valtetia.reader.ui.reader;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.houbb.opencc4j.util.ZhConverterUtil;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.valtetia.reader.MyApplication;
import com.valtetia.reader.R;
import com.valtetia.reader.base.MyBookHelper;
import com.valtetia.reader.bean.AdsBean;
import com.valtetia.reader.bean.Chapter;
import com.valtetia.reader.configs.BaseUrls;
import com.valtetia.reader.database.BooksTable;
import com.valtetia.reader.database.BooksTableDao;
import com.valtetia.reader.otto.event.AdReadingCloseEvent;
import com.valtetia.reader.otto.event.AdReadingOpenEvent;
import com.valtetia.reader.otto.event.ChapterChangeEvent;
import com.valtetia.reader.otto.event.NextChapterEvent;
import com.valtetia.reader.otto.event.PreChapterEvent;
import com.valtetia.reader.pref.ReaderPref_;
import com.valtetia.reader.request.AdsHttpRequest;
import com.valtetia.reader.ui.base.BaseActionBarActivity;
import com.valtetia.reader.ui.base.helper.ProgressDialogHelper;
import com.valtetia.reader.ui.base.view.AdItemView;
import com.valtetia.reader.ui.reader.view.BrightnessOptionItemView;
import com.valtetia.reader.ui.reader.view.FastItemView;
import com.valtetia.reader.ui.reader.view.FontOptionItemView;
import com.valtetia.reader.ui.reader.view.PageView;
import com.valtetia.reader.ui.reader.view.ReaderBgItemView;
import com.valtetia.reader.ui.reader.view.SpaceVerticalItemView;
import com.valtetia.reader.ui.search.CrWebViewActivity_;

import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.api.BackgroundExecutor;

/**
 * The reader: one chapter of extraBooks at a time in pageView, with the catalog, a chapter seek
 * bar, reading options (ReaderPref), links to the source page and tieba, and the reading ad.
 * The layout is set in onCreate, which binds the views and runs afterViews.
 */
@EActivity
public class BookReaderActivity extends BaseActionBarActivity implements PageView.Callback {

    /**
     * FROM_DIR makes refreshPage open the catalog once the first chapter is shown. FROM_CACHE
     * makes afterViews start caching every chapter. FROM_SHELF does neither.
     */
    public static final int FROM_SHELF = 0;
    public static final int FROM_DIR = 1;
    public static final int FROM_CACHE = 2;
    /** Reading backgrounds (readerBgColor is an index); night mode draws on NIGHT_BG. */
    public static final int[] BG_COLORS = {0xFFF5EFDC, 0xFFCCE8CF, 0xFFFFFFFF, 0xFFE0D6C2};
    /**
     * Night mode uses NIGHT_TEXT on NIGHT_BG whatever the chosen background; day mode uses
     * DAY_TEXT on BG_COLORS.
     */
    static final int NIGHT_BG = 0xFF1E1E1E, NIGHT_TEXT = 0xFF777777, DAY_TEXT = 0xFF333333;
    /**
     * These values are stored in the readerMode pref. Any stored value other than MODE_DAY draws
     * as night.
     */
    static final int MODE_DAY = 1, MODE_NIGHT = 0;
    /** Page to open on when turning back: the last one (pages are clamped). */
    static final int LAST_PAGE = Integer.MAX_VALUE;

    /**
     * The book row being read. Its chapter and page give the starting position, and saveProgress
     * writes the current position back into the same object.
     */
    @Extra
    BooksTable extraBooks;
    @Extra
    boolean extraIsFullScreenChange;
    @Extra
    int extraSort;
    @Extra
    boolean extraIsUpdateAnimation;
    @Extra
    int extraFrom = FROM_SHELF;
    /** Page to open the saved chapter on; -1 = the book's saved page. */
    @Extra
    int extraPage = -1;
    @Pref
    ReaderPref_ readerPref;
    @App
    MyApplication myApplication;
    @Inject
    Bus bus;
    @Inject
    MyBookHelper bookHelper;
    @Inject
    BooksTableDao booksTableDao;
    @Inject
    AdsHttpRequest adsHttpRequest;
    @Inject
    BaseUrls baseUrls;

    @ViewById
    LinearLayout llTop, llTopHerf, llBottom, llMoreSet;
    @ViewById
    ImageView ivFirstGuide, ivReaderMode, ivTopDivider;
    @ViewById
    TextView tvCurl, tvReaderMode;
    @ViewById
    PageView pageView;
    @ViewById
    FastItemView fastItemView;
    @ViewById
    FontOptionItemView fontItemView;
    @ViewById
    ReaderBgItemView bgItemView;
    @ViewById
    BrightnessOptionItemView brightnessItemView;
    @ViewById
    SpaceVerticalItemView spaceVerticalItemView;
    @ViewById
    AdItemView mAdItemView;

    /**
     * Written by background loads and read on the UI thread. volatile makes each replacement
     * visible to the other thread.
     */
    volatile List<Chapter> chapters;
    volatile int chapterIndex;
    /** Text of chapterIndex, read in the background and shown by refreshPage. */
    volatile String chapterText;
    /** Page refreshPage opens a newly loaded chapter on. */
    int targetPage;
    /** True once a chapter is on screen: only then is there a position to save. */
    volatile boolean shown;
    /**
     * Used only to schedule and cancel screenOff.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /** Lets the system turn the screen off again. */
    final Runnable screenOff = new Runnable() {
        @Override
        public void run() {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection precedes bus.register and setContentView, because the layout triggers
        // afterViews, which uses bus and bookHelper.
        myApplication.getObjectGraph().inject(this);
        bus.register(this);
        // The full-screen option is read only here, at creation.
        if (readerPref.getReadIsFullScreen().get()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Starts the screen-off timer before any user interaction.
        keepScreenOn();
        setContentView(R.layout.xs_book_reader_activity);
    }

    @AfterViews
    void afterViews() {
        // pageView gets the bus and this activity as its callback, which receives onPageChanged
        // and onCenterTap.
        pageView.setup(bus, this);
        applyReaderPref();
        if (readerPref.getIsFirstReader().get()) {
            ivFirstGuide.setVisibility(View.VISIBLE);
        }
        ivFirstGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                readerPref.getIsFirstReader().put(false);
            }
        });
        tvCurl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles 0 and 1. Any other stored value becomes 0.
                readerPref.getReaderAnimation().put(readerPref.getReaderAnimation().get() == 0 ? 1 : 0);
                applyReaderPref();
            }
        });
        // For example, extraPage -1 with a saved page of 3 opens page 3, while extraPage 0 opens
        // the first page.
        chapterIndex = extraBooks.chapter;
        targetPage = extraPage >= 0 ? extraPage : extraBooks.page;
        // The progress dialog stays up until hideLoading, or until an error message replaces this
        // text.
        showMessage(getString(R.string.xs_reader_loading));
        loadCatalog();
        // Caching runs in the background at the same time as the first load, and both report
        // through the same progress dialog.
        if (extraFrom == FROM_CACHE) {
            downloadChapters();
        }
        showAdvert();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving here covers leaving by home or by another activity.
        saveProgress();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending screenOff so it does not run after destroy.
        handler.removeCallbacks(screenOff);
        bus.unregister(this);
        super.onDestroy();
    }

    /** A touch or key (each page turn is one) keeps the screen on for the screen-off time again. */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        keepScreenOn();
    }

    /** Keeps the screen on for readOptionScreenOffTime ms from now; -1 leaves it to the system. */
    void keepScreenOn() {
        // For example, 300000 keeps the screen on until five minutes after the last touch. A value
        // of 0 or less leaves the window flags untouched.
        long time = readerPref.getReadOptionScreenOffTime().get();
        if (time > 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // The pending callback is removed before reposting, so only one timer is ever queued
            // and each interaction restarts it.
            handler.removeCallbacks(screenOff);
            handler.postDelayed(screenOff, time);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean down = keyCode == KeyEvent.KEYCODE_VOLUME_DOWN;
        if (readerPref.getReadIsVolumn().get() && (down || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            if (down) {
                pageView.nextPage();
            } else {
                pageView.prePage();
            }
            // Returning true consumes the key, so the volume does not change while it turns pages.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Text size, colours, spacing, turn mode and brightness from ReaderPref. */
    void applyReaderPref() {
        boolean day = readerPref.getReaderMode().get() == MODE_DAY;
        // Only the upper end is clamped; for example, a stored index of 9 selects the last colour,
        // index 3.
        int bg = BG_COLORS[Math.min(readerPref.getReaderBgColor().get(), BG_COLORS.length - 1)];
        float density = getResources().getDisplayMetrics().density;
        // Size and spacing are stored unscaled and converted to pixels here; a text size of 18 at
        // scaledDensity 2.0 gives 36 px.
        pageView.setStyle(readerPref.getReaderTextSize().get() * getResources().getDisplayMetrics().scaledDensity,
                readerPref.getSpaceVertical().get() * density, day ? DAY_TEXT : NIGHT_TEXT, day ? bg : NIGHT_BG);
        int animation = readerPref.getReaderAnimation().get();
        pageView.setTurnMode(animation);
        tvCurl.setText(animation == 0 ? R.string.xs_reader_turn_none : R.string.xs_reader_turn_slide);
        ivReaderMode.setImageResource(day ? R.drawable.xs_reader_night_ic : R.drawable.xs_reader_day_ic);
        tvReaderMode.setText(day ? R.string.xs_reader_night : R.string.xs_reader_day);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The stored brightness is floored at 5, so the window is never fully dark. For example, 0
        // gives 5/255 ≈ 0.02 and 255 gives 1.0.
        params.screenBrightness = readerPref.getIsSystemBright().get()
                ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : Math.max(readerPref.getReaderBright().get(), 5) / 255f;
        getWindow().setAttributes(params);
    }

    @Background
    void loadCatalog() {
        try {
            // Passes false, where refreshChapterList passes true to fetch the catalog afresh.
            chapters = bookHelper.getChapters(extraBooks, false);
            syncBookmarks();
            loadChapter(false, false, chapterIndex);
        } catch (Exception e) {
            // On failure the loading dialog stays up, now showing the error.
            showMessage(getString(R.string.xs_reader_load_fail, e.getMessage()));
        }
    }

    /** Fetches an online catalog afresh (new chapters appear), then goes on to the next chapter. */
    @Background
    void refreshChapterList() {
        try {
            chapters = bookHelper.getChapters(extraBooks, true);
            syncBookmarks();
        } catch (Exception e) {
            showToast(getString(R.string.xs_reader_load_fail, e.getMessage()));
        }
        // This runs even after a failed refresh. If the catalog did not grow, loadChapter finds
        // the index past the end and shows the last-chapter toast.
        loadChapter(false, false, chapterIndex + 1);
    }

    @Background
    void syncBookmarks() {
        // Records the catalog size and clears hasUpdate, so the stored row matches the catalog
        // just read.
        extraBooks.chapterCount = chapters.size();
        extraBooks.hasUpdate = false;
        booksTableDao.update(extraBooks);
    }

    @Background
    void loadChapter(boolean isReload, boolean isToast, int chapter) {
        // Bounds check and use go through this local copy, so a concurrent replacement of chapters
        // cannot split them.
        List<Chapter> list = chapters;
        // chapter -1 shows the first-chapter toast. chapter equal to size, or a catalog not yet
        // loaded, shows the last-chapter toast.
        if (list == null || chapter < 0 || chapter >= list.size()) {
            showToast(getString(chapter < 0 ? R.string.xs_reader_first : R.string.xs_reader_last));
            hideLoading();
            return;
        }
        try {
            // Stripping \r leaves \n as the only line break in the text handed to pageView.
            String text = bookHelper.getChapterContent(extraBooks, chapter).replace("\r", "");
            if (readerPref.getReadIsShowTraditional().get()) {
                text = ZhConverterUtil.toTraditional(text);
            }
            // Text and index are both set before refreshPage reads them on the UI thread.
            chapterText = text;
            chapterIndex = chapter;
            refreshPage(isReload, isToast);
        } catch (Exception e) {
            showMessage(getString(R.string.xs_reader_load_fail, e.getMessage()));
        }
    }

    /** Shows chapterText: at the same place when reloading, else at targetPage. */
    @UiThread
    void refreshPage(boolean isReload, boolean isToast) {
        // -1 on reload keeps the current place. Otherwise callers set targetPage: 0 for next or a
        // jump, LAST_PAGE for previous.
        pageView.setText(chapterText, isReload ? -1 : targetPage);
        // From here on saveProgress and reloadBook act.
        shown = true;
        if (isToast) {
            showToast(chapters.get(chapterIndex).title);
        }
        hideLoading();
        saveProgress();
        if (extraFrom == FROM_DIR) {
            // Reset before opening the catalog, so later refreshes do not open it again.
            extraFrom = FROM_SHELF;
            clickDir();
        }
    }

    @Background
    void saveProgress() {
        // Until a chapter is shown, pageView has no page to save and extraBooks still holds the
        // starting position.
        if (!shown) {
            return;
        }
        extraBooks.chapter = chapterIndex;
        extraBooks.page = pageView.getPage();
        extraBooks.time = System.currentTimeMillis();
        booksTableDao.update(extraBooks);
    }

    @Background
    void downloadChapters() {
        if (!extraBooks.isOnline()) {
            showToast(getString(R.string.xs_reader_local_no_cache));
            return;
        }
        try {
            // Uses its own fetch of the catalog, independent of the chapters field.
            List<Chapter> list = bookHelper.getChapters(extraBooks, false);
            for (int i = 0; i < list.size(); i++) {
                // Shown for every chapter, cached or not; for example, "3 of 120" while the third
                // of 120 is checked.
                showMessage(getString(R.string.xs_reader_caching, i + 1, list.size()));
                if (!bookHelper.isChapterCached(extraBooks, list.get(i))) {
                    // Only chapters not yet cached are fetched. A failure stops the loop and shows
                    // the error in the dialog.
                    bookHelper.getChapterContent(extraBooks, i);
                }
            }
            hideLoading();
            showToast(getString(R.string.xs_reader_cached, list.size()));
        } catch (Exception e) {
            showMessage(getString(R.string.xs_reader_load_fail, e.getMessage()));
        }
    }

    @Override
    public void onPageChanged() {
        saveProgress();
    }

    @Override
    public void onCenterTap() {
        // Each tap closes the settings panel first, then the bars, and only then shows the bars.
        if (llMoreSet.getVisibility() == View.VISIBLE) {
            hideMoreSet();
        } else if (llTop.getVisibility() == View.VISIBLE) {
            hideTopBar();
        } else {
            llTop.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
        }
    }

    @UiThread
    public void hideTopBar() {
        llTop.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        fastItemView.setVisibility(View.GONE);
        llMoreSet.setVisibility(View.GONE);
    }

    @UiThread
    public void showSetting() {
        fastItemView.setVisibility(View.GONE);
        llMoreSet.setVisibility(View.VISIBLE);
    }

    @UiThread
    public void hideMoreSet() {
        llMoreSet.setVisibility(View.GONE);
    }

    @UiThread
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** Loading, download progress and errors show in the progress dialog. */
    @UiThread
    public void showMessage(String msg) {
        ProgressDialog dialog = ProgressDialogHelper.getDialog(this);
        dialog.setMessage(msg);
        dialog.show();
    }

    @UiThread
    public void hideLoading() {
        ProgressDialogHelper.getDialog(this).dismiss();
    }

    @UiThread
    public void changeFontSize(int textSize) {
        readerPref.getReaderTextSize().put(textSize);
        reloadBook();
    }

    @UiThread
    public void changeBackground(int index) {
        readerPref.getReaderBgColor().put(index);
        readerPref.getReaderMode().put(MODE_DAY);
        reloadBook();
    }

    @UiThread
    public void changeBrightness(int value) {
        readerPref.getReaderBright().put(value);
        readerPref.getIsSystemBright().put(false);
        applyReaderPref();
    }

    public void setSystemBright(boolean system) {
        readerPref.getIsSystemBright().put(system);
        applyReaderPref();
    }

    public void changeSpaceVertical(int space) {
        readerPref.getSpaceVertical().put(space);
        reloadBook();
    }

    /** Applies the options and reads the chapter again at the same place. */
    @UiThread
    public void reloadBook() {
        applyReaderPref();
        if (shown) {
            loadChapter(true, false, chapterIndex);
        }
    }

    @UiThread
    void showNextChapter() {
        targetPage = 0;
        // An online book at its last chapter refreshes the catalog in case new chapters appeared.
        // A local book goes to loadChapter, which shows the last-chapter toast.
        if (extraBooks.isOnline() && chapterIndex + 1 >= chapters.size()) {
            refreshChapterList();
        } else {
            loadChapter(false, false, chapterIndex + 1);
        }
    }

    @Subscribe
    public void nextChapterEvent(NextChapterEvent event) {
        showNextChapter();
    }

    @Subscribe
    public void preChapterEvent(PreChapterEvent event) {
        // The previous chapter opens on its last page, so paging backwards reads continuously.
        targetPage = LAST_PAGE;
        loadChapter(false, false, chapterIndex - 1);
    }

    @Subscribe
    public void chapterChangeEvent(final ChapterChangeEvent event) {
        // A jump opens on the first page, and isToast true shows the chapter title.
        targetPage = 0;
        hideTopBar();
        loadChapter(false, true, event.chapter);
    }

    @Click(R.id.llDir)
    void clickDir() {
        List<Chapter> list = chapters;
        if (list == null) {
            return;
        }
        String[] titles = new String[list.size()];
        // Titles follow catalog order, so the dialog's which is the chapter index posted below.
        for (int i = 0; i < titles.length; i++) {
            titles[i] = list.get(i).title;
        }
        new AlertDialog.Builder(this).setTitle(extraBooks.name)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bus.post(new ChapterChangeEvent(which));
                    }
                }).show();
    }

    @Click(R.id.llFast)
    void clickFast() {
        if (chapters != null) {
            llMoreSet.setVisibility(View.GONE);
            // Rebinding on each open gives the fast view the current catalog and chapter.
            fastItemView.bind(bus, chapters, chapterIndex);
            fastItemView.setVisibility(fastItemView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    @Click(R.id.llSetting)
    void clickSetting() {
        showSetting();
    }

    @Click(R.id.llReaderMode)
    void clickReaderMode() {
        // Toggles between day and night; any stored value other than MODE_DAY becomes day.
        readerPref.getReaderMode().put(readerPref.getReaderMode().get() == MODE_DAY ? MODE_NIGHT : MODE_DAY);
        applyReaderPref();
    }

    @Click(R.id.llBack)
    void clickBack() {
        // Saved before finish so the position is current even if onPause's save is still queued.
        saveProgress();
        finish();
    }

    @Click(R.id.tvGoSource)
    void clickGoSource() {
        // Local books, and books whose catalog has not loaded yet, have no source page.
        if (!extraBooks.isOnline() || chapters == null) {
            showToast(getString(R.string.xs_reader_no_source));
            return;
        }
        // Opens the current chapter's src in the in-app web view.
        CrWebViewActivity_.intent(this).url(chapters.get(chapterIndex).src).start();
    }

    @Click(R.id.tvTieba)
    void clickTieba() {
        // The book name is URI-encoded before it is put into the search URL.
        CrWebViewActivity_.intent(this).url(baseUrls.getTiebaSearchUrl(Uri.encode(extraBooks.name))).start();
    }

    /** Fetches the reading ad in the background; showAd puts it in mAdItemView. */
    @UiThread
    public void showAdvert() {
        // The ad request runs on the background executor, and showAd hands the result back to the
        // UI thread. Any Throwable goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    showAd(adsHttpRequest.fetchAdsBean(AdsHttpRequest.READING_BOTTOM_SLOT));
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @UiThread
    public void showAd(AdsBean ads) {
        mAdItemView.showAd(ads, AdsHttpRequest.READING_BOTTOM_SLOT, this);
    }

    @Subscribe
    public void adOpenEvent(AdReadingOpenEvent event) {
        CrWebViewActivity_.intent(this).url(event.url).start();
    }

    @Subscribe
    public void adCloseEvent(AdReadingCloseEvent event) {
        // Once closed, the ad stays hidden for the rest of this activity's life.
        mAdItemView.setVisibility(View.GONE);
    }
}
