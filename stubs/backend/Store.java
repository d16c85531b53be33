// Part of the backend stand-in (see BackendServer): its data, in memory only, seeded once per JVM
// from the data file (system property backend.data, default stubs/backend-data.json). The file has
// one top-level object per module; a module keeps its rows in named arrays. Seeded ids stay below
// 1000; nextId() hands out new ones above. Request handlers run one at a time (locked on Store.class).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Store {
    static JSONObject ROOT = load();
    static final Map<String, byte[]> FILES = new HashMap<>();
    static int miNextId = 1000;

    static JSONObject load() {
        try {
            String f = System.getProperty("backend.data", "stubs/backend-data.json");
            return new JSONObject(new String(Files.readAllBytes(Paths.get(f)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new RuntimeException("backend: cannot read data file", e);
        }
    }

    /** Back to the seeded data, so that each test starts from the data file. */
    public static synchronized void reset() { ROOT = load(); FILES.clear(); }

    /** The module's section, created empty if absent. */
    public static synchronized JSONObject section(String module) {
        JSONObject o = ROOT.optJSONObject(module);
        if (o == null) {
            o = new JSONObject();
            put(ROOT, module, o);
        }
        return o;
    }

    /** The named row list of a module, created empty if absent. */
    public static synchronized JSONArray list(String module, String name) {
        JSONObject s = section(module);
        JSONArray a = s.optJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            put(s, name, a);
        }
        return a;
    }

    public static synchronized int nextId() { return ++miNextId; }

    /** Unix seconds, as a string. */
    public static String now() { return String.valueOf(System.currentTimeMillis() / 1000); }

    /** Rows of one page (page counts from 1; a page below 1 is page 1). */
    public static JSONArray page(JSONArray rows, int page, int size) {
        JSONArray out = new JSONArray();
        for (int i = (Math.max(page, 1) - 1) * size; size > 0 && i < rows.length() && out.length() < size; i++)
            out.put(rows.opt(i));
        return out;
    }

    /** The first row of rows whose field equals value (compared as strings), or null. */
    public static JSONObject find(JSONArray rows, String field, String value) {
        for (int i = 0; value != null && !value.isEmpty() && i < rows.length(); i++) {
            JSONObject o = rows.optJSONObject(i);
            if (o != null && value.equals(o.optString(field))) return o;
        }
        return null;
    }

    static JSONArray users() { return list("users", "users"); }
    public static synchronized JSONObject user(String uid) { return find(users(), "id", uid); }
    public static synchronized JSONObject userByAccount(String phone) { return find(users(), "account", phone); }
    public static synchronized JSONObject userByUkey(String ukey) { return find(users(), "ukey", ukey); }

    /**
     * The user a request acts for: by its ukey when one is sent (a stale ukey finds no one), else by
     * checkuid, uid or userid. Null when unknown; callers then answer errorCode 11 (not logged in).
     */
    public static synchronized JSONObject requireUser(Req r) {
        if (!r.param("ukey").isEmpty()) return userByUkey(r.param("ukey"));
        for (String k : new String[] {"checkuid", "uid", "userid"})
            if (!r.param(k).isEmpty()) return user(r.param(k));
        return null;
    }

    /** A fresh login key. */
    static String newUkey() { return UUID.randomUUID().toString().replace("-", ""); }

    /** Keeps an uploaded file and answers the URL that serves it back. */
    public static synchronized String saveFile(byte[] data) {
        String id = String.valueOf(nextId());
        FILES.put(id, data);
        return "http://files.example/files/" + id + ".jpg";
    }

    static synchronized byte[] file(String id) { return FILES.get(id); }

    /** JSONObject.put without the checked exception. */
    public static JSONObject put(JSONObject o, String k, Object v) {
        try { return o.put(k, v); } catch (Exception e) { throw new RuntimeException(e); }
    }
}
