// Part of the backend stand-in (see BackendServer): the neighbours' board (邻居说: posts, comments,
// likes, pictures), search, my community (its notices, news, contacts, phone book and corrections).
// Rows live in the "linju" section; a post's poster fields (nickname, sex, headpic, mn, name = the
// poster's 小区) are joined from the users at read time. Posts with type "1" are
// space-seed posts, which share the write endpoints.
// The comments on my community's news are kept with the news comments (NewsRoutes).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class LinJuRoutes {
    static final String M = "linju";
    static final String[] POST_FIELDS = {"content", "basetype", "subtype", "title", "sdate", "edate", "pdate", "plat",
            "price", "level", "type", "tcode"};

    static void register() {
        // NeighborSaidZuiJinFaBuCodes: the latest posts of my area (codea), newest first
        BackendServer.route("public/said/codessaidpagejson", r -> said(r, p -> match(p, "codea", r.param("codea"))));
        // NeighborSaidLiWoZuiJinNode: posts near lon/lat, nearest first (no location: newest first)
        BackendServer.route("public/said/nearbyjson", r -> {
            List<JSONObject> rows = posts(r, p -> true);
            double lon = num(r.param("lon")), lat = num(r.param("lat"));
            if (!Double.isNaN(lon) && !Double.isNaN(lat)) {
                rows.removeIf(p -> Double.isNaN(num(p.optString("longitude"))) || Double.isNaN(num(p.optString("latitude"))));
                rows.sort(Comparator.comparingDouble(p -> Math.pow(num(p.optString("longitude")) - lon, 2)
                        + Math.pow(num(p.optString("latitude")) - lat, 2)));
            }
            return page(r, rows);
        });
        // LinJuShuoWoDeXiaoQuNode: the posts of my 小区 (ccode)
        BackendServer.route("public/said/saidbycodeajson", r -> said(r, p -> match(p, "codew", r.param("ccode"))));
        // MyNeighborSaidNode / MyTieZiNode: one user's posts
        BackendServer.route("public/said/hissaidpagejson", r -> said(r, p -> p.optString("uid").equals(r.param("userid"))));
        // NeighborsaidxiangxiHeadNode: one post
        BackendServer.route("public/said/detailjson", r -> {
            JSONObject p = Store.find(Store.list(M, "said"), "id", r.param("sid"));
            return p == null ? "{\"errorCode\":1}" : ok().put("said", view(p, r.param("myuid"))).toString();
        });
        // NeighborSaidXiangXiNode: a post's comments and replies, oldest first
        BackendServer.route("public/saidcom/commentjson", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : rows("saidcom", c -> c.optString("sid").equals(r.param("sid")))) {
                JSONObject v = poster(new JSONObject(c.toString()), c.optString("uid"));
                JSONObject to = Store.user(c.optString("touid"));
                out.put(v.put("toname", to == null ? "" : to.optString("nickname")));
            }
            return ok().put("saidcom", Store.page(out, r.num("currPage", 1), r.num("dataSize", 15))).toString();
        });
        // PingLunOrCanYuActivity pictures (MultiFileFormSubmit: one file per request, field pic[])
        for (String k : new String[] {"public/said/androidsaidpic", "public/saidcom/saidcompic"})
            BackendServer.route(k, r -> r.files.isEmpty() ? "{\"errorCode\":1}"
                    : ok().put("imgid", r.files.get(0).id).toString());
        // publish a post: the form, with imgids naming the pictures sent before
        BackendServer.route("public/said/addandroidsaidjson", r -> {
            JSONObject u = Store.requireUser(r);
            if (u == null) return "{\"errorCode\":11}";
            if (!valid(r)) return "{\"errorCode\":1}";
            JSONObject p = new JSONObject().put("id", String.valueOf(Store.nextId())).put("uid", u.optString("id"))
                    .put("comment", "0").put("zan", "0").put("cdate", Store.now())
                    .put("longitude", r.param("longitude")).put("latitude", r.param("latitude"));
            for (String k : POST_FIELDS) p.put(k, r.param(k));
            for (String k : UserRoutes.CODES) p.put(k, u.optString(k));
            pics(p, r);
            Store.list(M, "said").put(p);
            return ok().put("status", 1).put("score", 0).put("id", p.getString("id")).toString();
        });
        // comment on a post; touid set = a reply to that user
        BackendServer.route("public/saidcom/addandroidsaidcomjson", r -> {
            JSONObject u = Store.requireUser(r);
            if (u == null) return "{\"errorCode\":11}";
            JSONObject p = Store.find(Store.list(M, "said"), "id", r.param("sid"));
            if (p == null || (r.param("content").trim().isEmpty() && r.param("imgids").isEmpty())) return "{\"errorCode\":1}";
            JSONObject c = new JSONObject().put("id", String.valueOf(Store.nextId())).put("sid", p.getString("id"))
                    .put("uid", u.optString("id")).put("touid", r.param("touid")).put("content", r.param("content"))
                    .put("cdate", Store.now());
            Store.list(M, "saidcom").put(pics(c, r));
            p.put("comment", String.valueOf(p.optInt("comment") + 1));
            return ok().put("status", 1).put("score", 0).toString();
        });
        // LinJuShuoZanNode: like a post once (2 = liked before)
        BackendServer.route("public/zsaid/zjson", r -> {
            JSONObject u = Store.requireUser(r);
            if (u == null) return "{\"errorCode\":11,\"score\":0}";
            JSONObject p = Store.find(Store.list(M, "said"), "id", r.param("sid"));
            if (p == null) return "{\"errorCode\":1,\"score\":0}";
            if (liked(p.getString("id"), u.optString("id"))) return "{\"errorCode\":2,\"score\":0}";
            Store.list(M, "zan").put(new JSONObject().put("sid", p.getString("id")).put("uid", u.optString("id")));
            p.put("zan", String.valueOf(p.optInt("zan") + 1));
            return ok().put("score", 0).toString();
        });
        // SearchNode: posts whose text or title holds the words; the shop's goods (ShopRoutes) by name
        BackendServer.route("public/said/searchjson", r -> {
            String t = r.param("title").trim();
            if (t.isEmpty()) return "{\"errorCode\":1}";
            JSONArray out = new JSONArray();
            for (JSONObject p : posts(r, p -> p.optString("content").contains(t) || p.optString("title").contains(t)))
                out.put(view(p, r.param("uid")));
            return ok().put("said", out).toString();
        });
        BackendServer.route("idx:goods/goodsSearch", r -> {
            String t = r.param("title").trim();
            JSONArray out = new JSONArray(), goods = ShopRoutes.list("goods");
            for (int i = 0; i < goods.length() && !t.isEmpty() && out.length() < r.num("limit", 3); i++)
                if (goods.getJSONObject(i).optString("gname").contains(t)) out.put(goods.get(i));
            return new JSONObject().put("error", 0).put("data", new JSONObject().put("lists", out)).toString();
        });
        // my community: its notice (MyCommunityNode), contact info, news, residents
        BackendServer.route("public/advercode/advercodejson", r -> {
            List<JSONObject> a = rows("adver", o -> o.optString("ccode").equals(r.param("ccode")) && "1".equals(o.optString("status")));
            return a.isEmpty() ? "{\"errorCode\":1}" : ok().put("adver", a.get(0)).toString();
        });
        // ExaminePhoneNode: a user's notice for a 小区 (form uid, ccode, info and a picture), kept unpublished (status 0)
        // until it is examined
        BackendServer.route("public/advercode/androidaddadvercodejson", r -> {
            JSONObject u = Store.requireUser(r);
            if (u == null) return "{\"errorCode\":11}";
            if (r.files.isEmpty() || r.param("ccode").isEmpty()) return "{\"errorCode\":1}";
            Store.list(M, "adver").put(new JSONObject().put("id", String.valueOf(Store.nextId())).put("uid", u.optString("id"))
                    .put("pic", r.files.get(0).url).put("url", "").put("tid", "").put("ttype", "0").put("ccode", r.param("ccode"))
                    .put("cdate", Store.now()).put("status", "0").put("info", r.param("info")));
            return ok().toString();
        });
        BackendServer.route("public/communitylx/communitylxjson", r -> {
            List<JSONObject> a = rows("communitylx", o -> o.optString("ccode").equals(r.param("ccode")));
            return a.isEmpty() ? "{\"errorCode\":1}" : ok().put("communitylx", a.get(0)).toString();
        });
        BackendServer.route("public/communitynews/communitynewspagejson", r -> ok().put("adver", new JSONArray())
                .put("communitynews", Store.page(arr(rows("communitynews", o -> o.optString("ccode").equals(r.param("ccode")))),
                        r.num("currPage", 1), r.num("pageSize", 6))).toString());
        // SQNewsViewJsonNode: one community-news item; CommunityZanNode: a user likes it once (PlayRoutes.like)
        BackendServer.route("public/communitynews/newsviewjson", r -> {
            JSONObject n = Store.find(Store.list(M, "communitynews"), "id", r.param("id"));
            return n == null ? "{\"errorCode\":1}" : ok().put("news", n).toString();
        });
        BackendServer.route("public/zcommunitynews/zjson", r -> PlayRoutes.like(r, Store.list(M, "communitynews"), "zcommunitynews", "nid"));
        // CommentSQNode, CommentWriteSQNode: a community news item's comments, newest first, kept with the
        // other news comments (NewsRoutes); a comment counts on the item
        BackendServer.route("public/communitynewscom/commentjson", r -> ok().put("communitynewscom",
                Store.page(NewsRoutes.comments("communitynews", r.param("nid")), r.num("currPage", 1), r.num("pageSize", 15))).toString());
        BackendServer.route("public/communitynewscom/addcommentjson", r -> NewsRoutes.addComment(r, "communitynews",
                Store.find(Store.list(M, "communitynews"), "id", r.param("nid"))));
        BackendServer.route("public/index/userbyccodejson", r -> {
            JSONArray out = new JSONArray();
            JSONArray users = Store.users();
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                if (u.optString("codew").equals(r.param("codew")))
                    out.put(new JSONObject().put("id", u.optString("id")).put("nickname", u.optString("nickname"))
                            .put("headpic", u.optString("headpic")).put("sex", u.optString("sex")).put("mn", u.optString("mn"))
                            .put("lat", u.optString("lat")).put("lon", u.optString("lon")));
            }
            return ok().put("count", out.length()).put("user", Store.page(out, r.num("currPage", 1), r.num("pageSize", 15))).toString();
        });
        // CommunicationListNode: the contacts of one type in my 小区, and the nearby shops
        BackendServer.route("public/communication/communicationlistjson", r -> ok().put("communication",
                Store.page(arr(rows("communication", o -> o.optString("type").equals(r.param("type"))
                        && o.optString("codew").equals(r.param("codew")))), r.num("currPage", 1), r.num("dataSize", 15))).toString());
        // WoDeXiaoQuJiuCuoNode: a user reports an error in one of my 小区's contact entries (cid), kept for the staff
        BackendServer.route("public/correction/correctionjson", r -> {
            JSONObject u = Store.requireUser(r);
            if (u == null) return "{\"errorCode\":11}";
            if (Store.find(Store.list(M, "communication"), "id", r.param("cid")) == null || r.param("info").trim().isEmpty())
                return "{\"errorCode\":1}";
            Store.list(M, "corrections").put(new JSONObject().put("uid", u.optString("id")).put("cid", r.param("cid"))
                    .put("type", r.param("type")).put("info", r.param("info")).put("cdate", Store.now()));
            return ok().toString();
        });
        // TongXunLuCodes: my 小区's (codew) phone book; TongXunLuAddFenLeiNode adds an entry (a name and a first
        // number), TongXunLuXiuGaiNode corrects an entry's numbers
        BackendServer.route("public/comlist/comlistjson", r -> ok().put("currPage", r.num("currPage", 1)).put("comlist",
                Store.page(arr(rows("comlist", o -> o.optString("codew").equals(r.param("codew")))), r.num("currPage", 1), r.num("dataSize", 15))).toString());
        BackendServer.route("public/comlist/addcomjson", r -> {
            if (r.param("name").trim().isEmpty() || r.param("calla").trim().isEmpty() || r.param("codew").isEmpty()) return "{\"errorCode\":1}";
            JSONObject c = new JSONObject().put("id", String.valueOf(Store.nextId()));
            for (String k : new String[] {"name", "calla", "callb", "callc", "codew", "codec", "codes", "codea"}) c.put(k, r.param(k));
            Store.list(M, "comlist").put(c);
            return ok().toString();
        });
        BackendServer.route("public/comlistnote/addcomnotejson", r -> {
            JSONObject c = Store.find(Store.list(M, "comlist"), "id", r.param("cid"));
            if (c == null || r.param("calla").trim().isEmpty()) return "{\"errorCode\":1}";
            for (String k : new String[] {"calla", "callb", "callc"}) c.put(k, r.param(k));
            return ok().toString();
        });
        // the nearby shops are the ones AllFunctionXiangXiActivity shows (PlayRoutes)
        BackendServer.route("public/shop/shoplistjson", r -> {
            JSONArray out = new JSONArray(), all = PlayRoutes.shops();
            for (int i = 0; i < all.length(); i++)
                if (all.getJSONObject(i).optString("codew").equals(r.param("codew"))) out.put(all.get(i));
            return ok().put("shop", Store.page(out, r.num("currPage", 1), r.num("dataSize", 15))).toString();
        });
    }

    static JSONObject ok() throws Exception { return new JSONObject().put("errorCode", 0); }

    static double num(String s) {
        try { return Double.parseDouble(s); } catch (Exception e) { return Double.NaN; }
    }

    /** An empty code matches every row. */
    static boolean match(JSONObject p, String field, String code) {
        return code.isEmpty() || p.optString(field).equals(code);
    }

    static List<JSONObject> rows(String name, Predicate<JSONObject> f) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = Store.list(M, name);
        for (int i = 0; i < a.length(); i++)
            if (f.test(a.optJSONObject(i))) out.add(a.optJSONObject(i));
        return out;
    }

    static JSONArray arr(List<JSONObject> rows) { return new JSONArray(rows); }

    /** The board's posts (not space-seed ones) of the filter and the basetype asked for, newest first. */
    static List<JSONObject> posts(Req r, Predicate<JSONObject> f) {
        String bt = r.param("basetype");
        List<JSONObject> out = rows("said", p -> !"1".equals(p.optString("type")) && f.test(p)
                && (bt.isEmpty() || bt.equals(p.optString("basetype"))));
        java.util.Collections.reverse(out);
        return out;
    }

    static String said(Req r, Predicate<JSONObject> f) throws Exception { return page(r, posts(r, f)); }

    static String page(Req r, List<JSONObject> rows) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject p : rows) out.put(view(p, r.param("myuid")));
        return ok().put("said", Store.page(out, r.num("currPage", 1), r.num("pageSize", 15))).toString();
    }

    /** A post as the app reads it: its poster joined, and iszan for myuid. */
    static JSONObject view(JSONObject p, String myuid) throws Exception {
        return poster(new JSONObject(p.toString()), p.optString("uid")).put("myuid", myuid)
                .put("iszan", liked(p.optString("id"), myuid) ? "1" : "0");
    }

    static JSONObject poster(JSONObject v, String uid) throws Exception {
        JSONObject u = Store.user(uid);
        if (u == null) u = new JSONObject();
        return v.put("nickname", u.optString("nickname")).put("sex", u.optString("sex")).put("headpic", u.optString("headpic"))
                .put("mn", u.optString("mn")).put("name", u.optString("wname"));
    }

    static boolean liked(String sid, String uid) {
        return !rows("zan", z -> z.optString("sid").equals(sid) && z.optString("uid").equals(uid)).isEmpty();
    }

    /** pic and picbig: the served URLs of the uploaded pictures named in imgids. */
    static JSONObject pics(JSONObject o, Req r) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String id : r.param("imgids").split(","))
            if (Store.file(id.trim()) != null) sb.append(sb.length() > 0 ? "," : "").append("http://files.example/files/").append(id.trim()).append(".jpg");
        return o.put("pic", sb.toString()).put("picbig", sb.toString());
    }

    /** A board post needs text or a picture, and the fields of its basetype (活动, 二手, 拼单). */
    static boolean valid(Req r) {
        if (r.param("content").trim().isEmpty() && r.param("imgids").isEmpty()) return false;
        String[] need;
        switch (r.param("basetype")) {
        case "12": need = new String[] {"title", "sdate", "edate"}; break;
        case "13": need = new String[] {"title", "price", "level"}; break;
        case "11": need = new String[] {"title", "plat", "price", "pdate"}; break;
        default: need = new String[0];
        }
        for (String k : need) if (r.param(k).trim().isEmpty()) return false;
        return true;
    }
}
