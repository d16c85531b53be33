// Part of the backend stand-in (see BackendServer): notices (hint), 南京 news (newsnj), my news
// (newsmy) and 资讯 items (tophint): lists, the pages the detail web views load, details, likes,
// comments and reports. Each kind keeps its rows in the "news" list of the same name. Also the
// district news (areanews) and their banners (areaadver).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class NewsRoutes {
    static final String S = "news";

    static void register() {
        // GongGaoNode: the site's notices and those of the user's community codes
        BackendServer.route("public/hint/hintlistjson", r -> ok().put("hints", paged(r, byCodes(r, "hint"))).toString());
        // NanjingGuanZhuAdapter's list; MyNewsAdapter's list (by community codes)
        BackendServer.route("public/newsnj/newsnjpagejson", r -> ok().put("currPage", r.num("currPage", 1))
                .put("newsnj", paged(r, Store.list(S, "newsnj"))).toString());
        BackendServer.route("public/newsmy/newsmypagejson", r -> ok().put("currPage", r.num("currPage", 1))
                .put("newsmy", paged(r, byCodes(r, "newsmy"))).toString());
        // NewsQuXianNode: district (区县) news and the list's banners, for the user's codes or the district chosen (acode)
        BackendServer.route("public/newsnj/areanewsjson", r -> area(r, byCodes(r, "areanews")));
        BackendServer.route("public/newsnj/areanewsbycodesjson", r -> {
            JSONArray all = Store.list(S, "areanews"), out = new JSONArray();
            for (int i = 0; i < all.length(); i++) if (r.param("acode").equals(all.optJSONObject(i).optString("ccode"))) out.put(all.opt(i));
            return area(r, out);
        });
        // one item: GongGaoFenXiangNode (share data), NewsViewJsonNode, MyNewsAdverNode (newsmy{}) and MyNewsContentNode (news[])
        BackendServer.route("public/hint/newsviewjson", r -> detail(r.param("id"), "hint", "news"));
        BackendServer.route("public/newsnj/newsviewjson", r -> detail(r.param("id"), "newsnj", "news"));
        BackendServer.route("public/newsmy/newsviewjson", r -> {
            JSONObject o = Store.find(Store.list(S, "newsmy"), "id", r.param("id"));
            return o == null ? err(1) : ok().put("newsmy", o).put("news", new JSONArray().put(o)).toString();
        });
        String[][] kinds = {{"hint", "hid", "zhint"}, {"newsnj", "nid", "znewsnj"}, {"newsmy", "nid", "znewsmy"}, {"tophint", "tid", "ztophint"}};
        for (String[] k : kinds) {
            // the page a detail screen's WebView loads (key = item id)
            BackendServer.route("public/" + k[0] + "/newsview", r -> html(Store.find(Store.list(S, k[0]), "id", r.param("key"))));
            // a user likes an item once: errorCode 1 (already liked / no such item), 11 unknown user
            BackendServer.route("public/" + k[2] + "/zjson", r -> like(r, k[0], k[1]));
            // comments, newest first; adding one counts it on the item
            BackendServer.route("public/" + k[0] + "com/commentjson", r -> ok().put(k[0] + "com", paged(r, comments(k[0], r.param(k[1])))).toString());
            BackendServer.route("public/" + k[0] + "com/addcommentjson", r -> addComment(r, k[0], k[1]));
        }
        // ReportContentNode: a report needs a known reporter (11) and a reason and a content id (1)
        BackendServer.route("public/report/addreportjson", r -> {
            if (Store.user(r.param("fromid")) == null) return err(11);
            if (r.param("info").trim().isEmpty() || r.param("contentid").isEmpty()) return err(1);
            JSONObject o = new JSONObject().put("fromid", r.param("fromid")).put("toid", r.param("toid"))
                    .put("contentid", r.param("contentid")).put("type", r.param("type")).put("info", r.param("info")).put("cdate", now());
            Store.list(S, "reports").put(o);
            return err(0);
        });
    }

    static JSONObject ok() { return Store.put(new JSONObject(), "errorCode", 0); }

    // the like nodes read score and CommentWriteMyNewsNode reads status whatever the code
    static String err(int code) { return "{\"errorCode\":" + code + ",\"score\":0,\"status\":\"0\"}"; }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static JSONArray paged(Req r, JSONArray rows) { return Store.page(rows, r.num("currPage", 1), r.num("dataSize", 15)); }

    /** Rows for everyone (ccode "") or for one of the codes the request sends. */
    static JSONArray byCodes(Req r, String kind) { return byCodes(r, Store.list(S, kind)); }

    static JSONArray byCodes(Req r, JSONArray all) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            String c = all.optJSONObject(i).optString("ccode");
            if (c.isEmpty() || c.equals(r.param("codea")) || c.equals(r.param("codes")) || c.equals(r.param("codec")) || c.equals(r.param("codew")))
                out.put(all.opt(i));
        }
        return out;
    }

    static String area(Req r, JSONArray rows) throws Exception {
        return ok().put("adver", Store.list(S, "areaadver")).put("areanews", paged(r, rows)).toString();
    }

    static String detail(String id, String kind, String key) throws Exception {
        JSONObject o = Store.find(Store.list(S, kind), "id", id);
        return o == null ? err(1) : ok().put(key, o).toString();
    }

    static String html(JSONObject o) {
        if (o == null) return "<html><body>内容不存在</body></html>";
        String t = esc(o.optString("title"));
        return "<html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h3>" + t + "</h3><p>"
                + esc(o.optString("info")) + "</p></body></html>";
    }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    static String like(Req r, String kind, String idKey) throws Exception {
        JSONObject u = Store.requireUser(r), item = Store.find(Store.list(S, kind), "id", r.param(idKey));
        if (u == null) return err(11);
        JSONArray likes = Store.list(S, "likes");
        for (int i = 0; item != null && i < likes.length(); i++) {
            JSONObject l = likes.optJSONObject(i);
            if (kind.equals(l.optString("kind")) && item.optString("id").equals(l.optString("nid")) && u.optString("id").equals(l.optString("uid")))
                item = null;
        }
        if (item == null) return err(1);
        likes.put(new JSONObject().put("kind", kind).put("nid", item.optString("id")).put("uid", u.optString("id")));
        item.put("zan", item.optInt("zan") + 1);
        return err(0);
    }

    /** The item's comments, newest first, with the writer's name, picture and sex. */
    static JSONArray comments(String kind, String nid) throws Exception {
        JSONArray all = Store.list(S, "comments"), out = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject c = all.optJSONObject(i);
            if (!kind.equals(c.optString("kind")) || !nid.equals(c.optString("nid"))) continue;
            JSONObject u = Store.user(c.optString("uid"));
            out.put(writer(new JSONObject().put("id", c.opt("id")).put("info", c.opt("info")).put("cdate", c.opt("cdate"))
                    .put("uid", c.opt("uid")), u).put("sex", u == null ? "" : u.optString("sex")));
        }
        return out;
    }

    /** A comment row with its writer u's name and picture (blank when u is unknown). */
    static JSONObject writer(JSONObject c, JSONObject u) throws Exception {
        return c.put("nickname", u == null ? "" : u.optString("nickname")).put("headpic", u == null ? "" : u.optString("headpic"));
    }

    static String addComment(Req r, String kind, String idKey) throws Exception {
        return addComment(r, kind, Store.find(Store.list(S, kind), "id", r.param(idKey)));
    }

    /** The request user's comment (info) on item (null when there is none), counted on the item. */
    static String addComment(Req r, String kind, JSONObject item) throws Exception {
        JSONObject u = Store.requireUser(r);
        if (u == null) return err(11);
        if (item == null || r.param("info").trim().isEmpty()) return err(1);
        Store.list(S, "comments").put(new JSONObject().put("id", Store.nextId()).put("kind", kind).put("nid", item.optString("id"))
                .put("uid", u.optString("id")).put("info", r.param("info")).put("cdate", now()));
        item.put("comment", item.optInt("comment") + 1);
        return "{\"errorCode\":0,\"status\":\"1\"}";
    }
}
