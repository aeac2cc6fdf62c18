/*
 * A Robolectric test that starts the app's launcher activity. For each page of its ViewPager, it
 * waits three seconds, prints the visible text and saves a PNG of the window.
 */
package com.valtetia.reader;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The start command (README): opens the manifest's launcher activity, lets the background work
 * finish, prints the texts on each tab and saves target/screen-N.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first activity resolving to MAIN/LAUNCHER in this package is taken; if none is
        // found, get(0) throws.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        View decor = activity.getWindow().getDecorView();
        ViewPager pager = (ViewPager) activity.findViewById(com.valtetia.reader.R.id.viewPager);
        // If the launched layout has no viewPager id, the loop never runs and nothing is printed
        // or saved.
        for (int tab = 0; pager != null && tab < pager.getAdapter().getCount(); tab++) {
            pager.setCurrentItem(tab, false);
            final AtomicLong until = new AtomicLong(System.currentTimeMillis() + 3000);
            // The condition turns true once 3000 ms of wall time have passed, giving work started
            // by the tab time to post its results.
            await(() -> System.currentTimeMillis() > until.get());
            System.out.println("== " + pager.getAdapter().getPageTitle(tab));
            print(decor);
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The target folder must already exist, or FileOutputStream throws. File names follow
            // tab indices, e.g. screen-0.png for the first tab.
            try (FileOutputStream out = new FileOutputStream("target/screen-" + tab + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void print(View view) {
        // A view that is not shown or has no visible area is skipped together with all its
        // children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
