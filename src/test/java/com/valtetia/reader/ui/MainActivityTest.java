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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtetia.reader.AppTest;
import com.valtetia.reader.MyApplication_;
import com.valtetia.reader.R;
import com.valtetia.reader.bean.AdsBean;
import com.valtetia.reader.request.AdsHttpRequest;
import com.valtetia.reader.ui.base.view.AdItemView;
import com.valtetia.reader.ui.search.CrWebViewActivity_;
import com.valtetia.reader.ui.search.SearchActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CompletableFuture;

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
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("onEvent menuSearch")));
    }

    @Test
    public void secondBackWithinTwoSecondsFinishes() {
        MainActivity activity = start();
        activity.onBackPressed();
        idle();
        assertEquals(activity.getString(R.string.xs_exit_app_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void navSectionsFilledFromTagsSkippingMalformedEntries() throws Exception {
        serve("books.example/creader/tags.html", "1-SiteA-http://a.example/-hide,broken,\r\n3-SiteB-hidehttp://b.example/-hide,9-SiteC-x-y");
        final MainActivity activity = start();
        final LinearLayout man = (LinearLayout) find(activity.navFragment, R.id.llManRecommend);
        final LinearLayout together = (LinearLayout) find(activity.navFragment, R.id.llTogether);
        await(() -> man.getChildCount() == 1 && together.getChildCount() == 1);
        assertEquals(0, ((ViewGroup) find(activity.navFragment, R.id.llDefault)).getChildCount()
                + ((ViewGroup) find(activity.navFragment, R.id.llOther)).getChildCount());
        assertEquals(View.VISIBLE, man.getChildAt(0).findViewById(R.id.tvDescription).getVisibility());
        View siteB = together.getChildAt(0);
        assertEquals(View.GONE, siteB.findViewById(R.id.tvDescription).getVisibility());
        siteB.findViewById(R.id.llContent).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrWebViewActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("http://b.example/", next.getStringExtra(CrWebViewActivity_.EXTRA_URL));
        assertEquals("SiteB", next.getStringExtra(CrWebViewActivity_.EXTRA_KEY_WORD));

        find(activity.navFragment, R.id.ivManExpand).performClick();
        assertEquals(View.GONE, man.getVisibility());
        find(activity.navFragment, R.id.ivManExpand).performClick();
        assertEquals(View.VISIBLE, man.getVisibility());
    }

    @Test
    public void moreTabFilledFromSitesList() throws Exception {
        serve("books.example/creader/website109.html", "0-SiteM-http://m.example/-hide,2-SiteN-http://n.example/-hide");
        final MainActivity activity = start();
        activity.selectTab(MainActivity.TAB_MORE);
        idle();
        await(() -> activity.moreFragment.getView() != null
                && ((ViewGroup) find(activity.moreFragment, R.id.llDefault)).getChildCount() == 1
                && ((ViewGroup) find(activity.moreFragment, R.id.llGirlRecommend)).getChildCount() == 1);
        assertNull(find(activity.moreFragment, R.id.mAdItemView));
    }

    @Test
    public void fetchAdsBeanParsesSlotAndGivesNullForBrokenJson() throws Exception {
        serve("books.example/creader/navtop2.html", "{\"source\":\"other\",\"title\":\"Ad\",\"img\":\"\",\"url\":\"http://ad.example/\"}");
        serve("books.example/creader/localtop2.html", "{\"source\":");
        start();
        final AdsHttpRequest request = MyApplication_.getInstance().getObjectGraph().get(AdsHttpRequest.class);
        final CompletableFuture<AdsBean[]> beans = CompletableFuture.supplyAsync(
                () -> new AdsBean[]{request.fetchAdsBean("navtop2"), request.fetchAdsBean("localtop2")});
        await(beans::isDone);
        assertEquals("Ad", beans.get()[0].title);
        assertEquals("http://ad.example/", beans.get()[0].url);
        assertNull(beans.get()[1]);
    }

    @Test
    public void adOpensItsPageAndStaysHiddenAfterClose() throws Exception {
        serve("books.example/creader/navtop2.html", "{\"source\":\"other\",\"title\":\"Ad\",\"img\":\"\",\"url\":\"http://ad.example/\"}");
        MainActivity activity = start();
        final AdItemView ad = (AdItemView) find(activity.navFragment, R.id.mAdItemView);
        await(() -> ad.getVisibility() == View.VISIBLE);
        ad.findViewById(R.id.llAdContent).performClick();
        assertEquals("http://ad.example/", shadowOf(activity).getNextStartedActivity().getStringExtra(CrWebViewActivity_.EXTRA_URL));
        ad.findViewById(R.id.tvAdClose).performClick();
        assertEquals(View.GONE, ad.getVisibility());
        AdsBean bean = new AdsBean();
        bean.source = "other";
        ad.showAd(bean, "navtop2", activity);
        assertEquals(View.GONE, ad.getVisibility());
        ad.showAd(bean, "webbottom2", activity);
        assertEquals(View.VISIBLE, ad.getVisibility());
    }
}
