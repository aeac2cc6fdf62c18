/*
 * Inflates cr_my_search_view into a MySearchView and wires its children. The constructors create
 * prefs and register the view with its own notifier. onFinishInflate then inflates once, and the
 * notification runs onViewChanged, which binds searchInput, clearButton, engineButton and
 * engineIcon and routes clicks and text edits to the parent class's handlers.
 */
package com.valtetia.reader.ui.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtetia.reader.R;
import com.valtetia.reader.pref.OtherPref_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MySearchView_ extends MySearchView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MySearchView_(Context context) {
        super(context);
        init_();
    }

    public MySearchView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * A view created in code gets no onFinishInflate call from a layout inflater, so build calls
     * it to trigger inflation and binding.
     */
    public static MySearchView build(Context context) {
        MySearchView_ instance = new MySearchView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static MySearchView build(Context context, AttributeSet attrs) {
        MySearchView_ instance = new MySearchView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the children from being added twice if onFinishInflate is called again,
        // and later calls only reach super.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cr_my_search_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // This runs after binding, so any onFinishInflate in the parent class sees the fields
        // already set.
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to the own notifier, which is current only for these lines, so the
        // later inflation notifies just this view. prefs is set first and the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new OtherPref_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        searchInput = ((EditText) hasViews.findViewById(R.id.searchInput));
        clearButton = ((ImageView) hasViews.findViewById(R.id.clearButton));
        engineButton = ((ImageView) hasViews.findViewById(R.id.engineButton));
        engineIcon = ((ImageView) hasViews.findViewById(R.id.engineIcon));
        // Each lookup returns null when the layout lacks that id, and then no listener is
        // attached.
        if (engineButton != null) {
            engineButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    onEngineButtonClick();
                }
            }
            );
        }
        View view_searchButton = hasViews.findViewById(R.id.searchButton);
        if (view_searchButton != null) {
            view_searchButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    onSearchClick();
                }
            }
            );
        }
        if (clearButton != null) {
            clearButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clearInput();
                }
            }
            );
        }
        // The same searchInput id, read again as a TextView, gets the watcher. Every finished edit
        // passes the new text to updateClearButton.
        TextView view_searchInput = ((TextView) hasViews.findViewById(R.id.searchInput));
        if (view_searchInput != null) {
            view_searchInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateClearButton(s);
                }
            }
            );
        }
    }
}
