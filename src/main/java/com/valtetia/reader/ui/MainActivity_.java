/*
 * Generated AndroidAnnotations subclass of MainActivity. onCreate sets prefs, app and the intent
 * extras before super.onCreate, then sets the layout. Each setContentView overload fires the
 * notifier, so onViewChanged binds viewPager and tabStrip and calls onAfterViews after
 * MainActivity.onCreate has run. showProgress, showToast and dismissProgress are reposted to the
 * main-thread handler, so any thread may call them, and saveStatusBarHeight runs one second late.
 * IntentBuilder_ writes the extras under the same keys that injectExtras_ reads.
 */
package com.valtetia.reader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valtetia.reader.MyApplication_;
import com.valtetia.reader.R;
import com.valtetia.reader.pref.ReaderPref_;
import com.valtetia.reader.ui.base.view.PagerSlidingTabStrip;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_
    extends MainActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Intent extra keys: IntentBuilder_ writes and injectExtras_ reads these constants, so both
     * sides change together.
     */
    public final static String EXTRA_STRING_EXTRA = "extraString";
    public final static String START_INDEX_EXTRA = "startIndex";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is swapped in while the listener registers and restored after
        // super.onCreate. setContentView uses the field directly, so binding still works after the
        // restore.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so prefs, app, extraString and startIndex are already set
        // when MainActivity.onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so the onAfterViews it triggers runs after the base onCreate.
        setContentView(R.layout.xs_main_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        prefs = new ReaderPref_(this);
        app = MyApplication_.getInstance();
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each of the three overloads notifies, so any way of setting content rebinds the views
        // and runs onAfterViews again.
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

    public static MainActivity_.IntentBuilder_ intent(Context context) {
        return new MainActivity_.IntentBuilder_(context);
    }

    /**
     * The fragment form lets startForResult send the result back to that fragment.
     */
    public static MainActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MainActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 the framework does not call onBackPressed, so a first press (repeat count 0)
        // calls it here. On later SDKs this branch never runs, and super.onKeyDown runs in both
        // cases.
        if (((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = ((ViewPager) hasViews.findViewById(R.id.viewPager));
        tabStrip = ((PagerSlidingTabStrip) hasViews.findViewById(R.id.tabStrip));
        onAfterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Each key is checked separately, so a missing extra leaves that field at its current
        // value.
        if (extras_!= null) {
            if (extras_.containsKey(EXTRA_STRING_EXTRA)) {
                extraString = extras_.getString(EXTRA_STRING_EXTRA);
            }
            if (extras_.containsKey(START_INDEX_EXTRA)) {
                startIndex = extras_.getInt(START_INDEX_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent overwrites the fields for the keys it carries; keys it lacks keep their old
        // values.
        injectExtras_();
    }

    @Override
    public void saveStatusBarHeight() {
        // The call returns at once; the base method runs one second later on the main thread.
        handler_.postDelayed(new Runnable() {

            @Override
            public void run() {
                MainActivity_.super.saveStatusBarHeight();
            }

        }
        , 1000L);
    }

    @Override
    public void showProgress(final String message) {
        // Posted even from the main thread. Since one handler runs its messages in order, a
        // showProgress followed by dismissProgress keeps that order.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MainActivity_.super.showProgress(message);
            }

        }
        );
    }

    @Override
    public void showToast(final String tip) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MainActivity_.super.showToast(tip);
            }

        }
        );
    }

    @Override
    public void dismissProgress() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MainActivity_.super.dismissProgress();
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Without a fragment, context is cast to Activity, so the Context constructor needs an
            // Activity for startForResult.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode);
            }
        }

        public MainActivity_.IntentBuilder_ extraString(String extraString) {
            // Stored under EXTRA_STRING_EXTRA, which injectExtras_ reads back into extraString.
            return super.extra(EXTRA_STRING_EXTRA, extraString);
        }

        public MainActivity_.IntentBuilder_ startIndex(int startIndex) {
            return super.extra(START_INDEX_EXTRA, startIndex);
        }

    }

}
