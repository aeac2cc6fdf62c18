/*
 * Shared base for the Robolectric tests. Before each test it starts StubServer, wipes its first
 * root directory and clears the AQuery cache directory setting, so every test begins with nothing
 * served. Tests then place response bodies as files under that root, keyed by host and path,
 * through serve or serveBook. They drive the app while await and idle run the main looper, so
 * callbacks posted by background work get handled.
 */
package com.valtetia.reader;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.androidquery.util.AQUtility;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valtetia.stub.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** Base of the tests: the app in Robolectric, the stand-in web serving what each test writes. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() throws IOException {
        StubServer.start();
        // The root itself is deleted too; serve recreates missing parents through mkdirs, so later
        // writes still land under it.
        delete(StubServer.ROOTS[0]);
        AQUtility.setCacheDir(null);
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        // listFiles returns null for a plain file or a missing path, so the null check stops the
        // recursion at leaves; the delete results are ignored.
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        f.delete();
    }

    public static void serve(String hostAndPath, String body) throws IOException {
        serve(hostAndPath, body.getBytes(StandardCharsets.UTF_8));
    }

    public static void serve(String hostAndPath, byte[] body) throws IOException {
        // A hostAndPath such as books.example/covers/1.png becomes a file path under the root, one
        // directory per segment.
        File f = new File(StubServer.ROOTS[0], hostAndPath);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), body);
    }

    /** chapters: title, content, title, content, ... */
    public static void serveBook(long gid, String title, String author, String... chapters) throws IOException {
        JsonObject book = new JsonObject();
        book.addProperty("gid", String.valueOf(gid));
        book.addProperty("title", title);
        book.addProperty("author", author);
        book.addProperty("cover", "http://books.example/covers/" + gid + ".png");
        JsonArray list = new JsonArray();
        // Arguments are read two at a time, and an odd trailing title with no content is dropped;
        // indexes 0, 2 and 4 give chapter ids 1, 2 and 3.
        for (int i = 0; i + 1 < chapters.length; i += 2) {
            JsonObject c = new JsonObject();
            c.addProperty("cid", String.valueOf(i / 2 + 1));
            c.addProperty("title", chapters[i]);
            c.addProperty("src", "http://books.example/source/" + gid + "/" + (i / 2 + 1) + ".html");
            c.addProperty("content", chapters[i + 1]);
            list.add(c);
        }
        book.add("chapters", list);
        serve("m.baidu.com/books/" + gid + ".json", book.toString());
    }

    /** Runs the main looper until the condition holds (background threads go on meanwhile). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The ten-second limit is wall time; fail throws, which ends the loop.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle();
            Thread.sleep(10);
        }
        // A last idle runs callbacks queued in the same pass that made the condition true.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
