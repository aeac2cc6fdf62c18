// Stand-in for the web the app talks to (its own server, m.baidu.com's novel API, Baike and the novel sites):
// an HTTP server on 127.0.0.1:80 that serves <host>/<path> from target/www (files that tests write) and then
// stubs/www, answers the novel API from m.baidu.com/books/<gid>.json and Baike's search from
// wapbaike.baidu.com/search/<word>. stubs/hosts points the hosts here.
package com.valtetia.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class StubServer {

    public static final File[] ROOTS = {new File("target/www"), new File("stubs/www")};
    private static HttpServer server;

    /** Starts the server once per JVM; a server already bound by another class loader is kept. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        } catch (BindException e) {
            return;
        }
        server.createContext("/", StubServer::handle);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        server.start();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            byte[] body = null;
            String type = "text/html; charset=utf-8";
            if (host.equals("m.baidu.com") && path.equals("/tc")) {
                body = novelApi(query);
                type = "application/json; charset=utf-8";
            } else if (host.equals("m.baidu.com") && path.startsWith("/pu=")) {
                // Unlike Baidu's real results page, any /pu= path here returns a bare list of
                // links to the local books whose title contains the word.
                body = search(query.get("word"));
            } else if (host.equals("wapbaike.baidu.com") && path.equals("/search")) {
                File f = find(host + "/search/" + query.get("word"));
                body = f == null ? null : Files.readAllBytes(f.toPath());
            } else {
                File f = find(host + (path.endsWith("/") ? path + "index.html" : path));
                if (f != null) {
                    body = Files.readAllBytes(f.toPath());
                    type = path.endsWith(".html") || !path.contains(".") ? type
                            : path.endsWith(".json") ? "application/json" : path.endsWith(".txt") ? "text/plain" : "application/octet-stream";
                }
            }
            ex.getResponseHeaders().set("Content-Type", type);
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                ex.sendResponseHeaders(200, body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        } finally {
            ex.close();
        }
    }

    private static File find(String name) {
        for (File root : ROOTS) {
            File f = new File(root, name);
            if (f.isFile()) {
                return f;
            }
        }
        return null;
    }

    private static JsonObject book(String gid) throws IOException {
        File f = gid == null ? null : find("m.baidu.com/books/" + gid + ".json");
        return f == null ? null : JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** dir=1: the catalog without texts; cid: that chapter's {cid,title,content}. */
    private static byte[] novelApi(Map<String, String> q) throws IOException {
        JsonObject book = book(q.get("gid"));
        if (book == null) {
            return null;
        }
        for (JsonElement e : book.getAsJsonArray("chapters")) {
            JsonObject c = e.getAsJsonObject();
            if (q.containsKey("cid") && c.get("cid").getAsString().equals(q.get("cid"))) {
                c.remove("src");
                return c.toString().getBytes(StandardCharsets.UTF_8);
            }
            c.remove("content");
        }
        return "1".equals(q.get("dir")) ? book.toString().getBytes(StandardCharsets.UTF_8) : null;
    }

    private static byte[] search(String word) throws IOException {
        StringBuilder html = new StringBuilder("<html><body>");
        for (File root : ROOTS) {
            File[] files = new File(root, "m.baidu.com/books").listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                JsonObject book = book(files[i].getName().replace(".json", ""));
                if (word != null && book.get("title").getAsString().contains(word)) {
                    html.append("<a href=\"http://m.baidu.com/tc?appui=alaxs&gid=").append(book.get("gid").getAsString())
                            .append("\">").append(book.get("title").getAsString()).append("</a>\n");
                }
            }
        }
        return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The request line arrives as ISO-8859-1; raw UTF-8 bytes or %-escapes both decode as UTF-8. */
    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (raw != null) {
            raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return map;
    }
}
