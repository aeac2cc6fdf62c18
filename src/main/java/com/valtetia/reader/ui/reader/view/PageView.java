package com.valtetia.reader.ui.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.squareup.otto.Bus;
import com.valtetia.reader.otto.event.NextChapterEvent;
import com.valtetia.reader.otto.event.PreChapterEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one chapter page by page. The text is split into lines that fit the width and into pages
 * of as many lines as fit the height. A tap on the right third turns forward, on the left third
 * back, in the middle it tells the callback; turning past either end posts a chapter event.
 */
public class PageView extends View {

    public interface Callback {
        void onCenterTap();

        void onPageChanged();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float pad;
    /** Index of the first character of each page. */
    private final List<Integer> starts = new ArrayList<Integer>();
    private String text;
    private int page;
    /** First character of the shown page, kept when the pages are cut anew; -1 = go by page. */
    private int offset = -1;
    private float space;
    private int turnMode;
    private Bus bus;
    private Callback callback;

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pad = 16 * getResources().getDisplayMetrics().density;
    }

    public void setup(Bus bus, Callback callback) {
        this.bus = bus;
        this.callback = callback;
    }

    /** 0: pages change at once; else they slide in. */
    public void setTurnMode(int turnMode) {
        this.turnMode = turnMode;
    }

    public void setStyle(float textSize, float space, int textColor, int bgColor) {
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        this.space = space;
        setBackgroundColor(bgColor);
        paginate();
    }

    /**
     * Shows text at page (clamped to the last page), or at the current position when page &lt; 0.
     */
    public void setText(String text, int page) {
        this.text = text;
        if (page >= 0) {
            this.page = page;
            offset = -1;
        }
        paginate();
    }

    public String getText() {
        return text;
    }

    public int getPage() {
        return page;
    }

    public int getPageCount() {
        return starts.size();
    }

    public void nextPage() {
        if (page + 1 < starts.size()) {
            turn(page + 1, 1);
        } else if (text != null) {
            bus.post(new NextChapterEvent());
        }
    }

    public void prePage() {
        if (page > 0 && !starts.isEmpty()) {
            turn(page - 1, -1);
        } else if (text != null) {
            bus.post(new PreChapterEvent());
        }
    }

    private void turn(int to, int direction) {
        page = to;
        offset = starts.get(to);
        if (turnMode != 0) {
            setTranslationX(direction * getWidth() / 3f);
            animate().translationX(0).setDuration(200);
        }
        invalidate();
        callback.onPageChanged();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        paginate();
    }

    private void paginate() {
        starts.clear();
        if (text == null || getWidth() == 0) {
            return;
        }
        int perPage = Math.max(1, (int) ((getHeight() - 2 * pad + space) / (paint.getTextSize() + space)));
        int i = 0, n = 0;
        do {
            if (n++ % perPage == 0) {
                starts.add(i);
            }
            i = line(i)[1];
        } while (i < text.length());
        if (offset >= 0) {
            for (page = 0; page + 1 < starts.size() && starts.get(page + 1) <= offset; page++) ;
        }
        page = Math.min(page, starts.size() - 1);
        offset = starts.get(page);
        invalidate();
    }

    /** {end of the line's text, start of the next line} for the line starting at i. */
    private int[] line(int i) {
        int nl = text.indexOf('\n', i), end = nl < 0 ? text.length() : nl, e = i;
        float w = 0, max = getWidth() - 2 * pad;
        while (e < end && (w += paint.measureText(text, e, e + 1)) <= max) e++;
        if (e == i && e < end) e++;
        return new int[]{e, e == end && nl >= 0 ? e + 1 : e};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (starts.isEmpty()) {
            return;
        }
        int end = page + 1 < starts.size() ? starts.get(page + 1) : text.length();
        float y = pad + paint.getTextSize();
        for (int i = starts.get(page); i < end; y += paint.getTextSize() + space) {
            int[] l = line(i);
            canvas.drawText(text, i, l[0], pad, y, paint);
            i = l[1];
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            if (x < getWidth() / 3f) {
                prePage();
            } else if (x > getWidth() * 2 / 3f) {
                nextPage();
            } else {
                callback.onCenterTap();
            }
        }
        return true;
    }
}
