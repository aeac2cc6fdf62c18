/*
 * Adds the wiring FileScanActivity relies on. onCreate registers this activity with its own view
 * notifier and then sets the layout, which makes onViewChanged find lvFiles and tvEmpty, attach
 * the row click handler and run afterViews. scan is moved onto BackgroundExecutor and showFiles
 * onto the main looper, so the file walk and the list update run on different threads.
 */
package com.valtetia.reader.ui.sdfile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtetia.reader.R;

import java.io.File;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FileScanActivity_ extends FileScanActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is current only around init_ and super.onCreate, so the listener
        // registration lands in it. The previous notifier is restored before the layout goes in.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so booksTableDao is injected before afterViews starts the scan.
        setContentView(R.layout.xs_file_scan_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so each content change rebinds the fields and
        // runs afterViews again, which starts another scan.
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


    public static FileScanActivity_.IntentBuilder_ intent(Context context) {
        return new FileScanActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        lvFiles = ((ListView) hasViews.findViewById(R.id.lvFiles));
        tvEmpty = ((TextView) hasViews.findViewById(R.id.tvEmpty));
        if (lvFiles!= null) {
            lvFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter holds File items, so the clicked position maps straight back to
                    // its file.
                    lvFiles(((File) parent.getAdapter().getItem(position)));
                }
            }
            );
        }
        afterViews();
    }

    @Override
    public void showFiles(final List<File> files) {
        // The update is always posted, even from the main thread, so the list appears on a later
        // pass of the main loop.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                FileScanActivity_.super.showFiles(files);
            }
        }
        );
    }

    @Override
    public void scan() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    FileScanActivity_.super.scan();
                } catch (final Throwable e) {
                    // A failure in the scan is handed to the default uncaught exception handler
                    // instead of ending silently on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FileScanActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, FileScanActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Only an Activity context can receive a result. Otherwise the request code is dropped
            // and the activity is simply started.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }
    }
}
