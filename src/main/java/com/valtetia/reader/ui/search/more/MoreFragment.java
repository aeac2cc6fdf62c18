/*
 * Fragment that lists site links in five sections, four of which the user can expand and collapse.
 * Once its views exist, init injects the request objects through the host activity's graph and
 * starts loadTags. loadTags fetches a comma-separated list off the main thread, stores it in
 * siteTags and hands off to showTags. showTags runs on the main thread, parses each entry and adds
 * one SiteItemView to the section named by the entry's type code. Injection must finish before
 * loadTags, which reads hotTagsRequest.
 */
package com.valtetia.reader.ui.search.more;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valtetia.reader.R;
import com.valtetia.reader.request.AdsHttpRequest;
import com.valtetia.reader.request.HotTagsHttpRequest;
import com.valtetia.reader.ui.MainActivity;
import com.valtetia.reader.ui.search.SiteItemView;
import com.valtetia.reader.ui.search.SiteItemView_;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Named;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.cr_more_fragment)
public class MoreFragment extends Fragment {

    @ViewById(R.id.ivManExpand)
    ImageView manExpandIcon;
    @ViewById(R.id.ivGirlExpand)
    ImageView girlExpandIcon;
    @ViewById(R.id.ivTogetherExpand)
    ImageView togetherExpandIcon;
    @ViewById(R.id.ivOtherExpand)
    ImageView otherExpandIcon;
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

    @Inject
    HotTagsHttpRequest hotTagsRequest;
    @Inject
    @Named("site")
    public DisplayImageOptions siteImageOptions;
    @Inject
    AdsHttpRequest adsRequest;

    // Filled by loadTags' thread while showTags may be iterating it on the main thread.
    private CopyOnWriteArrayList<String> siteTags = new CopyOnWriteArrayList<String>();
    private MainActivity mainActivity;

    public MoreFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void init() {
        // The host must be a MainActivity; any other activity makes this cast throw.
        mainActivity = (MainActivity) getActivity();
        mainActivity.getObjectGraph().inject(this);

        loadTags();
    }

    @Click(R.id.ivManExpand)
    void toggleManRecommend() {
        // Only VISIBLE counts as open. A section that is GONE or INVISIBLE is shown and gets the
        // pack icon, while an open section is hidden with GONE and gets the expand icon. The other
        // three toggles follow the same rule.
        if (manRecommendLayout.getVisibility() == View.VISIBLE) {
            manRecommendLayout.setVisibility(View.GONE);
            manExpandIcon.setImageResource(R.drawable.xs_mybook_expand_ic);
        } else {
            manRecommendLayout.setVisibility(View.VISIBLE);
            manExpandIcon.setImageResource(R.drawable.xs_mybook_pack_ic);
        }
    }

    @Click(R.id.ivGirlExpand)
    void toggleGirlRecommend() {
        if (girlRecommendLayout.getVisibility() == View.VISIBLE) {
            girlRecommendLayout.setVisibility(View.GONE);
            girlExpandIcon.setImageResource(R.drawable.xs_mybook_expand_ic);
        } else {
            girlRecommendLayout.setVisibility(View.VISIBLE);
            girlExpandIcon.setImageResource(R.drawable.xs_mybook_pack_ic);
        }
    }

    @Click(R.id.ivTogetherExpand)
    void toggleTogether() {
        if (togetherLayout.getVisibility() == View.VISIBLE) {
            togetherLayout.setVisibility(View.GONE);
            togetherExpandIcon.setImageResource(R.drawable.xs_mybook_expand_ic);
        } else {
            togetherLayout.setVisibility(View.VISIBLE);
            togetherExpandIcon.setImageResource(R.drawable.xs_mybook_pack_ic);
        }
    }

    @Click(R.id.ivOtherExpand)
    void toggleOther() {
        if (otherLayout.getVisibility() == View.VISIBLE) {
            otherLayout.setVisibility(View.GONE);
            otherExpandIcon.setImageResource(R.drawable.xs_mybook_expand_ic);
        } else {
            otherLayout.setVisibility(View.VISIBLE);
            otherExpandIcon.setImageResource(R.drawable.xs_mybook_pack_ic);
        }
    }

    @Background
    void loadTags() {
        // A null or empty result leaves siteTags and the sections as they were.
        String tags = hotTagsRequest.getSites(false);
        if (!TextUtils.isEmpty(tags)) {
            // Clearing first means a repeat load replaces the list rather than appending to it.
            siteTags.clear();

            // Splitting drops trailing empty strings, so "a,b," gives two entries; an empty middle
            // item, as in "a,,b", stays and later fails parsing.
            String[] list = tags.split(",");
            java.util.Collections.addAll(siteTags, list);

            showTags();
        }
    }

    @UiThread
    void showTags() {
        if (siteTags != null && siteTags.size() != 0) {
            for (String item : siteTags) {
                try {
                    // each entry has four dash-separated parts; the first picks the section
                    if (item.contains("\r\n"))
                        item = item.replaceAll("\r\n", "");
                    // For example, "2-Site-web-img" splits into type 2, description Site, web URL
                    // web and image URL img, and goes to the girl section. A dash inside any part
                    // adds extra pieces and shifts the rest. Fewer than four pieces throws out of
                    // range, which is caught below, so that entry is skipped.
                    String[] arr = item.trim().split("-");
                    String type = arr[0];
                    String des = arr[1];
                    String webUrl = arr[2];
                    String imgUrl = arr[3];
                    SiteItemView siteItemView = SiteItemView_.build(mainActivity);
                    siteItemView.bind(mainActivity, des, webUrl, imgUrl, siteImageOptions);
                    // A type other than 0 to 4 still builds and binds the view but adds it
                    // nowhere.
                    if (type.equals("0"))
                        defaultLayout.addView(siteItemView);
                    else if (type.equals("1"))
                        manRecommendLayout.addView(siteItemView);
                    else if (type.equals("2"))
                        girlRecommendLayout.addView(siteItemView);
                    else if (type.equals("3"))
                        togetherLayout.addView(siteItemView);
                    else if (type.equals("4"))
                        otherLayout.addView(siteItemView);
                } catch (Exception e) {
                    // Catching per entry lets one malformed item be skipped without stopping the
                    // rest of the loop.
                    e.printStackTrace();
                }
            }
        }
    }
}
