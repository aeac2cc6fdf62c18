/*
 * A stepper row for one reader setting: label, "-" button, value, "+" button. A press adds or
 * subtracts step() from the stored value, clamps the result into min()..max(), shows it and passes
 * it to apply. The six hooks are overridden to reuse the row for other settings.
 */
package com.valtetia.reader.ui.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtetia.reader.R;
import com.valtetia.reader.pref.ReaderPref_;
import com.valtetia.reader.ui.reader.BookReaderActivity;

/**
 * Text size: "-" and "+" step the size (sp) and hand it to the reader, which stores it.
 */
public class FontOptionItemView extends LinearLayout {

    final ReaderPref_ pref;
    final TextView tvValue;

    public FontOptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // pref is assigned before the hook calls below, which run inside this constructor, so
        // overrides may use pref but not fields of a subclass, which are not yet set.
        pref = new ReaderPref_(context);
        TextView label = new TextView(context);
        label.setText(label());
        tvValue = new TextView(context);
        addView(label);
        addView(button("-", -step()));
        addView(tvValue);
        addView(button("+", step()));
        tvValue.setText(String.valueOf(value()));
    }

    private Button button(String text, final int delta) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The step starts from the stored value, not the shown one. For example, a stored
                // 36 with "+" gives min(36, 38) = 36, so the value stays put, and a stored 13 with
                // "-" gives max(12, 11) = 12.
                int value = Math.max(min(), Math.min(max(), value() + delta));
                tvValue.setText(String.valueOf(value));
                apply((BookReaderActivity) getContext(), value);
            }
        });
        return button;
    }

    int label() {
        return R.string.xs_reader_font;
    }

    int value() {
        return pref.getReaderTextSize().get();
    }

    int step() {
        return 2;
    }

    int min() {
        return 12;
    }

    int max() {
        return 36;
    }

    void apply(BookReaderActivity reader, int value) {
        reader.changeFontSize(value);
    }
}
