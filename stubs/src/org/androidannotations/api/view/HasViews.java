// Replaces androidannotations-api 3.3.2's HasViews, whose findViewById returns View: since Android 8 the
// framework's findViewById is generic (and final in View), so no view or activity built against Android 15
// could implement the library's version. Same erased signature, so the library's own classes link to this one.
package org.androidannotations.api.view;

import android.view.View;

public interface HasViews {
    <T extends View> T findViewById(int id);
}
