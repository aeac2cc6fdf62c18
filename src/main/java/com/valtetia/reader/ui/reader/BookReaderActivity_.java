/*
 * Sets up the reader screen with AndroidAnnotations. During onCreate it injects the reading
 * preferences and the application instance, and copies intent extras into base-class fields. Once
 * a content view is set, it binds views and click handlers. The nested builder puts together the
 * launching Intent using the same extra keys that readIntentExtras reads back. UI-facing overrides
 * repost the base call onto the main looper, while loading, saving and sync overrides run it on
 * BackgroundExecutor, so any thread may call either group, and every such call returns before its
 * work runs.
 */
package com.valtetia.reader.ui.reader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.valtetia.reader.MyApplication_;
import com.valtetia.reader.R;
import com.valtetia.reader.bean.AdsBean;
import com.valtetia.reader.database.BooksTable;
import com.valtetia.reader.otto.event.AdReadingCloseEvent;
import com.valtetia.reader.otto.event.AdReadingOpenEvent;
import com.valtetia.reader.otto.event.ChapterChangeEvent;
import com.valtetia.reader.otto.event.NextChapterEvent;
import com.valtetia.reader.otto.event.PreChapterEvent;
import com.valtetia.reader.pref.ReaderPref_;
import com.valtetia.reader.ui.base.view.AdItemView;
import com.valtetia.reader.ui.reader.view.BrightnessOptionItemView;
import com.valtetia.reader.ui.reader.view.FastItemView;
import com.valtetia.reader.ui.reader.view.FontOptionItemView;
import com.valtetia.reader.ui.reader.view.PageView;
import com.valtetia.reader.ui.reader.view.ReaderBgItemView;
import com.valtetia.reader.ui.reader.view.SpaceVerticalItemView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Overrides here add injection, view binding, event-bus or threading behaviour around the base
 * class, which holds the reader logic and the fields assigned below.
 */
