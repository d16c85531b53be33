// Stand-in for the app's HTTP/JSON backend, which cannot be had: a small in-memory server (JDK
// com.sun.net.httpserver) that the app reaches as its HTTP proxy (-Dhttp.proxyHost/-Dhttp.proxyPort),
// so every request arrives with its full URL. Tests start it with BackendServer.start().
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {
    public interface Handler { String handle(Req r) throws Exception; }

    static final Map<String, Handler> ROUTES = new LinkedHashMap<>();
    static HttpServer mServer;
    /** A 16x16 grey-blue PNG: the picture of every /files/ name that is no upload (the seeded pictures). */
    static final byte[] PLACEHOLDER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mPYsO8oSYhhVMOohuGrAQA4kjMf26XwGQAAAABJRU5ErkJggg==");

    public static synchronized void start() {
        if (mServer != null) return;
        UserRoutes.register();
        HomeRoutes.register();
        HouYuanRoutes.register();
        NewsRoutes.register();
        LinJuRoutes.register();
        PlayRoutes.register();
        ShopRoutes.register();
        OrderRoutes.register();
        ServiceRoutes.register();
        PushRoutes.register();
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort", 18080)), 0);
            s.createContext("/", BackendServer::serve);
            s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; }));
            Thread t = new Thread(s::start);   // the dispatcher thread inherits daemon, so the server never keeps the JVM up
            t.setDaemon(true);
            t.start();
            t.join();
            mServer = s;
        } catch (Exception e) {
            throw new RuntimeException("backend: cannot bind", e);
        }
    }

    /**
     * Route keys: for a path ending in "/index.php" with an m parameter (query or form), the key is
     * "idx:M/A" (from m and a); otherwise it is the path after the first "/SheQuApi3.0/" (e.g.
     * "public/user/loginjson"), or for other paths the path without its leading slash (e.g.
     * "LhHouseApi/public/area/areajson"). A request key matches a registered key that is equal to it,
     * or else the longest registered key it ends with after a "/" (so "area/areajson" also matches).
     */
    public static synchronized void route(String key, Handler h) { ROUTES.put(key, h); }

    static synchronized Handler find(String key) {
        Handler h = ROUTES.get(key);
        String best = null;
        if (h == null) for (String k : ROUTES.keySet())
            if (key.endsWith("/" + k) && (best == null || k.length() > best.length())) best = k;
        return h != null ? h : best == null ? null : ROUTES.get(best);
    }

    static void serve(HttpExchange x) {
        try {
            int code = 200;
            String type = "application/json; charset=utf-8", out;
            byte[] body;
            Req r = new Req(x);
            byte[] file = r.path.startsWith("/files/") ? Store.file(r.path.substring(7).replaceFirst("\\.jpg$", "")) : null;
            Handler h = find(r.key);
            if (r.path.startsWith("/files/")) {
                body = file != null ? file : PLACEHOLDER;
                type = file != null ? "image/jpeg" : "image/png";
            } else {
                if (h == null) {
                    code = 404;
                    out = "no route: " + r.key;
                    System.out.println("backend: 404 " + x.getRequestURI());
                } else {
                    try {
                        synchronized (Store.class) { out = h.handle(r); }
                        if (out == null) out = "";
                    } catch (Exception e) {
                        e.printStackTrace();
                        code = 500;
                        out = "error: " + e;
                    }
                }
                if (out.startsWith("<")) type = "text/html; charset=utf-8";
                else if (code != 200) type = "text/plain; charset=utf-8";
                body = out.getBytes(StandardCharsets.UTF_8);
            }
            x.getResponseHeaders().set("Content-Type", type);
            x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream os = x.getResponseBody()) { os.write(body); }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            x.close();
        }
    }
}
