/*
 * Compound ad view inflated from cr_ad_item_view. It starts hidden until showAd stores the ad,
 * slot and activity and decides whether to show it. Taps on the content go to openAd and taps on
 * the close button go to closeAd. Both branch on the slot: the reading slot posts Bus events, and
 * the others open a web page or save a close time. closedTime maps each slot to its preference
 * field.
 */
package com.valtetia.reader.ui.base.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.otto.Bus;
import com.valtetia.reader.MyApplication_;
import com.valtetia.reader.R;
import com.valtetia.reader.bean.AdsBean;
import com.valtetia.reader.otto.event.AdReadingCloseEvent;
import com.valtetia.reader.otto.event.AdReadingOpenEvent;
import com.valtetia.reader.pref.ReaderPref_;
import com.valtetia.reader.request.AdsHttpRequest;
import com.valtetia.reader.ui.search.CrWebViewActivity_;

import org.androidannotations.api.sharedpreferences.LongPrefField;

/**
 * One ad slot: image and title; a tap opens the ad's page, the close button hides the slot for 12 h.
 * The reading slot hands both to the reader through the Bus instead.
 */
public class AdItemView extends LinearLayout {

    /**
     * 12 × 3600 × 1000 = 43,200,000 ms.
     */
    static final long CLOSED_HIDE_MS = 12 * 3600 * 1000L;

    ImageView ivAdImg;
    TextView tvAdTitle;
    AdsBean adsBean;
    String slot;
    Activity activity;

    public AdItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.cr_ad_item_view, this);
        ivAdImg = (ImageView) findViewById(R.id.ivAdImg);
        tvAdTitle = (TextView) findViewById(R.id.tvAdTitle);
        findViewById(R.id.llAdContent).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openAd();
            }
        });
        findViewById(R.id.tvAdClose).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
        // Stays hidden until showAd accepts an ad, so a tap cannot reach openAd before adsBean and
        // activity are set.
        setVisibility(GONE);
    }

    public void showAd(AdsBean adsBean, String slot, Activity activity) {
        this.adsBean = adsBean;
        this.slot = slot;
        this.activity = activity;
        LongPrefField closedTime = closedTime();
        // Hidden for a null ad, a NONE source, or a close younger than 12 h. For example, closed
        // 11 h ago gives 39,600,000 < 43,200,000, so hidden; at 13 h it shows. Slots without a
        // preference field never hide for time.
        if (adsBean == null || AdsHttpRequest.NONE_SOURCE.equals(adsBean.source)
                || (closedTime != null && System.currentTimeMillis() - closedTime.get() < CLOSED_HIDE_MS)) {
            setVisibility(GONE);
            return;
        }
        tvAdTitle.setText(adsBean.title);
        // Without an image URL only the title shows.
        if (TextUtils.isEmpty(adsBean.img)) {
            ivAdImg.setVisibility(GONE);
        } else {
            ivAdImg.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(adsBean.img, ivAdImg);
        }
        setVisibility(VISIBLE);
    }

    void openAd() {
        if (AdsHttpRequest.READING_BOTTOM_SLOT.equals(slot)) {
            // The reading screen opens the URL itself, on receiving this event.
            bus().post(new AdReadingOpenEvent(adsBean.url));
        } else {
            CrWebViewActivity_.intent(activity).url(adsBean.url).start();
        }
    }

    void closeAd() {
        LongPrefField closedTime = closedTime();
        // A slot with no preference field stays hidden only until the next showAd.
        if (closedTime != null) {
            closedTime.put(System.currentTimeMillis());
        }
        setVisibility(GONE);
        if (AdsHttpRequest.READING_BOTTOM_SLOT.equals(slot)) {
            bus().post(new AdReadingCloseEvent());
        }
    }

    private Bus bus() {
        // The Bus is looked up from the application's object graph on each post.
        return MyApplication_.getInstance().getObjectGraph().get(Bus.class);
    }

    /**
     * When the user last closed this slot; null for a slot that remembers no close.
     */
    private LongPrefField closedTime() {
        // A fresh ReaderPref_ is built on each call from this view's context.
        ReaderPref_ prefs = new ReaderPref_(getContext());
        if (AdsHttpRequest.SEARCH_BANNER_SLOT.equals(slot)) {
            return prefs.getAdSearchPosLastTime();
        } else if (AdsHttpRequest.WEB_BOTTOM_SLOT.equals(slot)) {
            return prefs.getAdWebPosLastTime();
        } else if (AdsHttpRequest.LOCAL_TOP_SLOT.equals(slot)) {
            return prefs.getAdLocalBookPosLastTime();
        } else if (AdsHttpRequest.READING_BOTTOM_SLOT.equals(slot)) {
            return prefs.getAdReadingBottomLastTime();
        } else if (AdsHttpRequest.NAV_TOP_SLOT.equals(slot)) {
            return prefs.getAdNavTopLastTime();
        }
        return null;
    }
}
