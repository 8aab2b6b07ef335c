/*
 * Stand-in for the app's servers, which are not here: the maker's API servers behind
 * com.brirator.net.NetworkUtil's base URLs (every call of com.brirator.net.Services), the update
 * and ad apk downloads, the speed test's download and upload host, the files that the filtering
 * service's redirect list names, the Tuia ad engine (icon image and API), and the web pages the app
 * opens. One HTTP server on the JDK's com.sun.net.httpserver, on 127.0.0.1 port 80, where the hosts
 * file stubs/hosts sends every host name, and the same on HTTPS port 443, with the self-signed key
 * that the build makes (javax.net.ssl.keyStore, also the trust store); it routes by path only.
 * Answers come from the data files in stubs/server/data (or -Dbrirator.server.data=DIR), looked up
 * by what the request asks.
 * Test source only: it is not part of the app.
 */
package com.brirator.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.SSLContext;

public class ApiServer implements HttpHandler {
    public static final int PORT = 80;
    public static final int HTTPS_PORT = 443;
    /** Size of the speed test's download, generated on each request. */
    public static final int DOWNLOAD_BYTES = 2 * 1024 * 1024;

    /** The running server, kept in the system properties so that every class loader of this JVM sees it. */
    private static final String KEY = "com.brirator.standin.ApiServer";

    private final File data = new File(System.getProperty("brirator.server.data", "stubs/server/data"));

    /** Starts the server unless this JVM runs it already; a taken port means it runs there already. */
    public static synchronized void ensureRunning() {
        try {
            start();
        } catch (BindException e) {
            // port 80 is taken: the server already runs there (another process)
        } catch (IOException e) {
            throw new IllegalStateException("stand-in API server could not start", e);
        }
    }

    /** Stops the server if this JVM started it. */
    public static synchronized void stop() {
        synchronized (System.getProperties()) {
            HttpServer[] servers = (HttpServer[]) System.getProperties().remove(KEY);
            if (servers != null) {
                for (HttpServer server : servers) server.stop(0);
                ((ExecutorService) servers[0].getExecutor()).shutdownNow();
                // the listening sockets may close a moment later; wait for them (2 s at most) so that a start can follow
                for (int i = 0; i < 40; i++) {
                    try (ServerSocket probe = new ServerSocket(); ServerSocket tlsProbe = new ServerSocket()) {
                        probe.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
                        tlsProbe.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), HTTPS_PORT));
                        break;
                    } catch (IOException e) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException ie) {
                            break;
                        }
                    }
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in API server on http://127.0.0.1:" + PORT + "/ and https://127.0.0.1:" + HTTPS_PORT + "/ (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    private static void start() throws IOException {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(KEY) != null) return;
            SSLContext tls;
            try {
                tls = SSLContext.getDefault();
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            HttpsServer https;
            try {
                https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), HTTPS_PORT), 0);
            } catch (IOException e) {
                http.stop(0);   // frees port 80 again
                throw e;
            }
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "stand-in-api-server");
                    t.setDaemon(true);
                    return t;
                }
            });
            HttpServer[] servers = {http, https};
            for (HttpServer s : servers) {
                s.setExecutor(pool);
                s.createContext("/", new ApiServer());
                s.start();
            }
            System.getProperties().put(KEY, servers);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.equals("/speedtest/upload")) {
                InputStream in = ex.getRequestBody();
                byte[] buf = new byte[8192];
                while (in.read(buf) != -1) { /* discard */ }
                send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/speedtest/download")) {
                byte[] body = new byte[DOWNLOAD_BYTES];
                for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 31);
                send(ex, 200, "application/octet-stream", body);
            } else if (path.startsWith("/redirect/")) {
                file(ex, "redirect", path.substring("/redirect/".length()), "text/plain; charset=utf-8");
            } else if (path.startsWith("/files/")) {
                file(ex, "files", path.substring("/files/".length()), "application/vnd.android.package-archive");
            } else if (path.equals("/index/image")) {
                file(ex, "tuia", "icon.png", "image/png");
            } else if (path.equals("/appi/")) {                       // Services.Gdtads: ?type=brirator_gdtads_<channel>
                String type = q.get("type");
                String prefix = "brirator_gdtads_";
                result(ex, "switch", type != null && type.startsWith(prefix) ? type.substring(prefix.length()) : null);
            } else if (path.startsWith("/appi/bxm/")) {               // Services.GetBXM
                String json = read("bxm", path.substring("/appi/bxm/".length()) + ".json");
                json(ex, "{\"successed\":" + (json != null) + ",\"returnValue\":" + json + "}");
            } else if (path.equals("/api/appadscontroller/getads")) {
                result(ex, "ads", q.get("language"));
            } else if (path.equals("/api/appgetupdateinfo")) {
                result(ex, "update", q.get("appname"));
            } else if (path.equals("/api/apptipdialog")) {
                result(ex, "tip", q.get("appname"));
            } else if (path.equals("/api/getdeeplinklist")) {
                result(ex, ".", "deeplinks");
            } else if (path.equals("/api/getmidbt")) {
                result(ex, ".", "midbt");
            } else if (path.equals("/api/app2/getmovielist")) {
                result(ex, "movies", q.get("language"));
            } else if (ex.getRequestMethod().equals("GET")) {
                String p = html(path);
                String page = "<html><head><title>" + p + "</title></head><body><h1>" + html(ex.getRequestHeaders().getFirst("Host"))
                        + p + "</h1><p>Stand-in page.</p><a href=\"/more" + p + "\">More</a></body></html>";
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    /** The HttpResult envelope: the data file dir/key.json, or the failure envelope when there is none. */
    private void result(HttpExchange ex, String dir, String key) throws IOException {
        String json = key == null ? null : read(dir, key + ".json");
        json(ex, json != null ? "{\"code\":200,\"msg\":\"ok\",\"data\":" + json + "}"
                : "{\"code\":404,\"msg\":\"no " + dir + " data for " + key + "\",\"data\":null}");
    }

    private void file(HttpExchange ex, String dir, String name, String type) throws IOException {
        File f = safe(dir, name);
        if (f == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, Files.readAllBytes(f.toPath()));
        }
    }

    private String read(String dir, String name) throws IOException {
        File f = safe(dir, name);
        return f == null ? null : new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim();
    }

    /** The data file, or null when the name is not a plain file name or no such file exists. */
    private File safe(String dir, String name) {
        if (!name.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*")) return null;
        File f = new File(new File(data, dir), name);
        return f.isFile() ? f : null;
    }

    private static void json(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
