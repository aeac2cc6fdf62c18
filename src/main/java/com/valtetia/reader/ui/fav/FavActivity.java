/*
 * Lists the favourites returned by FavHelper, titling each by its first string, or by its second
 * when the first is empty. Tapping a row opens the second string as a URL in CrWebViewActivity_.
 * favHelper is injected in onCreate, before the layout is set, so afterViews can use it.
 */
package com.valtetia.reader.ui.fav;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valtetia.reader.MyApplication_;
import com.valtetia.reader.R;
import com.valtetia.reader.helper.FavHelper;
import com.valtetia.reader.ui.base.BaseActionBarActivity;
import com.valtetia.reader.ui.search.CrWebViewActivity_;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * The favorite pages, newest first; a tap opens the page.
 */
@EActivity(R.layout.cr_fav_activity)
public class FavActivity extends BaseActionBarActivity {

    /**
     * Injected in onCreate from the application's object graph; afterViews reads it, so injection
     * must come first.
     */
    @Inject
    FavHelper favHelper;
    @ViewById
    ListView lvFav;
    /**
     * Kept after afterViews so a click position can be mapped back to its entry; index 0 serves as
     * the title and index 1 as the URL.
     */
    List<String[]> favorites;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection follows super.onCreate and comes before the layout is set, so favHelper is
        // ready when the view binding calls afterViews.
        MyApplication_.getInstance().getObjectGraph().inject(this);
    }

    @AfterViews
    void afterViews() {
        favorites = favHelper.getFavorites();
        List<String> titles = new ArrayList<String>();
        for (String[] favorite : favorites) {
            // A page saved without a keyword shows its address.
            titles.add(TextUtils.isEmpty(favorite[0]) ? favorite[1] : favorite[0]);
        }
        // titles is built in the same order as favorites, so a list position indexes both lists
        // alike.
        lvFav.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    }

    @ItemClick
    void lvFavItemClicked(int position) {
        // Opens the clicked entry's index-1 string, the same one shown as the title when its
        // keyword is empty.
        CrWebViewActivity_.intent(this).url(favorites.get(position)[1]).start();
    }
}
