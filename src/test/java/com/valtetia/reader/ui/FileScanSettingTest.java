/*
 * Tests the file-scan screen and the settings screen, each opened the way the main menu opens it.
 * The scan test writes files under external storage and puts one of them on the shelf through
 * BooksTableDao. It then checks which files the list shows, how rows mark books already on the
 * shelf, and that tapping adds a book only once. The settings test toggles three checkboxes and a
 * screen-off choice, reads them back from ReaderPref_, and checks that a fresh screen shows the
 * stored values.
 */
package com.valtetia.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valtetia.reader.AppTest;
import com.valtetia.reader.MyApplication_;
import com.valtetia.reader.R;
import com.valtetia.reader.database.BooksTable;
import com.valtetia.reader.database.BooksTableDao;
import com.valtetia.reader.database.DatabaseHelper;
import com.valtetia.reader.pref.ReaderPref_;
import com.valtetia.reader.ui.sdfile.FileScanActivity_;
import com.valtetia.reader.ui.setting.SettingActivity_;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FileScanSettingTest extends AppTest {

    /** Opens the screen that the main menu item starts. */
    private static <T extends Activity> T openFromMenu(int menuId, Class<T> screen) {
        // A full MainActivity_ is built on each call; the menu click only records the intent,
        // which then builds the target activity so its extras reach it.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        shadowOf(main).clickMenuItem(menuId);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static File file(String path) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        // Every file gets the same UTF-8 body with a heading line; only the path differs.
        Files.write(f.toPath(), "第一章 开始\n正文".getBytes("UTF-8"));
        return f;
    }

    @Test
    public void scanListsTxtFilesAndTapAddsOnce() throws Exception {
        // The first opening happens before any file is written, so the empty-state text must show.
        final TextView empty = (TextView) openFromMenu(R.id.menuScan, FileScanActivity_.class).findViewById(R.id.tvEmpty);
        await(() -> "没有找到txt文件".equals(empty.getText().toString()));

        File one = file("a/b/one.txt");
        File two = file("two.txt");
        // A file under a dot-directory and a non-txt file: with one and two also present, the list
        // count of 2 shows both are left out.
        file(".hidden/three.txt");
        file("a/four.pdf");
        BooksTableDao dao = new BooksTableDao(new DatabaseHelper(MyApplication_.getInstance()));
        BooksTable onShelf = new BooksTable();
        onShelf.name = "two";
        onShelf.path = two.getAbsolutePath();
        dao.insert(onShelf);

        final ListView lv = (ListView) openFromMenu(R.id.menuScan, FileScanActivity_.class).findViewById(R.id.lvFiles);
        await(() -> lv.getAdapter() != null);
        assertEquals(2, lv.getAdapter().getCount());
        // Row order is not asserted, so the row for one is found by comparing the item with its
        // File.
        int pos = lv.getAdapter().getItem(0).equals(one) ? 0 : 1;
        assertFalse(rowInfo(lv, pos).contains("已在书架"));
        assertTrue(rowInfo(lv, 1 - pos).contains("已在书架"));

        // The first tap inserts one, named after the file without its extension; the second tap
        // only toasts, so the table ends with two rows.
        lv.performItemClick(null, pos, 0);
        assertEquals("已加入书架：one", ShadowToast.getTextOfLatestToast());
        assertTrue(rowInfo(lv, pos).contains("已在书架"));
        lv.performItemClick(null, pos, 0);
        assertEquals("已在书架", ShadowToast.getTextOfLatestToast());
        assertEquals(2, dao.list().size());
        assertEquals("one", dao.findByPath(one.getAbsolutePath()).name);
    }

    private static String rowInfo(ListView lv, int pos) {
        // A fresh row view is built from the adapter; text2 holds the info line that carries the
        // shelf marker.
        return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(android.R.id.text2)).getText().toString();
    }

    @Test
    public void settingsStoreChangesAndShowThemOnReopen() {
        Activity a = openFromMenu(R.id.menuSetting, SettingActivity_.class);
        RadioGroup rg = (RadioGroup) a.findViewById(R.id.rgScreenOff);
        // The default screen-off choice is the button tagged -1.
        assertEquals("-1", a.findViewById(rg.getCheckedRadioButtonId()).getTag());
        int[] boxes = {R.id.cbFullScreen, R.id.cbVolumn, R.id.cbTraditional};
        for (int id : boxes) {
            // One click flips each box; the stored values checked below show full screen and
            // volume keys start on and traditional characters start off.
            a.findViewById(id).performClick();
        }
        // The third radio button; its tag 300000 is stored as the long screen-off time, in
        // milliseconds.
        rg.getChildAt(2).performClick();

        ReaderPref_ prefs = new ReaderPref_(a);
        assertFalse(prefs.getReadIsFullScreen().get());
        assertFalse(prefs.getReadIsVolumn().get());
        assertTrue(prefs.getReadIsShowTraditional().get());
        assertEquals(300000L, (long) prefs.getReadOptionScreenOffTime().get());

        // A new activity reads from the prefs, so matching states prove the values were stored and
        // not just left in the first screen's views.
        Activity b = openFromMenu(R.id.menuSetting, SettingActivity_.class);
        boolean[] shown = {false, false, true};
        for (int i = 0; i < boxes.length; i++) {
            assertEquals(shown[i], ((CheckBox) b.findViewById(boxes[i])).isChecked());
        }
        RadioGroup rg2 = (RadioGroup) b.findViewById(R.id.rgScreenOff);
        assertEquals("300000", b.findViewById(rg2.getCheckedRadioButtonId()).getTag());
    }
}
