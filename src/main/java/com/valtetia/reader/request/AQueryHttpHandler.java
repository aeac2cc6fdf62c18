package com.valtetia.reader.request;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.google.gson.Gson;

import java.io.IOException;

/**
 * Base of the HTTP requests: a blocking string fetch through AQuery, so callers run it off the main
 * thread.
 */
public class AQueryHttpHandler {

    protected Gson gson = new Gson();

    /**
     * expire: a cached copy younger than this many milliseconds is used; -1 always fetches afresh.
     * Throws when the fetch fails.
     */
    public String fetchString(AQuery aQuery, String url, long expire) throws IOException {
        AjaxCallback<String> callback = new AjaxCallback<String>();
        // Completes on AQuery's own thread: the caller blocks, so no hop to the main thread.
        callback.uiCallback(false);
        aQuery.ajax(url, String.class, expire, callback);
        callback.block();
        String result = callback.getResult();
        if (result == null) {
            throw new IOException("fetch failed " + callback.getStatus().getCode() + " " + url);
        }
        return result;
    }
}
