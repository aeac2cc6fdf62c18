/*
 * Tests the main activity: tab titles and tab switching, a menu item starting its screen and being
 * logged, exiting on a second back press, and filling the third tab from a served sites list. Each
 * test builds a fresh activity through start, and the server root is empty unless the test serves
 * something.
 */
package com.valtetia.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtetia.reader.AppTest;
import com.valtetia.reader.R;
import com.valtetia.reader.ui.search.SearchActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity_.class).setup().get();
    }

    private static View find(android.support.v4.app.Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    @Test
    public void tabsTitledFromResourcesAndTapSelectsPage() {
        MainActivity activity = start();
        ViewGroup strip = (ViewGroup) activity.findViewById(R.id.tabStrip);
        assertEquals("本地", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("导航", ((TextView) strip.getChildAt(1)).getText().toString());
        assertEquals("更多", ((TextView) strip.getChildAt(2)).getText().toString());
        // Clicks the third title; idle lets the pager settle before item 2 and the selection state
        // are checked.
        strip.getChildAt(2).performClick();
        idle();
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertTrue(strip.getChildAt(2).isSelected() && !strip.getChildAt(0).isSelected());
        assertTrue(activity.moreFragment.isAdded());
    }

    @Test
    public void menuItemStartsItsScreenAndIsRecorded() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.menuSearch);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity_.class.getName(), next.getComponent().getClassName());
        // The analytics event is read from the Robolectric log under its tag, so the message must
        // name the menu item.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("onEvent menuSearch")));
    }

    @Test
    public void secondBackWithinTwoSecondsFinishes() {
        MainActivity activity = start();
        // The first press only toasts the exit hint and leaves the activity running; the second
        // press, right after, finishes it.
        activity.onBackPressed();
        idle();
        assertEquals(activity.getString(R.string.xs_exit_app_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreTabFilledFromSitesList() throws Exception {
        // Two comma-separated entries, and the test expects exactly one row in each of the two
        // lists.
        serve("books.example/creader/website109.html", "0-SiteM-http://m.example/-hide,2-SiteN-http://n.example/-hide");
        final MainActivity activity = start();
        // The fragment's view exists only after the looper runs, so the await also checks that it
        // is non-null.
        activity.selectTab(MainActivity.TAB_MORE);
        idle();
        await(() -> activity.moreFragment.getView() != null
                && ((ViewGroup) find(activity.moreFragment, R.id.llDefault)).getChildCount() == 1
                && ((ViewGroup) find(activity.moreFragment, R.id.llGirlRecommend)).getChildCount() == 1);
        // The tab has no ad view with that id.
        assertNull(find(activity.moreFragment, R.id.mAdItemView));
    }

}
