/*
 * Shows web pages in a WebView, either the address passed in or a Baidu search for keyWord, and
 * steers link clicks itself instead of letting the WebView follow them. A Baidu link with a gid
 * parameter opens the detail screen for that id. A link on one of the listed book sites starts a
 * background book-name lookup that reveals the add-book button. A link ending in .txt, .rar or
 * .zip is handed to the book helper for download, with currentUrl as the referring page.
 * currentUrl is shared by loadUrl, onPageStarted, the favorite menu and the download call, and ads
 * are fetched off the UI thread and then shown on it.
 */
package com.valtetia.reader.ui.search;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.valtetia.reader.MyApplication;
import com.valtetia.reader.R;
import com.valtetia.reader.base.MyBookHelper;
import com.valtetia.reader.bean.AdsBean;
import com.valtetia.reader.helper.FavHelper;
import com.valtetia.reader.log.DebugLog;
import com.valtetia.reader.request.AdsHttpRequest;
import com.valtetia.reader.request.ParseBookNameHttpRequest;
import com.valtetia.reader.ui.base.BaseActionBarActivity;
import com.valtetia.reader.ui.base.helper.ProgressDialogHelper;
import com.valtetia.reader.ui.base.view.AdItemView;
import com.valtetia.reader.ui.detail.DetailActivity_;

import java.net.URI;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

@EActivity(R.layout.cr_web_view_activity)
public class CrWebViewActivity extends BaseActionBarActivity {
    private static final String TAG = "CrWebViewActivity";

