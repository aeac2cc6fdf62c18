/*
 * Shows the search screen: a search view inside the action bar and an ad banner in the layout.
 * onCreate fills adsHttpRequest from the application's object graph, extended with
 * SearchActivityModule, and then installs the search view. Once the views are bound, afterViews
 * starts loadBanner, which fetches the ad on a background thread and passes it to showBanner on
 * the UI thread. The SearchActivity_ subclass performs the view binding, the thread switches and
 * the setting of application, which must happen before onCreate here runs.
 */
package com.valtetia.reader.ui.search;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;

import com.valtetia.reader.MyApplication;
import com.valtetia.reader.R;
import com.valtetia.reader.bean.AdsBean;
import com.valtetia.reader.request.AdsHttpRequest;
import com.valtetia.reader.ui.base.BaseActionBarActivity;
import com.valtetia.reader.ui.base.view.AdItemView;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.xs_search_activity)
public class SearchActivity extends BaseActionBarActivity {

    @App
    MyApplication application;
    @Inject
    AdsHttpRequest adsHttpRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any banner load, since loadBanner reads adsHttpRequest and it is null
        // until injection.
        injectDependencies();
        setupActionBar();
    }

    public void injectDependencies() {
        // plus builds a child graph with the module added, and inject fills the @Inject fields;
        // the module lists SearchActivity_, the class that is actually instantiated.
        application.getObjectGraph().plus(new SearchActivityModule()).inject(this);
    }

    @ViewById
    AdItemView adItemView;

    // Shows the search view as a custom view in the action bar.
    void setupActionBar() {
        MySearchView searchView = MySearchView_.build(this);
        searchView.attach(this);
        // Without an action bar the search view is still built and attached, but it is never
        // shown.
        if (getSupportActionBar() != null) {
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(searchView, layoutParams);
        }
    }

    @AfterViews
    void afterViews() {
        // Runs once the layout's views are bound, so adItemView is available when the banner
        // arrives.
        loadBanner();
    }

    @Background
    void loadBanner() {
        // Runs off the main thread so the network fetch does not block the UI. The same placement
        // key is passed to showAd below.
        AdsBean adsBean = adsHttpRequest.fetchAdsBean(AdsHttpRequest.SEARCH_BANNER_SLOT);
        showBanner(adsBean);
    }

    @UiThread
    void showBanner(AdsBean adsBean) {
        adItemView.showAd(adsBean, AdsHttpRequest.SEARCH_BANNER_SLOT, this);
    }
}
