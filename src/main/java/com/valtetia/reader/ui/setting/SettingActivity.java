/*
 * A settings screen where each checkbox and the radio group write straight to ReaderPref_ as they
 * change. afterViews first copies the stored values into the controls. Only then does it add the
 * radio group listener, so restoring the stored choice does not write it back.
 */
package com.valtetia.reader.ui.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.valtetia.reader.R;
import com.valtetia.reader.pref.ReaderPref_;
import com.valtetia.reader.ui.base.BaseActionBarActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * The reader's options; each change is stored at once. readOptionScreenOffTime is stored in
 * milliseconds (-1 = follow the system); the choices are the tags of rgScreenOff's buttons.
 */
@EActivity(R.layout.xs_setting_activity)
public class SettingActivity extends BaseActionBarActivity implements RadioGroup.OnCheckedChangeListener {

    @Pref
    ReaderPref_ prefs;
    @ViewById
    CheckBox cbFullScreen;
    @ViewById
    CheckBox cbVolumn;
    @ViewById
    CheckBox cbTraditional;
    @ViewById
    RadioGroup rgScreenOff;

    @AfterViews
    void afterViews() {
        // The checkbox listeners are already attached at this point, so setChecked may fire them,
        // which stores the same value again.
        cbFullScreen.setChecked(prefs.getReadIsFullScreen().get());
        cbVolumn.setChecked(prefs.getReadIsVolumn().get());
        cbTraditional.setChecked(prefs.getReadIsShowTraditional().get());
        // The stored long is turned into a tag string, e.g. -1 becomes "-1". If no button carries
        // that tag, nothing is checked.
        View stored = rgScreenOff.findViewWithTag(String.valueOf(prefs.getReadOptionScreenOffTime().get()));
        if (stored != null) {
            rgScreenOff.check(stored.getId());
        }
        rgScreenOff.setOnCheckedChangeListener(this);
    }

    @CheckedChange
    void cbFullScreen(boolean isChecked) {
        prefs.getReadIsFullScreen().put(isChecked);
    }

    @CheckedChange
    void cbVolumn(boolean isChecked) {
        prefs.getReadIsVolumn().put(isChecked);
    }

    @CheckedChange
    void cbTraditional(boolean isChecked) {
        prefs.getReadIsShowTraditional().put(isChecked);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The tag must parse as a long, e.g. "30000" stores 30000 milliseconds.
        prefs.getReadOptionScreenOffTime().put(Long.parseLong((String) group.findViewById(checkedId).getTag()));
    }
}
