package com.valtetia.reader.stat;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Counts menu uses as analytics events.
 */
public class MenuStat {
    public static void record(Context context, String menu) {
        MobclickAgent.onEvent(context, menu);
    }
}
