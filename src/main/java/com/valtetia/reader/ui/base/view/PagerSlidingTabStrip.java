/*
 * setViewPager builds one equal-width TextView tab per adapter page, titled by getPageTitle. A tap
 * on a tab sets the pager's current item. A page-change listener calls select, which sets the
 * selected state, text color and background of each tab. The adapter must be set before the call,
 * and the tab count is fixed when it runs, so a changed adapter needs another call.
 */
package com.valtetia.reader.ui.base.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtetia.reader.R;

/**
 * A row of tabs titled by the pager adapter's page titles; a tap selects that page and the
 * selected tab is highlighted.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    private ViewPager pager;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Drops the old tabs so the strip can be rebuilt for a new pager.
        removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // A final copy, so each click listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives each tab an equal share; with three pages, a third
            // each.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // The listener fires only on later changes, so the current page is highlighted here.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(getResources().getColor(i == position ? R.color.cr_tab_selected : R.color.cr_tab_text));
            // Unselected tabs get colour 0, which is transparent.
            tab.setBackgroundColor(i == position ? getResources().getColor(R.color.cr_section_bg) : 0);
        }
    }
}
