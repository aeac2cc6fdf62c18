/*
 * Thin wrapper that sends debug messages to Android's Log.d.
 */
package com.valtetia.reader.log;

import android.util.Log;

public class DebugLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
