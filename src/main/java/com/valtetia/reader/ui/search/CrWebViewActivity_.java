/*
 * Subclass that wires the parent's annotations together. onCreate loads the url and keyWord extras
 * and sets app, then lets the parent inject its helpers, then sets the layout. Setting the layout
 * binds views by id, attaches the add-book click, and calls init. UI-thread methods are rerouted
 * through a main-looper Handler and background methods through BackgroundExecutor. IntentBuilder_
 * puts the extras under the keys that loadExtras reads.
 */
package com.valtetia.reader.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.valtetia.reader.MyApplication_;
import com.valtetia.reader.R;
import com.valtetia.reader.bean.AdsBean;
import com.valtetia.reader.ui.base.view.AdItemView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CrWebViewActivity_
    extends CrWebViewActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by the builder setters, loadExtras and the parent's onNewIntent.
     */
    public final static String EXTRA_KEY_WORD = "extraKeyWord";
    public final static String EXTRA_URL = "extraUrl";
    /**
     * Collects the listener registered during onCreate and tells this activity each time a content
     * view is set.
     */
    private final OnViewChangedNotifier notifier_ = new OnViewChangedNotifier();
    /**
     * Tied to the main looper, so every posted Runnable runs on the UI thread in the order posted.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration in setupInjection lands in
        // notifier_; the previous notifier is restored once the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier_);
        setupInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged and so init, after extras, app and the injected fields are all in
        // place.
        setContentView(R.layout.cr_web_view_activity);
    }

    private void setupInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // app must be set before super.onCreate, because the parent's onCreate calls
        // app.getObjectGraph().
        this.app = MyApplication_.getInstance();
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so setting content again rebinds the views and
        // runs init again.
        notifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on SDK versions below 5, a first (non-repeated) back press calls onBackPressed; the
        // key is still passed on to the superclass.
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Layout ids differ from the field names. findViewById gives null for an id that is
        // missing, and only addBookButton is null-checked before use.
        adView = ((AdItemView) hasViews.findViewById(R.id.mAdItemView));
        webView = ((WebView) hasViews.findViewById(R.id.wvContent));
        addBookButton = ((ImageView) hasViews.findViewById(R.id.ivSearchAddBook));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.pbBar));
        if (addBookButton!= null) {
            addBookButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    openBookDetail();
                }

            }
            );
        }
        // Called last so init sees every view field already bound.
        init();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras both fields keep their current values; a key that is present but holds
        // null still overwrites the field with null.
        if (extras_!= null) {
            if (extras_.containsKey(EXTRA_KEY_WORD)) {
                keyWord = extras_.getString(EXTRA_KEY_WORD);
            }
            if (extras_.containsKey(EXTRA_URL)) {
                url = extras_.getString(EXTRA_URL);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Whenever setIntent is called, both extras are reread from the new intent.
        loadExtras();
    }

    @Override
    public void showToast(final String message) {
        // The toast is posted even when already on the UI thread, so it runs after the current
        // work and not inline.
        handler.post(new Runnable() {


            public void run() {
                CrWebViewActivity_.super.showToast(message);
            }

        }
        );
    }

    @Override
    public void hideProgress() {
        handler.post(new Runnable() {


            public void run() {
                CrWebViewActivity_.super.hideProgress();
            }

        }
        );
    }

    @Override
    public void showProgress() {
        handler.post(new Runnable() {


            public void run() {
                CrWebViewActivity_.super.showProgress();
            }

        }
        );
    }

    @Override
    public void showAds(final AdsBean adsBean) {
        handler.post(new Runnable() {


            public void run() {
                CrWebViewActivity_.super.showAds(adsBean);
            }

        }
        );
    }

    @Override
    public void updateAddBookButton() {
        handler.post(new Runnable() {


            public void run() {
                CrWebViewActivity_.super.updateAddBookButton();
            }

        }
        );
    }

    @Override
    public void parseBookName(final String url) {
        // Runs with no delay on the executor; any Throwable from the lookup goes to the default
        // uncaught-exception handler instead of being lost on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    CrWebViewActivity_.super.parseBookName(url);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void loadAds() {
        // Unlike parseBookName, the call is not wrapped in a catch here.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                CrWebViewActivity_.super.loadAds();
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; startForResult uses it so the result goes back to
         * the fragment.
         */
        private android.support.v4.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, CrWebViewActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CrWebViewActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode);
            }
        }

        public IntentBuilder_ keyWord(String keyWord) {
            // Both setters return the builder, so calls chain as in intent(ctx).url(u).start().
            return super.extra(EXTRA_KEY_WORD, keyWord);
        }

        public IntentBuilder_ url(String url) {
            return super.extra(EXTRA_URL, url);
        }

    }

}
