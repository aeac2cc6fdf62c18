/*
 * Inflates xs_site_list_item_view into the row, binds the view fields by id and wires the content
 * area's click to openSite. The build factories call onFinishInflate themselves, since no XML
 * inflation will call it, and alreadyInflated_ keeps the layout from being inflated twice if it is
 * called again. Each constructor uses init_ to register the view on its own notifier.
 */
package com.valtetia.reader.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtetia.reader.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SiteItemView_ extends SiteItemView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SiteItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static SiteItemView build(Context context, AttributeSet attrs) {
        SiteItemView_ instance = new SiteItemView_((context), (attrs));
        instance.onFinishInflate();
        return instance;
    }

    public SiteItemView_(Context context) {
        super(context);
        init_();
    }

    public static SiteItemView build(Context context) {
        SiteItemView_ instance = new SiteItemView_((context));
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // On a second call, the layout is not inflated again and the views are not re-bound.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.xs_site_list_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The temporary swap makes the registration land on this view's notifier; restoring it
        // leaves any enclosing notifier in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Layout ids differ from the field names, so the mapping is spelled out here.
        iconView = ((ImageView) hasViews.findViewById(R.id.ivIcon));
        nameView = ((TextView) hasViews.findViewById(R.id.tvName));
        descriptionView = ((TextView) hasViews.findViewById(R.id.tvDescription));
        View view_llContent = hasViews.findViewById(R.id.llContent);
        // Clicks are wired only if the layout has llContent; otherwise openSite is never reached.
        if (view_llContent != null) {
            view_llContent.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    openSite();
                }
            }
            );
        }
    }
}
