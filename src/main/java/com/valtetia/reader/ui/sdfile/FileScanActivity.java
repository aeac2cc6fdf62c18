/*
 * Collects every .txt file under external storage on a background thread and marks those whose
 * path the books table already holds. It then lists them on the UI thread with name and size.
 * Tapping a row inserts a new book for that file unless its path is stored, then refreshes the
 * list so the row shows the on-shelf label. scan fills shelfPaths before showFiles is posted, and
 * the click handler keeps adding to it.
 */
package com.valtetia.reader.ui.sdfile;

import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtetia.reader.MyApplication_;
import com.valtetia.reader.R;
import com.valtetia.reader.database.BooksTable;
import com.valtetia.reader.database.BooksTableDao;
import com.valtetia.reader.ui.base.BaseActionBarActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Lists the .txt files under external storage (hidden folders skipped); a tap adds one to the shelf.
 */
@EActivity(R.layout.xs_file_scan_activity)
public class FileScanActivity extends BaseActionBarActivity {

    @Inject
    BooksTableDao booksTableDao;
    @ViewById
    ListView lvFiles;
    @ViewById
    TextView tvEmpty;

    /** Paths of the listed files that are on the shelf. */
    final Set<String> shelfPaths = new HashSet<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills booksTableDao from the application's object graph. Both scan and the click handler
        // depend on it.
        MyApplication_.getInstance().getObjectGraph().inject(this);
    }

    @AfterViews
    void afterViews() {
        scan();
    }

    @Background
    void scan() {
        List<File> files = new ArrayList<File>();
        // The whole tree is walked before any lookup, so the list appears only after the full walk
        // plus one database query per file.
        collect(Environment.getExternalStorageDirectory(), files);
        for (File file : files) {
            if (booksTableDao.findByPath(file.getAbsolutePath()) != null) {
                shelfPaths.add(file.getAbsolutePath());
            }
        }
        showFiles(files);
    }

    private void collect(File dir, List<File> out) {
        // listFiles returns null when the folder can't be read, and such folders are skipped
        // silently.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Folders whose names start with a dot are never entered. The extension test is
                // lowercased, so "A.TXT" is kept.
                if (!child.getName().startsWith(".")) {
                    collect(child, out);
                }
            } else if (child.getName().toLowerCase().endsWith(".txt")) {
                out.add(child);
            }
        }
    }

    @UiThread
    void showFiles(List<File> files) {
        if (files.isEmpty()) {
            // With no files, the list gets no adapter and only the empty message is shown.
            tvEmpty.setText(R.string.scan_empty);
            return;
        }
        tvEmpty.setVisibility(View.GONE);
        lvFiles.setAdapter(new ArrayAdapter<File>(this, android.R.layout.simple_list_item_2, android.R.id.text1, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                File file = getItem(position);
                // Size and on-shelf label are recomputed whenever a row is drawn, so
                // notifyDataSetChanged is enough to update them.
                String size = Formatter.formatFileSize(getContext(), file.length());
                ((TextView) row.findViewById(android.R.id.text1)).setText(file.getName());
                ((TextView) row.findViewById(android.R.id.text2)).setText(shelfPaths.contains(file.getAbsolutePath())
                        ? getString(R.string.scan_size_on_shelf, size) : size);
                return row;
            }
        });
    }

    @ItemClick
    void lvFiles(File file) {
        String path = file.getAbsolutePath();
        // Queries the database rather than shelfPaths, so this check doesn't depend on the scan
        // having finished marking paths.
        if (booksTableDao.findByPath(path) != null) {
            Toast.makeText(this, R.string.scan_already, Toast.LENGTH_SHORT).show();
            return;
        }
        BooksTable book = new BooksTable();
        // Drops a trailing .txt in any case, e.g. "Notes.TXT" becomes "Notes".
        book.name = file.getName().replaceAll("(?i)\\.txt$", "");
        book.path = path;
        booksTableDao.insert(book);
        shelfPaths.add(path);
        ((ArrayAdapter<?>) lvFiles.getAdapter()).notifyDataSetChanged();
        Toast.makeText(this, getString(R.string.scan_added, book.name), Toast.LENGTH_SHORT).show();
    }
}
