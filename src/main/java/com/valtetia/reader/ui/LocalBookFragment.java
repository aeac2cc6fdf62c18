package com.valtetia.reader.ui;

import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.valtetia.reader.R;
import com.valtetia.reader.base.MyBookHelper;
import com.valtetia.reader.bean.AdsBean;
import com.valtetia.reader.database.BooksTable;
import com.valtetia.reader.database.BooksTableDao;
import com.valtetia.reader.request.AdsHttpRequest;
import com.valtetia.reader.ui.base.view.AdItemView;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The shelf tab: the localtop2 ad above the books, most recently read first. The list is built
 * again each time the fragment resumes.
 */
@EFragment(R.layout.xs_localbook_fragment)
public class LocalBookFragment extends Fragment {

    @ViewById(R.id.mAdItemView)
    AdItemView adItemView;
    @ViewById
    LinearLayout llBooks;
    @Inject
    BooksTableDao booksTableDao;
    @Inject
    MyBookHelper bookHelper;
    @Inject
    AdsHttpRequest adsRequest;

    /**
     * Injection comes first: loadAd and onResume use the injected fields. The host must be a
     * MainActivity.
     */
    @AfterViews
    void initViews() {
        ((MainActivity) getActivity()).getObjectGraph().inject(this);
        loadAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadBooks();
    }

    void loadBooks() {
        llBooks.removeAllViews();
        for (BooksTable book : booksTableDao.list()) {
            LocalBookItemView row = LocalBookItemView_.build(getActivity());
            row.bind(book, booksTableDao, bookHelper);
            llBooks.addView(row);
        }
    }

    @Background
    void loadAd() {
        showAd(adsRequest.fetchAdsBean(AdsHttpRequest.LOCAL_TOP_SLOT));
    }

    @UiThread
    void showAd(AdsBean adsBean) {
        adItemView.showAd(adsBean, AdsHttpRequest.LOCAL_TOP_SLOT, getActivity());
    }
}
