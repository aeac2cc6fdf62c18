/*
 * Fetches the ad settings for one named slot from the app server and turns the JSON into an
 * AdsBean with the inherited gson, passing a twelve-hour cache duration to fetchString.
 */
package com.valtetia.reader.request;

import com.androidquery.AQuery;
import com.valtetia.reader.base.DeviceHelper;
import com.valtetia.reader.bean.AdsBean;
import com.valtetia.reader.configs.BaseUrls;
import com.valtetia.reader.configs.ReleaseUrls;

import javax.inject.Inject;

/**
 * 请求广告信息的类
 */
public class AdsHttpRequest extends AQueryHttpHandler {

    public static final String QQ_SOURCE = "qq";
    public static final String BAIDU_SOURCE = "baidu";
    public static final String OTHER_SOURCE = "other";
    public static final String NONE_SOURCE = "none";

    public static final String SEARCH_BANNER_SLOT = "searchbanner2";
    public static final String WEB_BOTTOM_SLOT = "webbottom2";
    public static final String LOCAL_TOP_SLOT = "localtop2";
    public static final String NAV_TOP_SLOT = "navtop2";
    public static final String READING_BOTTOM_SLOT = "readingbottom2";
    public static final String DOWN_APP_SLOT = "downapp";
    public static final String WEB_OPEN_SLOT = "webopen";

	@Inject AQuery aQuery;
	@Inject DeviceHelper deviceHelper;
    @Inject BaseUrls baseUrls;

    /**
     * 12 * 3600 * 1000 = 43,200,000 ms, twelve hours, well within int range.
     */
    private static final int CACHE_DURATION_MS = 12 * 3600 * 1000;

    public AdsBean fetchAdsBean(String bannerType) {
        // Uses the static ReleaseUrls.BASE_URL, not the injected baseUrls; for example
        // NAV_TOP_SLOT gives BASE_URL + "/creader/navtop2.html".
        String url = ReleaseUrls.BASE_URL + "/creader/" + bannerType + ".html";
        AdsBean bean = null;
        try {
            String json = this.fetchString(aQuery, url, CACHE_DURATION_MS);
            bean = gson.fromJson(json, AdsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

}
