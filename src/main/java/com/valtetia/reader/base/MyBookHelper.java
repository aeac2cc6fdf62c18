package com.valtetia.reader.base;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.github.junrar.Junrar;
import com.google.gson.JsonObject;
import com.valtetia.reader.R;
import com.valtetia.reader.bean.BookDirBean;
import com.valtetia.reader.bean.Chapter;
import com.valtetia.reader.configs.BaseUrls;
import com.valtetia.reader.database.BooksTable;
import com.valtetia.reader.database.BooksTableDao;
import com.valtetia.reader.request.AQueryHttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Book catalogs and chapter texts (local and online) and book downloads.
 */
public class MyBookHelper extends AQueryHttpHandler {

    /**
     * A heading line such as "第十二章 标题"; group 1 is the title without leading blanks.
     */
    static final Pattern HEADING = Pattern.compile(
            "^[ \\t\\u3000\\uFEFF]*(第[0-9零一二三四五六七八九十百千万两]+[章回节卷][^\\r\\n]*)", Pattern.MULTILINE);
    /**
     * Characters per part of a text without headings.
     */
    static final int PART_SIZE = 5000;
    static final Charset UTF_8 = Charset.forName("UTF-8");

    // The last decoded local text, so turning chapters doesn't decode the file again.
    private String textKey;
    private String text;

    final Context context;
    final BooksTableDao booksTableDao;
    final AQuery aQuery;
    final BaseUrls baseUrls;

    public MyBookHelper(Context context, BooksTableDao booksTableDao, AQuery aQuery, BaseUrls baseUrls) {
        this.context = context;
        this.booksTableDao = booksTableDao;
        this.aQuery = aQuery;
        this.baseUrls = baseUrls;
    }

    /**
     * Catalog of a book. A local text splits at heading lines (text before the first one becomes a
     * preface) or, without headings, into parts of PART_SIZE characters; start/end index its text.
     * An online one is the dir JSON; refresh fetches it afresh.
     */
    public List<Chapter> getChapters(BooksTable book, boolean refresh) throws Exception {
        if (book.isOnline()) {
            return getOnlineDir(book.gid, refresh).chapters;
        }
        String text = readText(book.path);
        List<Chapter> chapters = new ArrayList<Chapter>();
        Matcher m = HEADING.matcher(text);
        while (m.find()) {
            if (chapters.isEmpty() && !text.substring(0, m.start()).matches("[\\s\\u3000\\uFEFF]*")) {
                chapters.add(chapter(context.getString(R.string.xs_shelf_preface), 0));
            }
            chapters.add(chapter(m.group(1).trim(), m.start()));
        }
        if (chapters.isEmpty()) {
            for (int start = 0; start < text.length(); start += PART_SIZE) {
                chapters.add(chapter(context.getString(R.string.xs_shelf_part, chapters.size() + 1), start));
            }
        }
        // Each chapter ends where the next one starts.
        for (int i = 0; i < chapters.size(); i++) {
            chapters.get(i).end = i + 1 < chapters.size() ? chapters.get(i + 1).start : text.length();
        }
        return chapters;
    }

    /**
     * The dir JSON from its file under the app's files, fetched (and stored) when there is none or
     * refresh is set.
     */
    public BookDirBean getOnlineDir(long gid, boolean refresh) throws Exception {
        File file = new File(bookDir(gid), "dir.json");
        if (!refresh && file.exists()) {
            return gson.fromJson(new String(readBytes(file), UTF_8), BookDirBean.class);
        }
        String json = fetchString(aQuery, baseUrls.getBaiduBookUrl(gid), -1);
        BookDirBean dir = gson.fromJson(json, BookDirBean.class);
        writeFile(file, json);
        return dir;
    }

    /**
     * The text of chapter index; an online one from its cache file, else fetched and cached.
     */
    public String getChapterContent(BooksTable book, int index) throws Exception {
        Chapter chapter = getChapters(book, false).get(index);
        if (!book.isOnline()) {
            return readText(book.path).substring(chapter.start, chapter.end);
        }
        File file = chapterFile(book.gid, chapter);
        if (file.exists()) {
            return new String(readBytes(file), UTF_8);
        }
        String json = fetchString(aQuery, baseUrls.getBaiduCategoryUrl(book.gid, chapter.cid, chapter.src), -1);
        String content = gson.fromJson(json, JsonObject.class).get("content").getAsString();
        writeFile(file, content);
        return content;
    }

    public boolean isChapterCached(BooksTable book, Chapter chapter) {
        return !book.isOnline() || chapterFile(book.gid, chapter).exists();
    }

    public int getCachedCount(BooksTable book) {
        String[] names = bookDir(book.gid).list();
        int count = 0;
        for (int i = 0; names != null && i < names.length; i++) {
            if (names[i].endsWith(".txt")) {
                count++;
            }
        }
        return count;
    }

    private static Chapter chapter(String title, int start) {
        Chapter chapter = new Chapter();
        chapter.title = title;
        chapter.start = start;
        return chapter;
    }

    private File bookDir(long gid) {
        return new File(context.getFilesDir(), "books/" + gid);
    }

    private File chapterFile(long gid, Chapter chapter) {
        return new File(bookDir(gid), chapter.cid + ".txt");
    }

    /**
     * A local text decoded as UTF-8 when it is valid UTF-8, else as GBK.
     */
    synchronized String readText(String path) throws IOException {
        File file = new File(path);
        String key = path + "@" + file.lastModified();
        if (!key.equals(textKey)) {
            byte[] bytes = readBytes(file);
            try {
                text = UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
            } catch (CharacterCodingException e) {
                text = new String(bytes, Charset.forName("GBK"));
            }
            textKey = key;
        }
        return text;
    }

    static byte[] readBytes(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    static void writeFile(File file, String content) throws IOException {
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes(UTF_8));
        } finally {
            out.close();
        }
    }

    /**
     * Downloads in the background with the referer into the app's files/downloads and adds each .txt
     * (the file itself, or those inside a .zip or .rar) to the shelf; a failure is toasted and adds
     * nothing.
     */
    public void downloadBook(final String url, final String referer) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = new File(context.getFilesDir(), "downloads");
                    File file = new File(dir, Uri.parse(url).getLastPathSegment());
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestProperty("Referer", referer);
                    InputStream in = connection.getInputStream();
                    copy(in, file);
                    in.close();
                    List<File> texts = new ArrayList<File>();
                    if (url.endsWith(".zip")) {
                        ZipInputStream zip = new ZipInputStream(new FileInputStream(file));
                        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                            // Entries are flattened into the downloads folder.
                            File text = new File(dir, new File(entry.getName()).getName());
                            if (text.getName().endsWith(".txt")) {
                                copy(zip, text);
                                texts.add(text);
                            }
                        }
                        zip.close();
                    } else if (url.endsWith(".rar")) {
                        texts.addAll(Junrar.extract(file, dir));
                    } else {
                        texts.add(file);
                    }
                    for (File text : texts) {
                        if (text.getName().endsWith(".txt") && booksTableDao.findByPath(text.getPath()) == null) {
                            BooksTable book = new BooksTable();
                            book.name = text.getName().substring(0, text.getName().length() - 4);
                            book.path = text.getPath();
                            booksTableDao.insert(book);
                        }
                    }
                } catch (Exception e) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, R.string.cr_download_failed, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Writes the rest of in to file; in stays open (a zip stream goes on to its next entry).
     */
    private static void copy(InputStream in, File file) throws IOException {
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }
}
