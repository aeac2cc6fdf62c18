// Stand-in for the Umeng update SDK (not served by any registry): it only logs; no update is ever offered.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
    public static void update(Context context) {
        Log.d("UmengUpdateAgent", "update check skipped: no update service");
    }
}
