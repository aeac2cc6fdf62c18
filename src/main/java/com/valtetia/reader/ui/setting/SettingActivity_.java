/*
 * Supplies SettingActivity's fields and listeners. init_ creates prefs before super.onCreate.
 * Setting the layout triggers onViewChanged, which finds the three checkboxes and the radio group,
 * attaches a checked-change listener per checkbox that calls the matching method, and finally runs
 * afterViews. Because prefs exists before the layout and afterViews runs last, the controls are
 * filled from storage once every checkbox listener is in place.
 */
package com.valtetia.reader.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.valtetia.reader.R;
import com.valtetia.reader.pref.ReaderPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingActivity_ extends SettingActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is current only around init_ and super.onCreate, so
        // registerOnViewChangedListener adds this activity to it and not to another's. The
        // previous notifier comes back before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout is what sends the notification; without it, onViewChanged and
        // afterViews never run.
        setContentView(R.layout.xs_setting_activity);
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new ReaderPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each variant notifies, so a later setContentView call rebinds all fields and runs
        // afterViews again.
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


    public static SettingActivity_.IntentBuilder_ intent(Context context) {
        return new SettingActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        cbFullScreen = ((CheckBox) hasViews.findViewById(R.id.cbFullScreen));
        cbVolumn = ((CheckBox) hasViews.findViewById(R.id.cbVolumn));
        cbTraditional = ((CheckBox) hasViews.findViewById(R.id.cbTraditional));
        rgScreenOff = ((RadioGroup) hasViews.findViewById(R.id.rgScreenOff));
        {
            // Looked up again as a CompoundButton, the same view the field holds gets the
            // listener. A missing id leaves it without one.
            CompoundButton view = ((CompoundButton) hasViews.findViewById(R.id.cbFullScreen));
            if (view!= null) {
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SettingActivity_.this.cbFullScreen(isChecked);
                    }
                }
                );
            }
        }
        {
            CompoundButton view = ((CompoundButton) hasViews.findViewById(R.id.cbVolumn));
            if (view!= null) {
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SettingActivity_.this.cbVolumn(isChecked);
                    }
                }
                );
            }
        }
        {
            CompoundButton view = ((CompoundButton) hasViews.findViewById(R.id.cbTraditional));
            if (view!= null) {
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SettingActivity_.this.cbTraditional(isChecked);
                    }
                }
                );
            }
        }
        // This runs last so the fields afterViews reads are bound. The radio group gets its
        // listener from afterViews itself, not here.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SettingActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, SettingActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // With a non-Activity context the request code is ignored and the screen is simply
            // started, so no result returns.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }
    }
}
