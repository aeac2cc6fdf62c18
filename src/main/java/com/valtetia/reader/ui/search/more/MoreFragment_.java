/*
 * Wires MoreFragment's views and threads. onCreate registers this fragment with its own
 * view-change notifier; onCreateView inflates the layout; onViewCreated fires the notifier; and
 * onViewChanged then fills the view fields, attaches click listeners and calls init. loadTags and
 * showTags are overridden to switch threads: loadTags submits a LoadTagsTask to the background
 * executor, and showTags posts a ShowTagsRunnable to the main looper. Both tasks call back into
 * the base methods through the static callSuper helpers.
 */
package com.valtetia.reader.ui.search.more;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtetia.reader.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoreFragment_
    extends MoreFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    private Handler uiHandler_ = new Handler(Looper.getMainLooper());

    // lets the posted tasks run the base implementations
    static void callSuperShowTags(MoreFragment_ fragment_) {
        fragment_.superShowTags();
    }

    static void callSuperLoadTags(MoreFragment_ fragment_) {
        fragment_.superLoadTags();
    }

    public View findViewById(int id) {
        // rootView is null before onCreateView and after onDestroyView, so lookups made then
        // return null instead of throwing.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes viewChangedNotifier_ current and returns the old one, so
        // registerViewListener attaches this fragment to viewChangedNotifier_; the old notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The base class does not override onCreateView, so the Fragment default yields null and
        // the layout is inflated here. attachToRoot is false because the fragment manager adds the
        // view to the container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.cr_more_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference makes findViewById return null once the view hierarchy is gone.
        rootView = null;
        super.onDestroyView();
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged. Because this runs on every onViewCreated, a recreated view is
        // rebound and init runs again.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        otherLayout = ((LinearLayout) hasViews.findViewById(R.id.llOther));
        manRecommendLayout = ((LinearLayout) hasViews.findViewById(R.id.llManRecommend));
        defaultLayout = ((LinearLayout) hasViews.findViewById(R.id.llDefault));
        otherExpandIcon = ((ImageView) hasViews.findViewById(R.id.ivOtherExpand));
        togetherLayout = ((LinearLayout) hasViews.findViewById(R.id.llTogether));
        girlRecommendLayout = ((LinearLayout) hasViews.findViewById(R.id.llGirlRecommend));
        girlExpandIcon = ((ImageView) hasViews.findViewById(R.id.ivGirlExpand));
        togetherExpandIcon = ((ImageView) hasViews.findViewById(R.id.ivTogetherExpand));
        manExpandIcon = ((ImageView) hasViews.findViewById(R.id.ivManExpand));
        // Each listener is attached only when its view was found, so a layout without that id
        // leaves it unbound instead of failing.
        if (otherExpandIcon != null) {
            otherExpandIcon.setOnClickListener(new OtherExpandClickListener(this));
        }
        if (togetherExpandIcon != null) {
            togetherExpandIcon.setOnClickListener(new TogetherExpandClickListener(this));
        }
        if (manExpandIcon != null) {
            manExpandIcon.setOnClickListener(new ManExpandClickListener(this));
        }
        if (girlExpandIcon != null) {
            girlExpandIcon.setOnClickListener(new GirlExpandClickListener(this));
        }
        // init comes last so the view fields are set before it triggers loadTags.
        init();
    }

    @Override
    public void showTags() {
        // Posting delays the base showTags to a later pass of the main loop, even when called from
        // the main thread, instead of running it inline.
        uiHandler_.post(new ShowTagsRunnable(this));
    }

    @Override
    public void loadTags() {
        BackgroundExecutor.execute(new LoadTagsTask(this, "", 0, ""));
    }

    public static class FragmentBuilder_
        extends FragmentBuilder
    {


        /**
         * Building through here yields the subclass; a plain MoreFragment would inflate no view
         * and would run loadTags on the calling thread.
         */
        public MoreFragment build() {
            MoreFragment_ fragment_ = new MoreFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    private void superShowTags() {
        // Calling super here rather than showTags avoids reaching the posting override again,
        // which would repost forever.
        super.showTags();
    }

    private void superLoadTags() {
        super.loadTags();
    }

    /**
     * Holds the fragment and forwards each click to its toggle method; the other three listeners
     * differ only in which toggle they call.
     */
    static class OtherExpandClickListener
        implements View.OnClickListener
    {

        final MoreFragment_ fragment;

        OtherExpandClickListener(MoreFragment_ fragment) {
            this.fragment = fragment;
        }

        public void onClick(View view) {
            fragment.toggleOther();
        }

    }

    static class TogetherExpandClickListener
        implements View.OnClickListener
    {

        final MoreFragment_ fragment;

        TogetherExpandClickListener(MoreFragment_ fragment) {
            this.fragment = fragment;
        }

        public void onClick(View view) {
            fragment.toggleTogether();
        }

    }

    static class ManExpandClickListener
        implements View.OnClickListener
    {

        final MoreFragment_ fragment;

        ManExpandClickListener(MoreFragment_ fragment) {
            this.fragment = fragment;
        }

        public void onClick(View view) {
            fragment.toggleManRecommend();
        }

    }

    static class GirlExpandClickListener
        implements View.OnClickListener
    {

        final MoreFragment_ fragment;

        GirlExpandClickListener(MoreFragment_ fragment) {
            this.fragment = fragment;
        }

        public void onClick(View view) {
            fragment.toggleGirlRecommend();
        }

    }

    /**
     * Runs the base showTags on the main thread.
     */
    static class ShowTagsRunnable
        implements Runnable
    {

        final MoreFragment_ fragment;

        ShowTagsRunnable(MoreFragment_ fragment) {
            this.fragment = fragment;
        }

        public void run() {
            MoreFragment_.callSuperShowTags(fragment);
        }

    }

    static class LoadTagsTask extends BackgroundExecutor.Task
    {

        final MoreFragment_ fragment;

        LoadTagsTask(MoreFragment_ fragment, String id, int delay, String serial) {
            super(id, delay, serial);
            this.fragment = fragment;
        }

        public void execute() {
            try {
                MoreFragment_.callSuperLoadTags(fragment);
            }
            catch (Throwable e) {
                // Any Throwable from the base loadTags goes to the process default handler,
                // together with the background thread it occurred on.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }

    }

}
