package com.valtetia.reader.request;

import com.androidquery.AQuery;
import com.valtetia.reader.configs.BaseUrls;

import javax.inject.Inject;

/**
 * The navigation lists: entries "type-name-address-icon" separated by commas.
 */
public class HotTagsHttpRequest extends AQueryHttpHandler {

    private static final long CACHE_DURATION_MS = 12 * 3600 * 1000;

    @Inject
    AQuery aQuery;
    @Inject
    BaseUrls baseUrls;

    /**
     * Null when the fetch fails; refresh skips the 12 h cache.
     */
    public String getHotTags(boolean refresh) {
        return fetch(baseUrls.getTagsUrl(), refresh);
    }

    public String getSites(boolean refresh) {
        return fetch(baseUrls.getWebsiteUrl(), refresh);
    }

    private String fetch(String url, boolean refresh) {
        try {
            return fetchString(aQuery, url, refresh ? -1 : CACHE_DURATION_MS);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
