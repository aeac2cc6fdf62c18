/*
 * A chapter picker: once bind supplies the bus, the chapters and the current index, the seek bar's
 * progress is read directly as a chapter index. Each progress change shows that chapter's title,
 * and letting go posts the chosen index on the bus.
 */
package com.valtetia.reader.ui.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.squareup.otto.Bus;
import com.valtetia.reader.bean.Chapter;
import com.valtetia.reader.otto.event.ChapterChangeEvent;

import java.util.List;

/**
 * A seek bar over the chapters: dragging shows the title, letting go posts ChapterChangeEvent.
 */
public class FastItemView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    private final TextView tvTitle;
    private final SeekBar seekBar;
    private Bus bus;
    private List<Chapter> chapters;

    public FastItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tvTitle = new TextView(context);
        seekBar = new SeekBar(context);
        addView(tvTitle);
        addView(seekBar);
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * chapters must be non-empty and current must be a valid index. max is size - 1, so 10
     * chapters give progress 0..9. The fields are set before setProgress so the listener can
     * already look up titles.
     */
    public void bind(Bus bus, List<Chapter> chapters, int current) {
        this.bus = bus;
        this.chapters = chapters;
        seekBar.setMax(chapters.size() - 1);
        seekBar.setProgress(current);
        tvTitle.setText(chapters.get(current).title);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (chapters != null) {
            tvTitle.setText(chapters.get(progress).title);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        bus.post(new ChapterChangeEvent(bar.getProgress()));
    }
}
