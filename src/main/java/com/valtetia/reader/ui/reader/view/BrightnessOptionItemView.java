/*
 * Builds a system-brightness check box and a seek bar from 0 to 255 in code, starting from the
 * values saved in ReaderPref_. Each change is forwarded to the hosting BookReaderActivity, which
 * stores it and applies the window brightness. The view's context must be a BookReaderActivity, or
 * the casts in the listeners throw ClassCastException.
 */
package com.valtetia.reader.ui.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.valtetia.reader.R;
import com.valtetia.reader.pref.ReaderPref_;
import com.valtetia.reader.ui.reader.BookReaderActivity;

/**
 * Brightness 0-255 on a seek bar, and a switch to follow the system's brightness.
 */
public class BrightnessOptionItemView extends LinearLayout {

    public BrightnessOptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ReaderPref_ pref = new ReaderPref_(context);
        final CheckBox cbSystem = new CheckBox(context);
        cbSystem.setText(R.string.xs_reader_system_bright);
        cbSystem.setChecked(pref.getIsSystemBright().get());
        SeekBar seekBar = new SeekBar(context);
        // 255 matches the divisor that applyReaderPref uses to turn the value into a window
        // brightness.
        seekBar.setMax(255);
        seekBar.setProgress(pref.getReaderBright().get());
        addView(cbSystem);
        // A weight of 1 with zero width gives the seek bar all the space the check box leaves.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        cbSystem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean checked) {
                ((BookReaderActivity) getContext()).setSystemBright(checked);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags count, so setProgress in the constructor never writes the pref.
                if (fromUser) {
                    // Unchecking fires setSystemBright(false) if the box was checked.
                    // changeBrightness then saves the value and turns system brightness off as
                    // well.
                    cbSystem.setChecked(false);
                    ((BookReaderActivity) getContext()).changeBrightness(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }
}
