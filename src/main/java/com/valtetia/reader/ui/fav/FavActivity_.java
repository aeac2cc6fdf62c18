/*
 * Subclass of FavActivity that binds lvFav, attaches its item-click listener and then runs
 * afterViews whenever a layout is set. It also offers an intent builder. super.onCreate, which
 * injects favHelper, runs before setContentView, so afterViews finds its helper. The notifier is
 * swapped in around super.onCreate, and this instance is registered with it. Each setContentView
 * overload fires that notifier.
 */
package com.valtetia.reader.ui.fav;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valtetia.reader.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavActivity_ extends FavActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current for the registration below; the previous notifier
        // is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate has injected favHelper, because the layout change triggers
        // onViewChanged and then afterViews.
        setContentView(R.layout.cr_fav_activity);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is set lets findViewById in onViewChanged see the new views.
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

    public static FavActivity_.IntentBuilder_ intent(Context context) {
        return new FavActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        lvFav = ((ListView) hasViews.findViewById(R.id.lvFav));
        // A missing list gets no listener, yet afterViews still runs below and dereferences lvFav.
        if (lvFav != null) {
            lvFav.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the row position is forwarded; lvFavItemClicked uses it to index
                    // favorites.
                    lvFavItemClicked(position);
                }
            }
            );
        }
        // afterViews runs once per setContentView call, after lvFav is bound.
        afterViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<FavActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, FavActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Only an Activity can deliver a result; any other Context starts the activity without
            // a request code.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
