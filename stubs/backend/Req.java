// Part of the backend stand-in (see BackendServer): one parsed request. Query parameters, a
// urlencoded body and multipart fields are merged into params; multipart files are kept in the
// Store as they arrive and listed in files with the URL that serves them back.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Req {
    public static final class Part {
        public final String field, filename, id, url;
        public final byte[] data;
        Part(String field, String filename, byte[] data) {
            this.field = field;
            this.filename = filename;
            this.data = data;
            this.url = Store.saveFile(data);
            this.id = url.substring(url.lastIndexOf('/') + 1, url.length() - 4);
        }
    }

    public final String method, path, host, key;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final List<Part> files = new ArrayList<>();

    Req(HttpExchange x) throws Exception {
        method = x.getRequestMethod();
        path = x.getRequestURI().getPath();
        String h = x.getRequestURI().getHost();
        host = h != null ? h : String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":.*", "");
        form(x.getRequestURI().getRawQuery());
        byte[] body = x.getRequestBody().readAllBytes();
        String type = x.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) multipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8));
        int i = path.indexOf("/SheQuApi3.0/");
        if (path.endsWith("/index.php") && !param("m").isEmpty()) key = "idx:" + param("m") + "/" + param("a");
        else key = i >= 0 ? path.substring(i + 13) : path.replaceFirst("^/+", "");
    }

    /** The named parameter, "" when absent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The named parameter as an int, def when absent or not a number. */
    public int num(String name, int def) {
        try { return Integer.parseInt(param(name).trim()); } catch (NumberFormatException e) { return def; }
    }

    void form(String s) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            params.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
    }

    static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    void multipart(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);   // one char per byte
        String sep = "--" + boundary;
        int p = all.indexOf(sep);
        while (p >= 0) {
            int start = p + sep.length();
            if (all.startsWith("--", start)) break;
            int next = all.indexOf("\r\n" + sep, start);
            if (next < 0) break;
            int head = all.indexOf("\r\n\r\n", start);
            if (head < 0 || head > next) break;
            String headers = all.substring(start, head);
            String name = headers.replaceFirst("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            byte[] data = all.substring(head + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=\"")) files.add(new Part(name, headers.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"), data));
            else params.put(name, new String(data, StandardCharsets.UTF_8));
            p = next + 2;
        }
    }
}
