/*
 * Starts the main screen, finds its navigation fragment, and checks the site sections that it
 * builds from a served tags file and the ad slot that it fills from served JSON. start waits until
 * the fragment has set adsRequest, so no test uses the request before the fragment has created it.
 * The activity field keeps the started screen, so the tests can read the intents it launches.
 */
package com.valtetia.reader.ui.search.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.valtetia.reader.AppTest;
import com.valtetia.reader.R;
import com.valtetia.reader.bean.AdsBean;
import com.valtetia.reader.ui.MainActivity;
import com.valtetia.reader.ui.MainActivity_;
import com.valtetia.reader.ui.base.view.AdItemView;
import com.valtetia.reader.ui.search.CrWebViewActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.CompletableFuture;

public class NavFragmentTest extends AppTest {

    /**
     * An ad with source "other" and an empty image, reused by the tests that need a working slot.
     */
    private static final String AD = "{\"source\":\"other\",\"title\":\"Ad\",\"img\":\"\",\"url\":\"http://ad.example/\"}";
    private MainActivity activity;

    private NavFragment start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NavFragment) {
                final NavFragment nav = (NavFragment) f;
                await(() -> nav.adsRequest != null);
                return nav;
            }
        }
        // Fails the test when the main screen holds no navigation fragment, instead of returning
        // null.
        throw new AssertionError("no nav tab");
    }

    @Test
    public void sectionsFilledFromTagsSkippingMalformedEntriesAndToggle() throws Exception {
        serve("books.example/creader/tags.html", "1-SiteA-http://a.example/-hide,broken,\r\n3-SiteB-hidehttp://b.example/-hide,9-SiteC-x-y");
        NavFragment nav = start();
        await(() -> nav.manRecommendLayout.getChildCount() == 1 && nav.togetherLayout.getChildCount() == 1);
        assertEquals(0, nav.defaultLayout.getChildCount() + nav.girlRecommendLayout.getChildCount() + nav.otherLayout.getChildCount());
        assertEquals(View.VISIBLE, nav.manRecommendLayout.getChildAt(0).findViewById(R.id.tvDescription).getVisibility());
        View siteB = nav.togetherLayout.getChildAt(0);
        assertEquals(View.GONE, siteB.findViewById(R.id.tvDescription).getVisibility());
        siteB.findViewById(R.id.llContent).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrWebViewActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("http://b.example/", next.getStringExtra(CrWebViewActivity_.EXTRA_URL));
        assertEquals("SiteB", next.getStringExtra(CrWebViewActivity_.EXTRA_KEY_WORD));

        // Each click on the expander flips the section between hidden and shown.
        nav.manExpand.performClick();
        assertEquals(View.GONE, nav.manRecommendLayout.getVisibility());
        nav.manExpand.performClick();
        assertEquals(View.VISIBLE, nav.manRecommendLayout.getVisibility());
    }

    @Test
    public void fetchAdsBeanParsesSlotAndGivesNullForBrokenJson() throws Exception {
        serve("books.example/creader/navtop2.html", AD);
        serve("books.example/creader/localtop2.html", "{\"source\":");
        NavFragment nav = start();
        // Each slot name is fetched as <slot>.html from the app's server. Both fetches run off the
        // test thread, and truncated JSON must give null rather than throw.
        CompletableFuture<AdsBean[]> beans = CompletableFuture.supplyAsync(
                () -> new AdsBean[]{nav.adsRequest.fetchAdsBean("navtop2"), nav.adsRequest.fetchAdsBean("localtop2")});
        await(beans::isDone);
        assertEquals("Ad", beans.get()[0].title);
        assertEquals("http://ad.example/", beans.get()[0].url);
        assertNull(beans.get()[1]);
    }

    @Test
    public void adOpensItsPageAndStaysHiddenAfterClose() throws Exception {
        serve("books.example/creader/navtop2.html", AD);
        AdItemView ad = start().adItemView;
        await(() -> ad.getVisibility() == View.VISIBLE);
        ad.findViewById(R.id.llAdContent).performClick();
        assertEquals("http://ad.example/", shadowOf(activity).getNextStartedActivity().getStringExtra(CrWebViewActivity_.EXTRA_URL));
        // Closing hides the ad, and a later showAd for the same slot stays hidden while a
        // different slot still shows. So the dismissal is remembered per slot.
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
