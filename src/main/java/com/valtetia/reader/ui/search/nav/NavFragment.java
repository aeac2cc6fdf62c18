/*
 * Shows a navigation screen of site entries, sorted into a default list and four collapsible
 * sections, with an ad slot at the top. Once views are bound, initViews injects the request
 * objects and starts two background loads. loadHotTags fetches a comma-separated string, refills
 * siteList and hands off to addSiteViews on the main thread, which parses each entry and adds a
 * SiteItemView to the section its type picks. loadTopAd fetches the ad for one slot and passes it
 * to showAd. Each toggle method flips one section between visible and gone and swaps its arrow
 * icon.
 */
package com.valtetia.reader.ui.search.nav;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valtetia.reader.R;
import com.valtetia.reader.bean.AdsBean;
import com.valtetia.reader.request.AdsHttpRequest;
import com.valtetia.reader.request.HotTagsHttpRequest;
import com.valtetia.reader.ui.MainActivity;
import com.valtetia.reader.ui.base.view.AdItemView;
import com.valtetia.reader.ui.search.SiteItemView;
import com.valtetia.reader.ui.search.SiteItemView_;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Named;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.cr_nav_fragment)
public class NavFragment extends Fragment {

    @ViewById(R.id.ivManExpand)
    ImageView manExpand;
    @ViewById(R.id.ivGirlExpand)
    ImageView girlExpand;
    @ViewById(R.id.ivTogetherExpand)
    ImageView togetherExpand;
    @ViewById(R.id.ivOtherExpand)
    ImageView otherExpand;
    /**
     * Null until initViews runs the object graph injection, so it must not be used before the
     * views are bound.
     */
    @Inject
    HotTagsHttpRequest hotTagsRequest;
    /**
     * Set in initViews and then used as the context for item views and the ad view.
     */
    private MainActivity activity;
    @ViewById(R.id.llDefault)
    LinearLayout defaultLayout;
    @ViewById(R.id.llManRecommend)
    LinearLayout manRecommendLayout;
    @ViewById(R.id.llGirlRecommend)
    LinearLayout girlRecommendLayout;
    @ViewById(R.id.llTogether)
    LinearLayout togetherLayout;
    @ViewById(R.id.llOther)
    LinearLayout otherLayout;
    // Filled by loadHotTags' thread while addSiteViews may be iterating it on the main thread.
    private CopyOnWriteArrayList<String> siteList = new CopyOnWriteArrayList<String>();
    @Inject
    @Named("site")
    public DisplayImageOptions siteImageOptions;
    @Inject
    AdsHttpRequest adsRequest;
    @ViewById(R.id.mAdItemView)
    AdItemView adItemView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void initViews() {
        // The cast assumes the host is a MainActivity; any other host throws ClassCastException
        // here.
        activity = (MainActivity) getActivity();
        // Injection must come before the two loads, since they read hotTagsRequest and adsRequest.
        activity.getObjectGraph().inject(this);
        loadHotTags();
        loadTopAd();
    }

    @Click(R.id.ivManExpand)
    void toggleManRecommend() {
        // Only VISIBLE counts as open: a section that is INVISIBLE or GONE is shown and gets the
        // pack icon, and a visible one is hidden and gets the expand icon.
        if (manRecommendLayout.getVisibility() == View.VISIBLE) {
            manRecommendLayout.setVisibility(View.GONE);
            manExpand.setImageResource(R.drawable.xs_mybook_expand_ic);
        } else {
            manRecommendLayout.setVisibility(View.VISIBLE);
            manExpand.setImageResource(R.drawable.xs_mybook_pack_ic);
        }
    }

    @Click(R.id.ivGirlExpand)
    void toggleGirlRecommend() {
        if (girlRecommendLayout.getVisibility() == View.VISIBLE) {
            girlRecommendLayout.setVisibility(View.GONE);
            girlExpand.setImageResource(R.drawable.xs_mybook_expand_ic);
        } else {
            girlRecommendLayout.setVisibility(View.VISIBLE);
            girlExpand.setImageResource(R.drawable.xs_mybook_pack_ic);
        }
    }

    @Click(R.id.ivTogetherExpand)
    void toggleTogether() {
        if (togetherLayout.getVisibility() == View.VISIBLE) {
            togetherLayout.setVisibility(View.GONE);
            togetherExpand.setImageResource(R.drawable.xs_mybook_expand_ic);
        } else {
            togetherLayout.setVisibility(View.VISIBLE);
            togetherExpand.setImageResource(R.drawable.xs_mybook_pack_ic);
        }
    }


    @Click(R.id.ivOtherExpand)
    void toggleOther() {
        if (otherLayout.getVisibility() == View.VISIBLE) {
            otherLayout.setVisibility(View.GONE);
            otherExpand.setImageResource(R.drawable.xs_mybook_expand_ic);
        } else {
            otherLayout.setVisibility(View.VISIBLE);
            otherExpand.setImageResource(R.drawable.xs_mybook_pack_ic);
        }
    }

    @Background
    void loadHotTags() {
        String hotTags = hotTagsRequest.getHotTags(false);
        // A null or empty response leaves siteList and the layouts as they were.
        if (!TextUtils.isEmpty(hotTags)) {
            // Clearing first makes the list hold only this response's entries; for example "a,b"
            // gives two entries. String.split drops trailing empty pieces, so "a,b," also gives
            // two.
            siteList.clear();
            String[] tags = hotTags.split(",");
            Collections.addAll(siteList, tags);
            addSiteViews();
        }
    }

    @UiThread
    void addSiteViews() {
        if (siteList == null || siteList.size() == 0) {

        } else {
            for (String s : siteList) {
                try {
                    String keyWord;
                    String icon;
                    String desc;
                    String type;
                    // replaceAll treats "\r\n" as a regex that matches the CRLF pair, so line
                    // breaks inside an entry are removed, not only those at its ends.
                    if (s.contains("\r\n")) {
                        s = s.replaceAll("\r\n", "");
                    }
                    // Each entry has the form type-keyword-desc-icon
                    String[] site = s.trim().split("-");
                    type = site[0];
                    keyWord = site[1];
                    desc = site[2];
                    icon = site[3];
                    SiteItemView siteItemView = SiteItemView_.build(activity);
                    siteItemView.bind(activity, keyWord, desc, icon, siteImageOptions);
                    // A type other than 0 to 4 still builds and binds the view, but it is never
                    // added to a layout.
                    if (type.equals("0")) {
                        defaultLayout.addView(siteItemView);
                    } else if (type.equals("1")) {
                        manRecommendLayout.addView(siteItemView);
                    } else if (type.equals("2")) {
                        girlRecommendLayout.addView(siteItemView);
                    } else if (type.equals("3")) {
                        togetherLayout.addView(siteItemView);
                    } else if (type.equals("4")) {
                        otherLayout.addView(siteItemView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Background
    void loadTopAd() {
        // The slot key here must match the one passed to adItemView.showAd in showAd.
        AdsBean adsBean = adsRequest.fetchAdsBean(AdsHttpRequest.NAV_TOP_SLOT);
        // Whatever fetchAdsBean returns, including null, is passed on unchanged.
        showAd(adsBean);
    }

    @UiThread
    void showAd(AdsBean adsBean) {
        adItemView.showAd(adsBean, AdsHttpRequest.NAV_TOP_SLOT, activity);
    }

}
