/*
 * Generated AndroidAnnotations subclass that does LocalBookFragment's wiring. onCreate registers
 * this fragment with its own view-change notifier. onCreateView inflates the layout, and
 * onViewCreated fires the notifier, which lands in onViewChanged. onViewChanged binds the two view
 * fields and only then runs initViews. The views must be bound before initViews, because initViews
 * starts loadAd and showAd later writes to adItemView.
 */
package com.valtetia.reader.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valtetia.reader.R;
import com.valtetia.reader.bean.AdsBean;
import com.valtetia.reader.ui.base.view.AdItemView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that inflates xs_localbook_fragment, binds its views and moves loadAd to a
 * background thread and showAd to the main thread.
 */
public final class LocalBookFragment_
        extends LocalBookFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes registerOnViewChangedListener attach to it.
        // The previous notifier is put back after super.onCreate, so other components' notifiers
        // are untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so a lookup outside that
        // window finds no views.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Fragment's own onCreateView returns null unless the base class overrides it, so the
        // layout is inflated here. attachToRoot is false because the fragment manager adds the
        // view to the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.xs_localbook_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so findViewById stops handing out views of a destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the base class's view setup happens first; this call ends in
        // onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        adItemView = (AdItemView) hasViews.findViewById(R.id.mAdItemView);
        llBooks = (LinearLayout) hasViews.findViewById(R.id.llBooks);
        // Injection and the ad request start here, only after both fields hold views from
        // xs_localbook_fragment.
        initViews();
    }

    @Override
    public void showAd(final AdsBean adsBean) {
        // Posted even when already on the main thread, so the base showAd runs in a later message
        // rather than inline.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                LocalBookFragment_.super.showAd(adsBean);
            }
        }
        );
    }

    @Override
    public void loadAd() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // The ad fetch blocks, so it runs on the executor's pool.
                    LocalBookFragment_.super.loadAd();
                } catch (Throwable e) {
                    // A failure goes to the process's default uncaught-exception handler instead
                    // of dying silently inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, LocalBookFragment> {

        @Override
        public LocalBookFragment build() {
            // The builder always creates the generated subclass so the view binding and thread
            // hops apply; args come from the builder.
            LocalBookFragment_ fragment_ = new LocalBookFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
