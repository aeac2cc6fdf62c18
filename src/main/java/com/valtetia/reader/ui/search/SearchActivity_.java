/*
 * Adds the runtime side of SearchActivity's annotations. It sets application, binds views when the
 * content is set, runs loadBanner on a background executor, runs showBanner on the main looper,
 * and builds launch intents. In onCreate the notifier is swapped so that initialize registers this
 * activity, then super.onCreate injects and sets up the action bar, and then setContentView
 * notifies the listener. That notification reaches onViewChanged, which looks up adItemView and
 * calls afterViews and so loadBanner, by which time adsHttpRequest has already been injected.
 */
package com.valtetia.reader.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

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

public final class SearchActivity_ extends SearchActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's own notifier makes the registration in initialize attach to
        // it; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // application must be set before super.onCreate, because injectDependencies reads it there.
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after super.onCreate so that the view binding, and the banner load it triggers,
        // see the injected fields.
        setContentView(R.layout.xs_search_activity);
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so every call re-binds adItemView and calls afterViews again,
        // which starts another banner load.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static SearchActivity_.IntentBuilder_ intent(Context context) {
        return new SearchActivity_.IntentBuilder_(context);
    }

    public static SearchActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SearchActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the framework has no onBackPressed dispatch, so a first, non-repeated
        // Back press calls it here.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Stays null if the layout lacks this id, and showBanner would then fail.
        adItemView = ((AdItemView) hasViews.findViewById(R.id.mAdItemView));
        afterViews();
    }

    @Override
    public void showBanner(final AdsBean adsBean) {

        // Posting to the main looper puts the view update on the UI thread, whatever thread
        // delivered the ad.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SearchActivity_.super.showBanner(adsBean);
            }
        }
        );
    }

    @Override
    public void loadBanner() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    SearchActivity_.super.loadBanner();
                } catch (Throwable e) {
                    // Errors thrown inside the executor task are passed to the default uncaught
                    // handler instead of being lost.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<SearchActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super((context), (SearchActivity_.class));
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context for building the intent.
            super((fragment.getActivity()), (SearchActivity_.class));
            fragment_ = (fragment);
        }

        @Override
        public void startForResult(int requestCode) {
            // Starting through the fragment sends the result to the fragment; otherwise context
            // must be an Activity for the cast to succeed.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }
}
