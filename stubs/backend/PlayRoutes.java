// Part of the backend stand-in (see BackendServer): 一起玩 (play), 我要晒 (shai), 周边好店 (shop)
// and the space seed (lists, enrolling, leaderboard). Play, shai and shop rows, their comments, likes and
// sign-ups live in the "play" section. Space-seed posts and comments are the neighbours' board rows with type "1":
// Store.list("linju", "said") and ("linju", "saidcom"), written by LinJuRoutes' said/saidcom routes.
// Enrolled students are the users whose tcode is a school's ("play" tcodes).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class PlayRoutes {
    static JSONArray rows(String name) { return Store.list("play", name); }

    /** The nearby shops (CommunicationListNode's shop/shoplistjson lists the same rows). */
    static JSONArray shops() { return rows("shop"); }

    static void register() {
        // 一起玩: node/PlayPlayNode (detail + a page of comments), PlayComCommentNode, FangMaZanNode
        BackendServer.route("public/play/playjson", r -> {
            JSONObject p = Store.find(rows("play"), "id", r.param("id"));
            JSONObject out = ok().put("currPage", r.num("currPage", 1));
            if (p == null) return out.put("errorCode", 1).toString();
            return out.put("play", play(p)).put("playcom", page(comOut("playcom", "pid", r, "nickname", "headpic"), r)).toString();
        });
        BackendServer.route("public/playcom/commentjson",
                r -> ok().put("playcom", page(comOut("playcom", "pid", r, "nickname", "headpic"), r)).toString());
        BackendServer.route("public/playcom/androidaddcommentjson", r -> addComment(r, rows("play"), "playcom", "pid", "content"));
        BackendServer.route("public/zplay/zjson", r -> like(r, rows("play"), "zplay", "pid"));
        // node/PlayPayNode: a sign-up (and its payment) to activity pid, kept in "signups" with the request's fields
        // and a cdate; the activity's incount grows by pcount. 11 unknown user, 1 unknown activity, 2 already
        // signed up, 3 not that many places left (pcount is the activity's places)
        BackendServer.route("public/playin/addplayinjson", r -> {
            JSONObject u = Store.requireUser(r), p = Store.find(rows("play"), "id", r.param("pid"));
            if (u == null) return "{\"errorCode\":11}";
            if (p == null) return "{\"errorCode\":1}";
            for (JSONObject in : comments("signups", "pid", r.param("pid")))
                if (in.optString("uid").equals(u.optString("id"))) return "{\"errorCode\":2}";
            int iIn = p.optInt("incount") + r.num("pcount", 1);
            if (iIn > p.optInt("pcount")) return "{\"errorCode\":3}";
            JSONObject in = new JSONObject().put("id", String.valueOf(Store.nextId())).put("cdate", Store.now());
            for (String k : new String[] {"pid", "uid", "uname", "call", "price", "pcount", "note", "ordercode", "paytype", "payname"})
                in.put(k, r.param(k));
            rows("signups").put(in);
            p.put("incount", String.valueOf(iIn));
            return ok().toString();
        });
        // 我要晒: node/ShaiShaiNode, ShaiComCommentNode
        BackendServer.route("public/shai/shaijson", r -> {
            JSONObject s = Store.find(rows("shai"), "id", r.param("id"));
            if (s == null) return "{\"errorCode\":1}";
            JSONObject shai = withUser(new JSONObject(s.toString()), s.optString("uid"), "uname", "uhead", null, "sex")
                    .put("comcount", String.valueOf(comments("shaicom", "sid", s.optString("id")).size()));
            return ok().put("shai", shai).toString();
        });
        BackendServer.route("public/shaicom/commentjson",
                r -> ok().put("shaicom", page(comOut("shaicom", "sid", r, "uname", "uhead"), r)).toString());
        BackendServer.route("public/shaicom/androidaddcommentjson", r -> addComment(r, rows("shai"), "shaicom", "sid", "info"));
        // 周边好店: node/ZhouBianShopXiangXiNode (detail + a page of reviews), ZhouBianShopZanNode
        BackendServer.route("public/shop/shopjson", r -> {
            JSONObject s = Store.find(shops(), "id", r.param("id"));
            if (s == null) return "{\"errorCode\":1}";
            JSONObject shop = new JSONObject(s.toString()).put("comcount", String.valueOf(comments("shopcom", "sid", s.optString("id")).size()));
            return ok().put("shop", shop).put("shopcom", page(comOut("shopcom", "sid", r, "nickname", "headpic"), r)).toString();
        });
        BackendServer.route("public/shopcom/androidaddshopcomjson", r -> addComment(r, shops(), "shopcom", "sid", "info"));
        BackendServer.route("public/zshop/zjson", r -> like(r, shops(), "zshop", "sid"));
        // pictures of the comments: errorCode 0 and the id that the comment form sends back in imgids
        for (String k : new String[] {"public/playcom/playcompic", "public/shaicom/shaicompic", "public/shopcom/shopcompic"})
            BackendServer.route(k, r -> r.files.isEmpty() ? "{\"errorCode\":1}" : ok().put("imgid", r.files.get(0).id).toString());

        // 太空种子: node/TkzzZuiXinFaBuNode, TkzzWoDeXueXiaoNode, TaiKongZhongZiHeadNode,
        // TaiKongZhongZiXiangXiNode, TkzzIsShowSchoolNode (only these said/saidcom keys are served here)
        BackendServer.route("public/said/gettsaidbydatejson", r -> ok().put("said", pageSize(seeds(null), r)).toString());
        BackendServer.route("public/said/tsaidbytcodejson", r -> ok().put("said", pageSize(seeds(r.param("tcode")), r)).toString());
        BackendServer.route("public/said/tdetailjson", r -> {
            JSONObject s = Store.find(Store.list("linju", "said"), "id", r.param("sid"));
            return s == null || !"1".equals(s.optString("type")) ? "{\"errorCode\":1}" : ok().put("said", seed(s)).toString();
        });
        BackendServer.route("public/saidcom/tcommentjson", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : comments(Store.list("linju", "saidcom"), "sid", r.param("sid"))) {
                JSONObject o = withUser(new JSONObject(c.toString()), c.optString("uid"), "nickname", "headpic", "name", "sex");
                JSONObject to = Store.user(c.optString("touid"));
                for (String k : new String[] {"content", "latitude", "longitude", "pic", "picbig", "cdate", "touid"}) o.put(k, c.optString(k));
                o.put("wname", o.getString("name")).put("usernickname", o.getString("nickname"))
                        .put("toname", to == null ? "" : to.optString("nickname")).put("wtoname", to == null ? "" : to.optString("wname"));
                out.put(o);
            }
            return ok().put("saidcom", page(out, r)).toString();
        });
        BackendServer.route("public/tcodes/usertypebytcode", r -> {
            JSONObject t = Store.find(rows("tcodes"), "tcode", r.param("tcode"));
            return t == null ? "{\"errorCode\":1}" : ok().put("type", t.optInt("type")).toString();
        });
        // HouYuanMineTaiKongNode (and MyTaiKongZhongZiNode): the space-seed posts of userid
        BackendServer.route("public/said/tuserallsaidjson", r -> {
            if (Store.requireUser(r) == null) return "{\"errorCode\":11}";
            JSONArray all = seeds(null), out = new JSONArray();
            for (int i = 0; i < all.length(); i++)
                if (all.getJSONObject(i).optString("uid").equals(r.param("userid"))) out.put(all.get(i));
            return ok().put("said", pageSize(out, r)).toString();
        });
        // TaiKongZhongZiLoginContentNode: the enrolment text ("play" tregistinfo); TaiKongZhongZiDengLuNode
        // (account, tname, vcode = a school's tcode): the user enrols as tname of that school (1 = no such school)
        BackendServer.route("public/user/tregistinfojson",
                r -> new JSONObject(Store.section("play").getJSONObject("tregistinfo").toString()).put("errorCode", 0).toString());
        BackendServer.route("public/user/tregistjson", r -> {
            JSONObject u = Store.userByAccount(r.param("account")), t = Store.find(rows("tcodes"), "tcode", r.param("vcode"));
            if (u == null) return "{\"errorCode\":11}";
            if (t == null) return "{\"errorCode\":1}";
            u.put("tname", r.param("tname")).put("tcode", t.optString("tcode"));
            return ok().put("tname", u.getString("tname")).put("tcode", u.getString("tcode")).put("type", t.optInt("type")).toString();
        });
        // TaiKongZhongZiLoginNode: an enrolled student logs in with the tname and tcode stored when enrolling (1 = not those)
        BackendServer.route("public/user/tloginjson", r -> {
            JSONObject u = Store.userByAccount(r.param("account"));
            if (u == null) return "{\"errorCode\":11}";
            boolean blMatch = !u.optString("tcode").isEmpty() && u.optString("tcode").equals(r.param("tcode"))
                    && u.optString("tname").equals(r.param("tname"));
            return "{\"errorCode\":" + (blMatch ? 0 : 1) + "}";
        });
        // TkzzScoreTopNode: the enrolled students by the likes of their space-seed posts, most first;
        // TkzzSearchStudentNode: the students whose tname holds the words
        BackendServer.route("public/zan/jftopjson", r -> {
            List<JSONObject> top = new ArrayList<>();
            JSONArray said = Store.list("linju", "said");
            for (JSONObject u : students()) {
                int n = 0;
                for (int i = 0; i < said.length(); i++)
                    if ("1".equals(said.getJSONObject(i).optString("type")) && said.getJSONObject(i).optString("uid").equals(u.optString("id")))
                        n += said.getJSONObject(i).optInt("zan");
                top.add(new JSONObject().put("id", u.optString("id")).put("tname", u.optString("tname")).put("zcount", String.valueOf(n)));
            }
            top.sort((a, b) -> b.optInt("zcount") - a.optInt("zcount"));
            return ok().put("jftop", page(new JSONArray(top), r)).toString();
        });
        BackendServer.route("public/user/getuserbytnamejson", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject u : students())
                if (u.optString("tname").contains(r.param("tname").trim()))
                    out.put(withUser(new JSONObject().put("id", u.optString("id")).put("tname", u.optString("tname")),
                            u.optString("id"), "nickname", "headpic", "name", "sex"));
            return ok().put("user", out).toString();
        });
    }

    /** Users enrolled in the space seed: their tcode is a school's ("play" tcodes). */
    static List<JSONObject> students() {
        List<JSONObject> out = new ArrayList<>();
        JSONArray users = Store.users();
        for (int i = 0; i < users.length(); i++)
            if (Store.find(rows("tcodes"), "tcode", users.optJSONObject(i).optString("tcode")) != null) out.add(users.optJSONObject(i));
        return out;
    }

    static JSONObject ok() throws Exception { return new JSONObject().put("errorCode", 0); }

    /** Adds the author's name, avatar, community name and sex under the given keys (a null key is left out). */
    static JSONObject withUser(JSONObject o, String uid, String name, String head, String wname, String sex) throws Exception {
        JSONObject u = Store.user(uid);
        o.put(name, u == null ? "" : u.optString("nickname")).put(head, u == null ? "" : u.optString("headpic"))
                .put(sex, u == null ? "" : u.optString("sex")).put("codew", u == null ? "" : u.optString("codew"));
        return wname == null ? o : o.put(wname, u == null ? "" : u.optString("wname"));
    }

    /** An activity with its organiser's name, avatar and sex, and its comment count. */
    static JSONObject play(JSONObject p) throws Exception {
        return withUser(new JSONObject(p.toString()), p.optString("uid"), "uname", "uhead", null, "sex")
                .put("comcount", String.valueOf(comments("playcom", "pid", p.optString("id")).size()));
    }

    /** Rows of a list whose field equals value, newest first. */
    static List<JSONObject> comments(JSONArray all, String field, String value) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (int i = all.length() - 1; i >= 0; i--)
            if (all.getJSONObject(i).optString(field).equals(value)) out.add(all.getJSONObject(i));
        return out;
    }

    static List<JSONObject> comments(String list, String field, String value) throws Exception { return comments(rows(list), field, value); }

    /** Comments of r's entry (its fk parameter) as the nodes read them: author under name/head, and toname. */
    static JSONArray comOut(String list, String fk, Req r, String name, String head) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject c : comments(list, fk, r.param(fk).isEmpty() ? r.param("id") : r.param(fk))) {
            JSONObject to = Store.user(c.optString("touid"));
            out.put(withUser(new JSONObject(c.toString()), c.optString("uid"), name, head, "name", "sex")
                    .put("toname", to == null ? "" : to.optString("nickname")));
        }
        return out;
    }

    static JSONArray page(JSONArray rows, Req r) { return Store.page(rows, r.num("currPage", 1), r.num("dataSize", 15)); }

    static JSONArray pageSize(JSONArray rows, Req r) { return Store.page(rows, r.num("currPage", 1), r.num("pageSize", 15)); }

    /**
     * A comment or reply from PingLunOrCanYuActivity. The replied-to user is senduid when sent, else
     * touid unless that is the entry's owner (a plain comment names the owner in touid).
     */
    static String addComment(Req r, JSONArray entries, String comList, String fk, String text) throws Exception {
        JSONObject u = Store.requireUser(r);
        if (u == null) return "{\"errorCode\":11}";
        JSONObject entry = Store.find(entries, "id", r.param(fk));
        if (entry == null || r.param(text).trim().isEmpty()) return "{\"errorCode\":1}";
        String to = !r.param("senduid").isEmpty() ? r.param("senduid")
                : r.param("touid").equals(entry.optString("uid")) ? "" : r.param("touid");
        StringBuilder pics = new StringBuilder();
        for (String id : r.param("imgids").split(","))
            if (Store.file(id) != null) pics.append(pics.length() > 0 ? "," : "").append("http://files.example/files/").append(id).append(".jpg");
        rows(comList).put(new JSONObject().put("id", String.valueOf(Store.nextId())).put(fk, r.param(fk)).put("uid", u.optString("id"))
                .put(text, r.param(text)).put("touid", to).put("pic", pics.toString()).put("picbig", pics.toString()).put("cdate", Store.now()));
        return ok().put("status", 1).put("score", 0).toString();
    }

    /** One like per user and entry: 0 and the entry's zan counted up, 2 when already liked. */
    static String like(Req r, JSONArray entries, String likeList, String fk) throws Exception {
        JSONObject u = Store.requireUser(r);
        if (u == null) return "{\"errorCode\":11,\"score\":0}";
        JSONObject entry = Store.find(entries, "id", r.param(fk));
        if (entry == null) return "{\"errorCode\":1,\"score\":0}";
        for (JSONObject l : comments(likeList, fk, r.param(fk)))
            if (l.optString("uid").equals(u.optString("id"))) return "{\"errorCode\":2,\"score\":0}";
        rows(likeList).put(new JSONObject().put(fk, r.param(fk)).put("uid", u.optString("id")));
        entry.put("zan", String.valueOf(entry.optInt("zan") + 1));
        return ok().put("score", 0).toString();
    }

    /** Space-seed posts (type "1"), newest first; with tcode only those whose author has that school code. */
    static JSONArray seeds(String tcode) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        JSONArray said = Store.list("linju", "said");
        for (int i = 0; i < said.length(); i++) {
            JSONObject s = said.getJSONObject(i);
            JSONObject u = Store.user(s.optString("uid"));
            if ("1".equals(s.optString("type")) && (tcode == null || !tcode.isEmpty() && u != null && tcode.equals(u.optString("tcode"))))
                all.add(s);
        }
        all.sort((a, b) -> Long.compare(b.optLong("cdate"), a.optLong("cdate")) != 0 ? Long.compare(b.optLong("cdate"), a.optLong("cdate"))
                : Long.compare(b.optLong("id"), a.optLong("id")));
        JSONArray out = new JSONArray();
        for (JSONObject s : all) out.put(seed(s));
        return out;
    }

    /** A space-seed post with the keys the Tkzz/TaiKongZhongZi nodes read. */
    static JSONObject seed(JSONObject s) throws Exception {
        JSONObject o = withUser(new JSONObject(), s.optString("uid"), "nickname", "headpic", "name", "sex");
        for (String k : new String[] {"id", "uid", "content", "pic", "picbig", "cdate", "latitude", "longitude"}) o.put(k, s.optString(k));
        return o.put("zan", s.optString("zan", "0"))
                .put("comment", String.valueOf(comments(Store.list("linju", "saidcom"), "sid", s.optString("id")).size()));
    }
}
