/*
 * Subclass of DetailActivity that fills the superclass's gid, searchByName and bookName fields
 * from intent extras, binds its views and button clicks once a layout is set, and then calls
 * afterViews. showBook is posted to the main thread, and loadBook runs on a background executor.
 * onCreate must keep its order: it swaps in this instance's notifier, registers itself and injects
 * extras before super.onCreate runs, then restores the previous notifier and sets the layout.
 * Setting the layout fires onViewChanged. IntentBuilder_ writes the extras under the same keys
 * that injectExtras_ reads.
 */
package com.valtetia.reader.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtetia.reader.R;
import com.valtetia.reader.bean.BookDirBean;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DetailActivity_ extends DetailActivity implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by injectExtras_ and IntentBuilder_, so a value written by the builder
     * is read back under the same name.
     */
    public final static String GID_EXTRA = "gid";
    public final static String SEARCH_BY_NAME_EXTRA = "searchByName";
    public final static String BOOK_NAME_EXTRA = "bookName";
    /**
     * Holds the listener registered in init_ and is fired by each setContentView overload, so the
     * views are bound again every time the layout changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so showBook's Runnable runs on the UI thread whichever thread
     * calls showBook.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier current, so the registration in init_
        // lands on it; the previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so the superclass's onCreate already sees
        // gid, searchByName and bookName.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after super.onCreate; the overload below notifies onViewChanged, which binds
        // the views and runs afterViews.
        setContentView(R.layout.cr_detail_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView means findViewById in onViewChanged searches the
        // newly set layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DetailActivity_.IntentBuilder_ intent(Context context) {
        return new DetailActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null; only the two buttons are checked
        // for null before use.
        tvMessage = ((TextView) hasViews.findViewById(R.id.tvMessage));
        llBook = ((LinearLayout) hasViews.findViewById(R.id.llBook));
        ivCover = ((ImageView) hasViews.findViewById(R.id.ivCover));
        tvTitle = ((TextView) hasViews.findViewById(R.id.tvTitle));
        tvAuthor = ((TextView) hasViews.findViewById(R.id.tvAuthor));
        tvChapterCount = ((TextView) hasViews.findViewById(R.id.tvChapterCount));
        View view_btnAdd = hasViews.findViewById(R.id.btnAdd);
        if (view_btnAdd != null) {
            view_btnAdd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DetailActivity_.this.btnAdd();
                }
            }
            );
        }
        View view_btnRead = hasViews.findViewById(R.id.btnRead);
        if (view_btnRead != null) {
            view_btnRead.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DetailActivity_.this.btnRead();
                }
            }
            );
        }
        // afterViews runs after every field and click listener is set, once for each
        // setContentView call.
        afterViews();
    }

    private void injectExtras_() {
        // Only keys that are present overwrite a field. An intent carrying just gid leaves
        // searchByName and bookName at their current values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(GID_EXTRA)) {
                gid = extras_.getLong(GID_EXTRA);
            }
            if (extras_.containsKey(SEARCH_BY_NAME_EXTRA)) {
                searchByName = extras_.getBoolean(SEARCH_BY_NAME_EXTRA);
            }
            if (extras_.containsKey(BOOK_NAME_EXTRA)) {
                bookName = extras_.getString(BOOK_NAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras keeps the fields in step with a replacement intent, again changing
        // only the keys it carries.
        injectExtras_();
    }

    @Override
    public void showBook(final BookDirBean result) {
        // The call is posted even when the caller is already on the main thread, so super.showBook
        // runs on a later turn of the message loop.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                DetailActivity_.super.showBook(result);
            }
        }
        );
    }

    @Override
    public void loadBook() {
        // super.loadBook runs off the UI thread. Any Throwable it throws goes to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    DetailActivity_.super.loadBook();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<DetailActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, DetailActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Only an Activity can receive a result. Any other Context starts the activity
            // plainly, and the request code is then unused.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }

        /**
         * Each setter returns the builder for chaining, e.g.
         * DetailActivity_.intent(ctx).gid(42).searchByName(false).start() puts two extras under
         * the keys above.
         */
        public DetailActivity_.IntentBuilder_ gid(long gid) {
            return super.extra(GID_EXTRA, gid);
        }

        public DetailActivity_.IntentBuilder_ searchByName(boolean searchByName) {
            return super.extra(SEARCH_BY_NAME_EXTRA, searchByName);
        }

        public DetailActivity_.IntentBuilder_ bookName(String bookName) {
            return super.extra(BOOK_NAME_EXTRA, bookName);
        }
    }
}
