/*
 * A row with one colored square per entry of BookReaderActivity.BG_COLORS. Tapping a square calls
 * changeBackground with that entry's index on the hosting activity, which must be a
 * BookReaderActivity for the cast to hold.
 */
package com.valtetia.reader.ui.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valtetia.reader.ui.reader.BookReaderActivity;

/**
 * One swatch per reading background; a tap hands its index to the reader.
 */
public class ReaderBgItemView extends LinearLayout {

    public ReaderBgItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 40 dp is converted to pixels and a quarter of it becomes the margin on each side, so
        // density 2 gives 80 px squares with 20 px margins.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < BookReaderActivity.BG_COLORS.length; i++) {
            final int index = i;
            View swatch = new View(context);
            swatch.setBackgroundColor(BookReaderActivity.BG_COLORS[i]);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 4, size / 4, size / 4, size / 4);
            addView(swatch, params);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BookReaderActivity) getContext()).changeBackground(index);
                }
            });
        }
    }
}
