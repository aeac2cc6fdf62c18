/*
 * Subclass that puts NavFragment's annotations into effect. It inflates the layout, binds the
 * annotated views and click listeners once the view exists, and then calls initViews. It also
 * reroutes the threaded methods: loadHotTags and loadTopAd run their parent bodies on
 * BackgroundExecutor, while addSiteViews and showAd post theirs to a main-looper Handler, which is
 * how the background loads get back to the main thread. Instances come from builder(), which
 * returns this subclass typed as NavFragment.
 */
package com.valtetia.reader.ui.search.nav;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtetia.reader.R;
import com.valtetia.reader.bean.AdsBean;
import com.valtetia.reader.ui.base.view.AdItemView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NavFragment_
        extends NavFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Holds this fragment as its listener; onViewCreated fires it so onViewChanged can bind views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the static registration in
        // registerViewListener land on it. Restoring the previous notifier afterwards leaves other
        // components' registrations untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups in those
        // windows return null instead of throwing.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one; otherwise the layout is inflated with
        // attach false, leaving the fragment manager to add it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.cr_nav_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared first so findViewById stops handing out views from the destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super so that contentView_ is already set when onViewChanged looks views up
        // through findViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the id is missing from the layout; the checks below keep
        // listener setup from failing in that case.
        otherExpand = (ImageView) hasViews.findViewById(R.id.ivOtherExpand);
        togetherLayout = (LinearLayout) hasViews.findViewById(R.id.llTogether);
        togetherExpand = (ImageView) hasViews.findViewById(R.id.ivTogetherExpand);
        manExpand = (ImageView) hasViews.findViewById(R.id.ivManExpand);
        girlExpand = (ImageView) hasViews.findViewById(R.id.ivGirlExpand);
        otherLayout = (LinearLayout) hasViews.findViewById(R.id.llOther);
        defaultLayout = (LinearLayout) hasViews.findViewById(R.id.llDefault);
        girlRecommendLayout = (LinearLayout) hasViews.findViewById(R.id.llGirlRecommend);
        manRecommendLayout = (LinearLayout) hasViews.findViewById(R.id.llManRecommend);
        adItemView = (AdItemView) hasViews.findViewById(R.id.mAdItemView);
        if (otherExpand != null) {
            otherExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleOther();
                }
            });
        }
        if (girlExpand != null) {
            girlExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleGirlRecommend();
                }
            });
        }
        if (manExpand != null) {
            manExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleManRecommend();
                }
            });
        }
        if (togetherExpand != null) {
            togetherExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleTogether();
                }
            });
        }
        // Runs last so every field is bound before initViews uses it. It runs again each time the
        // view is recreated, which also repeats injection and both loads.
        initViews();
    }

    @Override
    public void showAd(final AdsBean adsBean) {
        // The call is posted even when made on the main thread, so the parent body runs on a later
        // pass of the looper, not inline.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                NavFragment_.super.showAd(adsBean);
            }
        }
        );
    }

    @Override
    public void addSiteViews() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                NavFragment_.super.addSiteViews();
            }
        }
        );
    }

    @Override
    public void loadHotTags() {
        // A Throwable from the parent body is passed to the default uncaught-exception handler, so
        // it is not lost on the executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NavFragment_.super.loadHotTags();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void loadTopAd() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NavFragment_.super.loadTopAd();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * build always returns a NavFragment_, so instances made through it get the view binding and
     * thread routing above, and they carry the builder's arguments.
     */
    public static class FragmentBuilder_ extends FragmentBuilder {

        @Override
        public NavFragment build() {
            NavFragment_ fragment_ = new NavFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
