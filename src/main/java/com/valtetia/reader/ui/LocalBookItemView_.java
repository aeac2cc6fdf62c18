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

/**
 * Inflates xs_localbook_listview_item into this view, binds its child views, wires the click
 * handlers, sends refreshUI to the main thread and runs refreshLocation on a background executor.
 */
public final class LocalBookItemView_
        extends LocalBookItemView
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Tied to the main looper, so refreshUI always reaches the superclass on the main thread,
     * whatever thread calls it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * onFinishInflate can be reached from build() and from the framework; this flag limits
     * inflation and view binding to one pass.
     */
    private boolean inflated = false;

    // Lets the background task call the superclass implementation
    static void callSuperRefreshLocation(LocalBookItemView_ view, int location) {
        // superRefreshLocation is private, so this package-level bridge is the only way another
        // class can reach it.
        view.superRefreshLocation(location);
    }

    // Lets the UI thread runnable call the superclass implementation
    static void callSuperRefreshUI(LocalBookItemView_ view, String message) {
        view.superRefreshUI(message);
    }

    public LocalBookItemView_(Context context) {
        super(context);
        init();
    }

    public LocalBookItemView_(Context context, AttributeSet attributes) {
        super(context, attributes);
        init();
    }

    /**
     * For views created in code; calling onFinishInflate here inflates the layout and binds the
     * fields before the view is returned.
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
            // Passing this as the root attaches the layout's children here, so findViewById on
            // this view finds them.
            inflate(getContext(), R.layout.xs_localbook_listview_item, this);
            // Reaches the listener registered in init(), which runs onViewChanged and fills the
            // fields.
            viewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        // Runs after the fields are bound, so the superclass sees them set.
        super.onFinishInflate();
    }

    private void init() {
        // Registration goes into this view's own notifier, and the previous notifier is put back
        // afterwards so other registrations don't land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static LocalBookItemView buildWithAttributes(Context context, AttributeSet attributes) {
        LocalBookItemView_ localBookItemView_ = new LocalBookItemView_(context, attributes);
        localBookItemView_.onFinishInflate();
        return localBookItemView_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup may return null if the layout lacks that id; listeners below are set only on
        // views that were found.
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
        View view = hasViews.findViewById(R.id.tvDir);
        if (view != null) {
            view.setOnClickListener(
                    new LocalBookItemView_$1(this));
        }
        if (tvCache != null) {
            tvCache.setOnClickListener(
                    new LocalBookItemView_$2(this));
        }
        View view2 = hasViews.findViewById(R.id.tvDetail);
        if (view2 != null) {
            view2.setOnClickListener(
                    new LocalBookItemView_$3(this));
        }
        View view3 = hasViews.findViewById(R.id.llExpand);
        if (view3 != null) {
            view3.setOnClickListener(
                    new LocalBookItemView_$4(this));
        }
        if (llContent != null) {
            llContent.setOnClickListener(
                    new LocalBookItemView_$5(this));
        }
        View view5 = hasViews.findViewById(R.id.tvRemove);
        if (view5 != null) {
            view5.setOnClickListener(
                    new LocalBookItemView_$6(this));
        }
    }

    @Override
    public void refreshUI(String message) {
        // Always posted, even from the main thread, so the update runs on a later loop pass.
        LocalBookItemView_$7 runnable_ = new LocalBookItemView_$7(this, message);
        handler_.post(runnable_);
    }

    @Override
    public void refreshLocation(int location) {
        // super.refreshLocation runs on an executor thread here, so it must not touch views
        // directly.
        BackgroundExecutor.execute(
                new LocalBookItemView_$8(this, "", 0, "", location));
    }

    private void superRefreshLocation(int location) {
        super.refreshLocation(location);
    }

    private void superRefreshUI(String message) {
        super.refreshUI(message);
    }

}
