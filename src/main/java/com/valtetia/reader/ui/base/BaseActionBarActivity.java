/*
 * Base for secondary activities. onResume and onPause report the screen to MobclickAgent for
 * analytics. The action bar's home button finishes the activity rather than opening a parent
 * screen, and it is marked handled by returning true.
 */
package com.valtetia.reader.ui.base;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.umeng.analytics.MobclickAgent;

/**
 * Secondary screens: the action bar's home button goes back; pages are counted for analytics.
 */
public class BaseActionBarActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