public final class BookReaderActivity_
    extends BookReaderActivity
    implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by the IntentBuilder_ put methods and readIntentExtras. Each value
     * must be stored with the type read back: BooksTable as Serializable, the two flags as
     * boolean, and the other three as int. Otherwise the getter yields a default or the cast
     * fails.
     */
    public final static String EXTRA_BOOKS = "extraBooks";
    public final static String EXTRA_IS_FULL_SCREEN_CHANGE = "extraIsFullScreenChange";
    public final static String EXTRA_SORT = "extraSort";
    public final static String EXTRA_IS_UPDATE_ANIMATION = "extraIsUpdateAnimation";
    public final static String EXTRA_FROM = "extraFrom";
    public final static String EXTRA_PAGE = "extraPage";

    /**
     * This per-instance notifier is fired by setContentView. It reaches onViewChanged only because
     * onCreate makes it the current notifier before init_ registers this activity.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come first, because registerOnViewChangedListener in init_ attaches to
        // whichever notifier is current. In the reverse order this activity would register on the
        // previous notifier and onViewChanged would not fire.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        // Runs before super.onCreate so that readerPref, myApplication and the extra fields are
        // filled by the time the base onCreate, and any setContentView it calls, use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was current before, so views initialised afterwards register
        // with it rather than with this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        readerPref = new ReaderPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myApplication = MyApplication_.getInstance();
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Views are bound only after the base call has attached the layout. Each overload
        // notifies, so onViewChanged runs whichever form the base class uses.
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    /**
     * Entry point for opening the reader: chain put methods on the returned builder, then start
     * it. The values reach the new instance through readIntentExtras.
     */
    public static BookReaderActivity_.IntentBuilder_ intent(Context context) {
        return new BookReaderActivity_.IntentBuilder_(context);
    }

    /**
     * This builder is tied to a support Fragment, so startForResult goes through the fragment and
     * the result is delivered to that fragment instead of its host activity.
     */
    public static BookReaderActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new BookReaderActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK level 5 does a first, non-repeated back press call onBackPressed here.
        // The key event is still passed to the base class afterwards in every case.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the id maps to a view of that class in the inflated layout. An id
        // absent from the layout leaves its field null instead of failing here.
        llMoreSet = ((LinearLayout) hasViews.findViewById(R.id.llMoreSet));
        brightnessItemView = ((BrightnessOptionItemView) hasViews.findViewById(R.id.brightnessItemView));
        fontItemView = ((FontOptionItemView) hasViews.findViewById(R.id.fontItemView));
        tvCurl = ((TextView) hasViews.findViewById(R.id.tvCurl));
        bgItemView = ((ReaderBgItemView) hasViews.findViewById(R.id.bgItemView));
        llTopHerf = ((LinearLayout) hasViews.findViewById(R.id.llTopHerf));
        tvReaderMode = ((TextView) hasViews.findViewById(R.id.tvReaderMode));
        llBottom = ((LinearLayout) hasViews.findViewById(R.id.llBottom));
        ivFirstGuide = ((ImageView) hasViews.findViewById(R.id.ivFirstGuide));
        pageView = ((PageView) hasViews.findViewById(R.id.pageView));
        spaceVerticalItemView = ((SpaceVerticalItemView) hasViews.findViewById(R.id.spaceVerticalItemView));
        ivReaderMode = ((ImageView) hasViews.findViewById(R.id.ivReaderMode));
        fastItemView = ((FastItemView) hasViews.findViewById(R.id.fastItemView));
        mAdItemView = ((AdItemView) hasViews.findViewById(R.id.mAdItemView));
        ivTopDivider = ((ImageView) hasViews.findViewById(R.id.ivTopDivider));
        llTop = ((LinearLayout) hasViews.findViewById(R.id.llTop));
        {
            View view = hasViews.findViewById(R.id.llFast);
            // Click targets are optional. If a view is missing it is skipped, and its click method
            // is simply never wired.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        clickFast();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.tvGoSource);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        clickGoSource();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.llDir);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        clickDir();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.llReaderMode);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        clickReaderMode();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.llBack);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        clickBack();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.llSetting);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        clickSetting();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.tvTieba);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        clickTieba();
                    }

                });
            }
        }
        // Called last, once every field above is bound and every present listener is set, so the
        // base class may use any of them there.
        afterViews();
    }

    private void readIntentExtras() {
        // getExtras returns null when the intent carries no extras, and then every extra field
        // keeps its current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // A field is overwritten only when its key is present. For example, an intent holding
            // just extraPage with 3 sets extraPage to 3 and leaves the other five fields at their
            // prior values.
            if (extras_.containsKey(EXTRA_BOOKS)) {
                extraBooks = ((BooksTable) extras_.getSerializable(EXTRA_BOOKS));
            }
            if (extras_.containsKey(EXTRA_IS_FULL_SCREEN_CHANGE)) {
                extraIsFullScreenChange = extras_.getBoolean(EXTRA_IS_FULL_SCREEN_CHANGE);
            }
            if (extras_.containsKey(EXTRA_SORT)) {
                extraSort = extras_.getInt(EXTRA_SORT);
            }
            if (extras_.containsKey(EXTRA_IS_UPDATE_ANIMATION)) {
                extraIsUpdateAnimation = extras_.getBoolean(EXTRA_IS_UPDATE_ANIMATION);
            }
            if (extras_.containsKey(EXTRA_FROM)) {
                extraFrom = extras_.getInt(EXTRA_FROM);
            }
            if (extras_.containsKey(EXTRA_PAGE)) {
                extraPage = extras_.getInt(EXTRA_PAGE);
            }
        }
    }

    /**
     * Re-reads the extras whenever the intent is replaced.
     */
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Runs after the new intent is stored, so getIntent inside readIntentExtras sees it.
        // Fields whose keys the new intent lacks keep the values from the earlier intent.
        readIntentExtras();
    }

    @Override
    @Subscribe
    public void adCloseEvent(AdReadingCloseEvent event) {
        super.adCloseEvent(event);
    }

    @Override
    @Subscribe
    public void chapterChangeEvent(final ChapterChangeEvent event) {
        super.chapterChangeEvent(event);
    }

    @Override
    @Subscribe
    public void nextChapterEvent(NextChapterEvent event) {
        super.nextChapterEvent(event);
    }

    @Override
    @Subscribe
    public void preChapterEvent(PreChapterEvent event) {
        super.preChapterEvent(event);
    }

    @Override
    @Subscribe
    public void adOpenEvent(AdReadingOpenEvent event) {
        super.adOpenEvent(event);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<BookReaderActivity_.IntentBuilder_> {

        /**
         * Set only by the Fragment constructor. When it is null, startForResult falls back to the
         * context, which must then be an Activity for the cast to succeed.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BookReaderActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment must already be attached, because getActivity supplies the builder's
            // context at construction.
            super(fragment.getActivity(), BookReaderActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode);
            }
        }

        /**
         * Each put method stores its value under its EXTRA_ key and returns the same builder for
         * chaining. putBooks stores the table as a Serializable, matching getSerializable on the
         * reading side.
         */
        public BookReaderActivity_.IntentBuilder_ putBooks(BooksTable books) {
            return super.extra(EXTRA_BOOKS, books);
        }

        public BookReaderActivity_.IntentBuilder_ putIsFullScreenChange(boolean isFullScreenChange) {
            return super.extra(EXTRA_IS_FULL_SCREEN_CHANGE, isFullScreenChange);
        }

        public BookReaderActivity_.IntentBuilder_ putSort(int sort) {
            return super.extra(EXTRA_SORT, sort);
        }

        public BookReaderActivity_.IntentBuilder_ putIsUpdateAnimation(boolean isUpdateAnimation) {
            return super.extra(EXTRA_IS_UPDATE_ANIMATION, isUpdateAnimation);
        }

        public BookReaderActivity_.IntentBuilder_ putFrom(int from) {
            return super.extra(EXTRA_FROM, from);
        }

        public BookReaderActivity_.IntentBuilder_ putPage(int page) {
            return super.extra(EXTRA_PAGE, page);
        }

    }

    //线程调用---begin---
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void refreshPage(final boolean isReload, final boolean isToast) {
        // The call is posted even when already on the main thread, so the base refresh runs on a
        // later loop pass rather than before this method returns. The final parameters are
        // captured for that later run.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BookReaderActivity_.super.refreshPage(isReload, isToast);
            }
        });
    }

    @Override
    public void showToast(final String msg) {
        // As with every posting override below, the base method never runs synchronously. Code
        // after the call cannot assume the toast or view change has happened yet.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BookReaderActivity_.super.showToast(msg);
            }
        });
    }

    @Override
    public void hideMoreSet() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BookReaderActivity_.super.hideMoreSet();
            }
        });
    }

    @Override
    public void hideLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BookReaderActivity_.super.hideLoading();
            }
        });
    }

    @Override
    public void showSetting() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BookReaderActivity_.super.showSetting();
            }
        });
    }

    @Override
    public void showMessage(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BookReaderActivity_.super.showMessage(msg);
            }
        });
    }

    @Override
    public void changeBrightness(final int value) {
        // Posts to the main looper run in the order they were queued. Calling changeBrightness(40)
        // then changeBrightness(60) runs the base method for 40 and then for 60.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BookReaderActivity_.super.changeBrightness(value);
            }
        });
    }

    @Override
    public void reloadBook() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BookReaderActivity_.super.reloadBook();
            }
        });
    }

    @Override
    public void showNextChapter() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BookReaderActivity_.super.showNextChapter();
            }
        });
    }

    @Override
    public void changeFontSize(final int fontSizeIndex) {
        // The index is captured by value when the call is made, so later changes to the caller's
        // variable do not affect the queued run.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BookReaderActivity_.super.changeFontSize(fontSizeIndex);
            }
        });
    }

    @Override
    public void changeBackground(final int index) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BookReaderActivity_.super.changeBackground(index);
            }
        });
    }

    @Override
    public void hideTopBar() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BookReaderActivity_.super.hideTopBar();
            }
        });
    }

    @Override
    public void showAdvert() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BookReaderActivity_.super.showAdvert();
            }
        });
    }

    @Override
    public void showAd(final AdsBean ads) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BookReaderActivity_.super.showAd(ads);
            }
        });
    }

    //线程调用------end------

    //异步线程
    @Override
    public void loadChapter(final boolean isReload, final boolean isToast, final int chapter) {
        // The base loadChapter runs off the main thread. Android views may be touched only on the
        // main thread, so UI updates from this work belong in the posting overrides above, such as
        // refreshPage or hideLoading.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    BookReaderActivity_.super.loadChapter(isReload, isToast, chapter);
                } catch (Throwable e) {
                    // Any failure, Errors included, is handed with the worker thread to the
                    // default uncaught-exception handler instead of escaping execute.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void saveProgress() {
        // The method returns at once, so the progress may not be saved yet when the caller
        // continues, for example when the activity finishes straight after.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    BookReaderActivity_.super.saveProgress();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void syncBookmarks() {
        // Uses the same try/catch forwarding as the other background overrides, so a failure here
        // goes to the default handler like any other uncaught error.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    BookReaderActivity_.super.syncBookmarks();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void refreshChapterList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    BookReaderActivity_.super.refreshChapterList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadCatalog() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    BookReaderActivity_.super.loadCatalog();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void downloadChapters() {
        // Returns before the download begins and gives the caller no result or handle, so
        // completion can be seen only through what the base method itself does.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    BookReaderActivity_.super.downloadChapters();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
