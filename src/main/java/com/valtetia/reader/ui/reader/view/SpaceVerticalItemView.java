/*
 * Reuses the stepper row for line spacing: only the label, the stored preference, the range 0..30
 * and the change call differ, and the step of 2 is inherited.
 */
package com.valtetia.reader.ui.reader.view;

import android.content.Context;
import android.util.AttributeSet;

import com.valtetia.reader.R;
import com.valtetia.reader.ui.reader.BookReaderActivity;

/**
 * Line spacing (dp), stepped like the text size.
 */
public class SpaceVerticalItemView extends FontOptionItemView {

    public SpaceVerticalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int label() {
        return R.string.xs_reader_space;
    }

    @Override
    int value() {
        return pref.getSpaceVertical().get();
    }

    @Override
    int min() {
        // From 1, a "-" press gives max(0, -1) = 0, so spacing can drop to none but not below.
        return 0;
    }

    @Override
    int max() {
        return 30;
    }

    @Override
    void apply(BookReaderActivity reader, int value) {
        reader.changeSpaceVertical(value);
    }
}
