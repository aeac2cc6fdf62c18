/*
 * Makes cancelable progress dialogs. getDialog caches one in a static map keyed by the Context, so
 * every caller on the same screen shares and reuses that dialog instead of stacking new ones.
 */
package com.valtetia.reader.ui.base.helper;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class ProgressDialogHelper {

    /**
     * A WeakHashMap is not synchronized, so callers share it from one thread, as dialog work is.
     */
    private static final Map<Context, ProgressDialog> DIALOGS = new WeakHashMap<Context, ProgressDialog>();

    public static ProgressDialog create(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * One dialog per context, created on first use.
     */
    public static ProgressDialog getDialog(Context context) {
        ProgressDialog dialog = DIALOGS.get(context);
        if (dialog == null) {
            dialog = create(context);
            DIALOGS.put(context, dialog);
        }
        return dialog;
    }
}
