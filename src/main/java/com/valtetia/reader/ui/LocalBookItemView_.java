/*
 * Subclass of LocalBookItemView that inflates the list-item layout once, binds its child views
 * into the superclass fields, and attaches click listeners that forward to the superclass handler
 * methods. The constructors register this object on its own OnViewChangedNotifier, so a later
 * onFinishInflate inflates the layout and then triggers onViewChanged with this view as the source
 * of the lookups. refreshUI is overridden to move the superclass work onto the main thread, and
 * refreshLocation to move it onto a BackgroundExecutor thread. Both reach the superclass through
 * private bridge methods that the nested static runnables call. The build factories exist because
 * a view created in code gets no onFinishInflate from a layout inflater, so they call it
 * themselves.
 */
package com.valtetia.reader.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtetia.reader.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocalBookItemView_
        extends LocalBookItemView
        implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: init registers this view on it and onFinishInflate fires it, and that
     * is how onViewChanged comes to run.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so every posted RefreshUIRunnable runs on the UI thread, whichever
     * thread called refreshUI.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Makes onFinishInflate inflate and bind at most once, even if both build and the framework
     * call it.
     */
    private boolean inflated = false;

    // Lets the background task call the superclass implementation
    static void callSuperRefreshLocation(LocalBookItemView_ view, int location) {
        view.superRefreshLocation(location);
    }

    // Lets the UI thread runnable call the superclass implementation
    static void callSuperRefreshUI(LocalBookItemView_ view, String message) {
        view.superRefreshUI(message);
    }

    /**
     * Does not inflate anything by itself; onFinishInflate must follow, as build does.
     */
    public LocalBookItemView_(Context context) {
        super(context);
        init();
    }

    /**
     * Used when the view is inflated from XML; the inflater then calls onFinishInflate, which does
     * the inflation and binding.
     */
    public LocalBookItemView_(Context context, AttributeSet attributes) {
        super(context, attributes);
        init();
    }

    /**
     * Returns a ready item view by calling onFinishInflate directly, since no layout inflater will
     * call it for a view made in code.
     */
    public static LocalBookItemView build(Context context) {
        LocalBookItemView_ localBookItemView_ = new LocalBookItemView_(context);
        localBookItemView_.onFinishInflate();
        return localBookItemView_;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            // Inflates the row layout with this view as root, so its children are attached here
            // before onViewChanged looks them up.
            inflate(getContext(), R.layout.xs_localbook_listview_item, this);
            // Calls back onViewChanged on this view, which fills the superclass view fields from
            // the children just added.
            viewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs after binding, so the superclass onFinishInflate already sees the bound fields.
        super.onFinishInflate();
    }

    private void init() {
        // Swaps in this instance's notifier only for the register call and then restores the
        // previous one, so the listener lands on viewChangedNotifier_ without disturbing a
        // notifier set by an enclosing component.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static LocalBookItemView buildWithAttributes(Context context, AttributeSet attributes) {
        LocalBookItemView_ localBookItemView_ = new LocalBookItemView_(context, attributes);
        localBookItemView_.onFinishInflate();
        return localBookItemView_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks that id; fields are assigned regardless, but
        // the listeners below are attached only to views that were found.
        tvCacheTip = (TextView) hasViews.findViewById(R.id.tvCacheTip);
        llBookOperateBlock2 = (LinearLayout) hasViews.findViewById(R.id.llBookOperateBlock2);
        ivBookOperateDivider = (ImageView) hasViews.findViewById(R.id.ivBookOperateDivider);
        ivExpand = (ImageView) hasViews.findViewById(R.id.ivExpand);
        llBookOperateBlock = (LinearLayout) hasViews.findViewById(R.id.llBookOperateBlock);
        ivPic = (ImageView) hasViews.findViewById(R.id.ivPic);
        llContent = (LinearLayout) hasViews.findViewById(R.id.llContent);
        tvCache = (TextView) hasViews.findViewById(R.id.tvCache);
        tvHasUpdate = (TextView) hasViews.findViewById(R.id.tvHasUpdate);
        tvReadChapterName = (TextView) hasViews.findViewById(R.id.tvReadChapterName);
        tvName = (TextView) hasViews.findViewById(R.id.tvName);
        // tvDir, tvDetail, llExpand and tvRemove are needed only for their click listeners, so
        // they stay in locals rather than fields.
        View view_tvDir = hasViews.findViewById(R.id.tvDir);
        if (view_tvDir != null) {
            view_tvDir.setOnClickListener(
                    new DirClickListener(this));
        }
        // tvCache and llContent reuse the fields just assigned instead of a second lookup.
        if (tvCache != null) {
            tvCache.setOnClickListener(
                    new CacheClickListener(this));
        }
        View view_tvDetail = hasViews.findViewById(R.id.tvDetail);
        if (view_tvDetail != null) {
            view_tvDetail.setOnClickListener(
                    new DetailClickListener(this));
        }
        View view_llExpand = hasViews.findViewById(R.id.llExpand);
        if (view_llExpand != null) {
            view_llExpand.setOnClickListener(
                    new ExpandClickListener(this));
        }
        if (llContent != null) {
            llContent.setOnClickListener(
                    new ContentClickListener(this));
        }
        View view_tvRemove = hasViews.findViewById(R.id.tvRemove);
        if (view_tvRemove != null) {
            view_tvRemove.setOnClickListener(
                    new RemoveClickListener(this));
        }
    }

    @Override
    public void refreshUI(String message) {
        // Returns at once, and the superclass refreshUI runs later on the main thread with the
        // same message; even a call made on the main thread is deferred to a later loop pass
        // rather than run inline.
        handler_.post(new RefreshUIRunnable(this, message));
    }

    @Override
    public void refreshLocation(int location) {
        // Returns at once, and the superclass refreshLocation then runs on a BackgroundExecutor
        // thread, so view updates inside it need to reach the main thread, for example through
        // refreshUI.
        BackgroundExecutor.execute(
                new RefreshLocationTask(this, "", 0, "", location));
    }

    /**
     * A nested static class cannot invoke super on this object, so this private method makes that
     * call on its behalf.
     */
    private void superRefreshLocation(int location) {
        super.refreshLocation(location);
    }

    private void superRefreshUI(String message) {
        super.refreshUI(message);
    }

    /**
     * Each listener class holds the item view and forwards every click to one superclass handler,
     * ignoring which View was clicked.
     */
    static class DirClickListener
            implements View.OnClickListener
    {

        final LocalBookItemView_ view;

        DirClickListener(LocalBookItemView_ view) {
            this.view = view;
        }

        @Override
        public void onClick(View view) {
            this.view.onDirClick();
        }

    }

    static class CacheClickListener
            implements View.OnClickListener
    {

        final LocalBookItemView_ view;

        CacheClickListener(LocalBookItemView_ view) {
            this.view = view;
        }

        @Override
        public void onClick(View view) {
            this.view.onCacheClick();
        }

    }

    static class DetailClickListener
            implements View.OnClickListener
    {

        final LocalBookItemView_ view;

        DetailClickListener(LocalBookItemView_ view) {
            this.view = view;
        }

        @Override
        public void onClick(View view) {
            this.view.onDetailClick();
        }

    }

    static class ExpandClickListener
            implements View.OnClickListener
    {

        final LocalBookItemView_ view;

        ExpandClickListener(LocalBookItemView_ view) {
            this.view = view;
        }

        @Override
        public void onClick(View view) {
            this.view.onExpandClick();
        }

    }

    static class ContentClickListener
            implements View.OnClickListener
    {

        final LocalBookItemView_ view;

        ContentClickListener(LocalBookItemView_ view) {
            this.view = view;
        }

        @Override
        public void onClick(View view) {
            this.view.onContentClick();
        }

    }

    static class RemoveClickListener
            implements View.OnClickListener
    {

        final LocalBookItemView_ view;

        RemoveClickListener(LocalBookItemView_ view) {
            this.view = view;
        }

        @Override
        public void onClick(View view) {
            this.view.onRemoveClick();
        }

    }

    /**
     * Runs refreshUI on the main thread with the message it was posted with.
     */
    static class RefreshUIRunnable
            implements Runnable
    {

        final LocalBookItemView_ view;
        /**
         * Captured when the runnable is posted, so the superclass receives the message of that
         * particular refreshUI call even if later calls post others.
         */
        final String message;

        RefreshUIRunnable(LocalBookItemView_ view, String message) {
            this.view = view;
            this.message = message;
        }

        @Override
        public void run() {
            LocalBookItemView_.callSuperRefreshUI(view, message);
        }

    }

    /**
     * Runs refreshLocation on a BackgroundExecutor thread.
     */
    static class RefreshLocationTask
            extends BackgroundExecutor.Task
    {

        final LocalBookItemView_ view;
        final int location;

        RefreshLocationTask(LocalBookItemView_ view, String id, int delay, String serial, int location) {
            super(id, delay, serial);
            this.view = view;
            this.location = location;
        }

        @Override
        public void execute() {
            // Catches every Throwable, Errors included, and passes it to the default handler
            // instead of letting it end inside the executor.
            try {
                LocalBookItemView_.callSuperRefreshLocation(view, location);
            } catch (Throwable e) {
                // Handed to the default handler so a failure isn't lost inside the executor.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }

    }

}
