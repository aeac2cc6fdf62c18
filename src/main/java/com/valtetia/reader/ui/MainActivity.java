/*
 * Main screen activity that hosts three fragments in a ViewPager with a sliding tab strip, and
 * offers an options menu that opens the scan, search, settings and FavActivity_ screens. onCreate
 * builds a child object graph from the application graph plus MainActivityModule, injects the
 * fragments, DAO and bus, and registers with the bus. Pager setup waits for onAfterViews, once the
 * layout's ViewPager and tab strip are bound. The activity also records the status bar height once
 * into preferences and starts a service through an intent with an explicit package. Back requires
 * two presses within two seconds to exit.
 */
package com.valtetia.reader.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.squareup.otto.Bus;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.valtetia.reader.MyApplication;
import com.valtetia.reader.R;
import com.valtetia.reader.database.BooksTableDao;
import com.valtetia.reader.log.DebugLog;
import com.valtetia.reader.pref.ReaderPref_;
import com.valtetia.reader.stat.MenuStat;
import com.valtetia.reader.ui.base.helper.ProgressDialogHelper;
import com.valtetia.reader.ui.base.view.PagerSlidingTabStrip;
import com.valtetia.reader.ui.fav.FavActivity_;
import com.valtetia.reader.ui.sdfile.FileScanActivity_;
import com.valtetia.reader.ui.search.SearchActivity_;
import com.valtetia.reader.ui.search.more.MoreFragment;
import com.valtetia.reader.ui.search.nav.NavFragment;
import com.valtetia.reader.ui.setting.SettingActivity_;

import dagger.ObjectGraph;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.xs_main_activity)
public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";
    /**
     * Milliseconds allowed between two back presses for the second one to close the activity.
     */
    private static final int EXIT_TAP_INTERVAL = 2000;
    /**
     * Page indices matched by getItem; startIndex can pick one of them.
     */
    public static final int TAB_LOCAL = 0;
    public static final int TAB_NAV = 1;
    public static final int TAB_MORE = 2;

    @Extra
    String extraString;
    /**
     * -1 means no index was passed; setupViewPager clamps it to 0, the local tab.
     */
    @Extra
    public int startIndex = -1;
    @ViewById
    ViewPager viewPager;
    @ViewById
    PagerSlidingTabStrip tabStrip;
    @Inject
    NavFragment navFragment;
    @Inject
    MoreFragment moreFragment;
    @Pref
    ReaderPref_ prefs;
    @App
    MyApplication app;
    @Inject
    LocalBookFragment localBookFragment;
    @Inject
    BooksTableDao booksTableDao;
    @Inject
    Bus bus;

    /**
     * Loaded in onCreate from a string array; its length sets the page count and each entry titles
     * the page at the same index.
     */
    private String[] tabTitles;

    /**
     * Zero until the first back press, so the first press always shows the toast instead of
     * exiting.
     */
    private long lastBackPressTime;
    private ProgressDialog progressDialog;
    private ObjectGraph objectGraph;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Must come before bus.register and any other use of the injected fields, which stay null
        // until inject runs.
        injectDependencies();
        bus.register(this);
        this.tabTitles = getResources().getStringArray(R.array.cr_tabs_text);

        // A stored height of zero or less means none has been recorded yet.
        int statusHeight = prefs.getStatusBarHeight().get();
        if (statusHeight <= 0) {
            // Runs a second later on the UI thread, so the measurement is taken after onCreate,
            // not while the window may still be unlaid.
            saveStatusBarHeight();
        }
        UmengUpdateAgent.update(this);

        Intent i = new Intent("com.00ki.push.request.action");
        // Setting the package makes the service intent explicit, which newer Android versions
        // require for startService.
        i.setPackage("com.valtetia.reader");
        startService(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cr_menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menuScan) {
            MenuStat.record(this, "menuScan");
            FileScanActivity_.intent(this).start();
        } else if (item.getItemId() == R.id.menuSearch) {
            MenuStat.record(this, "menuSearch");
            SearchActivity_.intent(this).start();
        } else if (item.getItemId() == R.id.menuSetting) {
            MenuStat.record(this, "menuSetting");
            SettingActivity_.intent(this).start();
        } else if (item.getItemId() == R.id.menuWebsite) {
            MenuStat.record(this, "menuWebsite");
            FavActivity_.intent(this).start();
        }

        // Every item falls through to the superclass, including those handled above.
        return super.onOptionsItemSelected(item);
    }

    @UiThread(delay = 1000)
    void saveStatusBarHeight() {

        // Checked again because a height may have been stored between scheduling in onCreate and
        // this delayed run.
        int statusHeight = prefs.getStatusBarHeight().get();
        if (statusHeight <= 0) {
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // The top edge of the visible frame sits just below the status bar, so it is taken as
            // the bar's height.
            statusHeight = frame.top;
            prefs.getStatusBarHeight().put(statusHeight);
        }
        DebugLog.d(TAG, "saveStatusHeight " + statusHeight);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @UiThread
    void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = ProgressDialogHelper.create(this);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void selectTab(int tabIndex) {
        if (viewPager.getCurrentItem() == tabIndex) {
            return;
        }
        viewPager.setCurrentItem(tabIndex);
    }

    @UiThread
    void showToast(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_LONG).show();
    }

    public void handleBackPress() {

        // Example: presses at 10000 and 11500 ms differ by 1500, under 2000, so the second
        // finishes; at 12500 ms instead the gap is 2500, so the toast shows and the timer
        // restarts.
        if ((System.currentTimeMillis() - this.lastBackPressTime)
                < EXIT_TAP_INTERVAL) {
            this.finish();
        } else {
            this.lastBackPressTime = System.currentTimeMillis();
            showToast(getString(R.string.xs_exit_app_tip));
        }
    }

    @UiThread
    void dismissProgress() {
        // Skipped while finishing, which leaves the dialog to onDestroy; clearing the field makes
        // the next showProgress create a new dialog.
        if (!this.isFinishing() && this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
        // dismissProgress skips a finishing activity, so a dialog still showing goes here.
        if (progressDialog != null) progressDialog.dismiss();
    }

    private void injectDependencies() {
        // plus layers MainActivityModule over the application graph, so its bindings can use
        // application bindings; the graph is kept and exposed through getObjectGraph.
        this.objectGraph = this.app.getObjectGraph().plus(new MainActivityModule(this, getSupportFragmentManager()));
        this.objectGraph.inject(this);
    }

    public ObjectGraph getObjectGraph() {
        return this.objectGraph;
    }

    @AfterViews
    void onAfterViews() {
        setupViewPager();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }


    void setupViewPager() {
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(pagerAdapter);
        this.tabStrip.setViewPager(this.viewPager);
        // A startIndex of -1 becomes 0; any larger value passes to the pager unchanged.
        this.viewPager.setCurrentItem(Math.max(startIndex, 0));
    }

    class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the injected singleton instances, so the pager shows the same fragment
            // objects the activity holds in its fields.
            Fragment fragment = null;
            if (position == TAB_LOCAL) {
                fragment = localBookFragment;
            } else if (position == TAB_NAV) {
                fragment = navFragment;
            } else if (position == TAB_MORE) {
                fragment = moreFragment;
            }
            return fragment;
        }

    }

}