    /**
     * Address to open, taken from the launch extras; when it is null or empty, init replaces it
     * with a Baidu search address for keyWord.
     */
    @Extra
    public String url;
    /**
     * Used both as the search word in the fallback address and as the title when the page is saved
     * as a favorite.
     */
    @Extra
    public String keyWord;
    @App
    MyApplication app;
    @ViewById
    WebView webView;
    @ViewById
    ProgressBar progressBar;
    @ViewById
    ImageView addBookButton;
    @ViewById
    AdItemView adView;
    @Inject
    MyBookHelper bookHelper;
    @Inject
    FavHelper favHelper;
    @Inject
    ParseBookNameHttpRequest parseBookNameRequest;
    @Inject
    AdsHttpRequest adsRequest;
    /**
     * Holds the address of the page on screen, set by loadUrl and by each page start, such as
     * after going back. It is used as the favorite's address and as the referring page for
     * downloads. It stays empty until init runs.
     */
    public String currentUrl = "";
    /**
     * Written on a background thread by parseBookName and read on the UI thread by
     * updateAddBookButton and openBookDetail; it stays null until the first lookup finishes.
     */
    String bookName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extends the application's object graph with SearchActivityModule and fills the @Inject
        // fields; init runs only after this, once the content view is set.
        app.getObjectGraph().plus(new SearchActivityModule()).inject(this);
    }

    @Click
    void openBookDetail() {
        // The button that calls this is visible only if bookName was non-empty at the last
        // updateAddBookButton, so the detail screen searches by that name rather than by id.
        DetailActivity_.intent(this).searchByName(true).bookName(bookName).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cr_menu_webview, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuWebsite) {
            // Favorites are keyed by currentUrl, so saving the same page twice only shows a notice
            // and adds nothing.
            if (favHelper.isFavorite(currentUrl))
                showToast("已经收藏");
            else {
                favHelper.addFavorite(keyWord, currentUrl);
                showToast("收藏成功");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Only the url extra is reread here; keyWord keeps its value from the first launch.
            url = intent.getStringExtra(CrWebViewActivity_.EXTRA_URL);
            loadUrl(url);
        }
    }

    @AfterViews
    void init() {
        // The fallback is built by plain concatenation and keyWord is not encoded here.
        if (TextUtils.isEmpty(url))
            url = "http://m.baidu.com/s?word=" + keyWord;
        // JavaScript is enabled before the first load so that page sees it.
        webView.getSettings().setJavaScriptEnabled(true);
        loadUrl(url);
        initWebViewClient();
        initWebChromeClient();
        // Runs on a background thread and returns at once; the ad appears later through showAds.
        loadAds();
    }


    /**
     * Sets currentUrl and the title before the page starts. Going back skips this method, and
     * onPageStarted sets them instead.
     */
    void loadUrl(String url) {
        currentUrl = url;
        webView.loadUrl(url);
        setTitle(url);
    }

    /**
     * 从百度搜索结果页面解析出小说ID
     **/
    final long parseGid(String url) {
        // -1 is the "no gid" marker that shouldOverrideUrlLoading tests for.
        long gid = -1;
        List<NameValuePair> params = URLEncodedUtils.parse(URI.create(url), "UTF-8");
        for (NameValuePair param : params) {
            if (param.getName().trim().equals("gid")) {
                gid = Long.parseLong(param.getValue());
                break;
            }
        }
        return gid;
    }

    void initWebChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                /*********        控制进度条     ****************/
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(progress);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history; onPageStarted then updates currentUrl and the
        // title, and the activity closes only when there is no history left.
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }

    @UiThread
    void showProgress() {
        ProgressDialogHelper.getDialog(this).show();
    }

    @UiThread
    void hideProgress() {
        ProgressDialogHelper.getDialog(this).dismiss();
    }

    @UiThread
    void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }


    @Background
    void parseBookName(String url) {
        // Runs off the UI thread; updateAddBookButton posts the visibility change back to the UI
        // thread.
        bookName = parseBookNameRequest.parseBookName(url);
        updateAddBookButton();
    }

    @UiThread
    void updateAddBookButton() {
        // A null or empty name hides the button, so a failed lookup on a later page hides it
        // again.
        if (TextUtils.isEmpty(bookName))
            addBookButton.setVisibility(View.GONE);
        else
            addBookButton.setVisibility(View.VISIBLE);
    }

    void initWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Keeps currentUrl in step with redirects and back navigation, which do not go
                // through loadUrl.
                currentUrl = url;
                setTitle(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The test is a substring match anywhere in the address. A Baidu link without a
                // gid is not consumed here and falls through to the download or load step below.
                if (url.contains("m.baidu.com")) {
                    long gid = parseGid(url);
                    if (gid != -1) {
                        DetailActivity_.intent(CrWebViewActivity.this).gid(gid).start();
                        DebugLog.d(TAG, "gid " + gid);
                        return true;
                    }
                } else if (url.contains("m.qidian.com/book/showbook.aspx?bookid")
                        || url.contains("wap.zongheng.com/h5/book?bookid")
                        || url.contains("wap.zongheng.com/book?bookid")
                        || url.contains("m.zongheng.com/book?bookid")
                        || (url.contains("m.zhulang.com") && url.contains("index"))
                        || url.contains("h5.17k.com/book")
                        || (url.contains("m.hongxiu.com") && url.contains("index"))
                        || url.contains("m.xxsy.net/Info.aspx?bookid")
                        || (url.contains("w.xs8.cn/book") && url.contains("index"))
                        || url.contains("m.leidian.com/ebook/detail")
                        || url.contains("k.sogou.com/touch/list")
                        || url.contains("book.uc.cn/menu")
                        || url.contains("m.hongshu.com/book")) {
                    // The lookup runs in the background while the page itself is still loaded by
                    // the branch below.
                    parseBookName(url);
                }

                // Only the exact suffix counts, so "a.zip?x=1" is loaded as a page instead.
                // currentUrl still holds the page that held the link, because loadUrl is not
                // called on this path.
                if (url.endsWith(".txt") || url.endsWith(".rar") || url.endsWith(".zip")) {
                    bookHelper.downloadBook(url, currentUrl);

                    showToast(getString(R.string.cr_start_download));
                } else {
                    // Going through loadUrl sets currentUrl and the title before the page starts.
                    loadUrl(url);
                }

                // Returns true in every case, so the WebView never follows a link on its own;
                // every navigation happens through loadUrl, the detail screen or a download.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
    }

    @Background
    void loadAds() {
        // The same slot constant is used for the fetch and for showing the ad, so both refer to
        // one placement.
        final AdsBean adsBean = adsRequest.fetchAdsBean(AdsHttpRequest.WEB_BOTTOM_SLOT);
        showAds(adsBean);
    }

    @UiThread
    void showAds(AdsBean adsBean) {
        adView.showAd(adsBean, AdsHttpRequest.WEB_BOTTOM_SLOT, this);
    }
}
