// Part of the backend stand-in (see BackendServer): the personal centre (后院): settings (password,
// feedback, about pages), profile, points, to-dos (待办家事) and sign-in days, messages to me, the score shop and
// my exchanges, my news, 晒, activities and addresses. Rows live in the data file's "houyuan" section;
// sign-in days are the home's ("home" signs), the "mine" lists read the news, play and shop sections.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class HouYuanRoutes {
    static JSONArray rows(String name) { return Store.list("houyuan", name); }

    static String code(String key, Object value) throws Exception { return new JSONObject().put(key, value).toString(); }

    /** Unix seconds as text in the given pattern (the server's time zone, which the app shares). */
    static String date(String secs, String pattern) {
        try {
            return DateTimeFormatter.ofPattern(pattern).format(Instant.ofEpochSecond(Long.parseLong(secs.trim())).atZone(ZoneId.systemDefault()));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The rows whose field is uid, newest (largest time field) first. */
    static List<JSONObject> mine(JSONArray rows, String field, String uid, String time) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++)
            if (rows.optJSONObject(i).optString(field).equals(uid)) out.add(rows.optJSONObject(i));
        out.sort((a, b) -> Long.compare(b.optLong(time), a.optLong(time)));
        return out;
    }

    /** The user's to-dos (newest first) whose mtime formats like secs in the pattern (a month or a day). */
    static JSONArray todos(String uid, String secs, String pattern) {
        JSONArray out = new JSONArray();
        for (JSONObject t : mine(rows("todos"), "uid", uid, "mtime"))
            if (secs == null || date(t.optString("mtime"), pattern).equals(date(secs, pattern))) out.put(t);
        return out;
    }

    /** A page of the rows to touid: errorCode 0 and the page under key, or 11 for an unknown user. */
    static String toMe(Req r, String list, String key) throws Exception {
        if (Store.user(r.param("touid")) == null) return "{\"errorCode\":11}";
        return page(r, key, mine(rows(list), "touid", r.param("touid"), "cdate"));
    }

    /** errorCode 0 and a page (currPage, dataSize) of the rows under key. */
    static String page(Req r, String key, List<JSONObject> rows) throws Exception {
        return new JSONObject().put("errorCode", 0).put(key, Store.page(new JSONArray(rows), r.num("currPage", 1), r.num("dataSize", 15))).toString();
    }

    /** Removes the rows to the requesting user (uid): errorCode 0, or 11. */
    static String clear(Req r, String list) { return removeMine(r, list, "touid") == null ? "{\"errorCode\":11}" : "{\"errorCode\":0}"; }

    /** Removes the rows of list whose field is the requesting user's id; that user, or null when unknown. */
    static JSONObject removeMine(Req r, String list, String field) {
        JSONObject me = Store.requireUser(r);
        JSONArray a = rows(list);
        for (int i = a.length() - 1; me != null && i >= 0; i--)
            if (a.optJSONObject(i).optString(field).equals(me.optString("id"))) a.remove(i);
        return me;
    }

    /** CommitMessageNode: one profile field of user id; an empty value is refused (1). */
    static void editField(String path, String field) {
        BackendServer.route(path, r -> {
            JSONObject u = Store.user(r.param("id"));
            if (u == null) return "{\"errorCode\":11}";
            if (r.param(field).trim().isEmpty()) return "{\"errorCode\":1}";
            u.put(field, r.param(field).trim());
            return "{\"errorCode\":0}";
        });
    }

    /** Adds the points of the seeded rule to the user's score and keeps the note: errorCode 0 and the points, or 11. */
    static String award(Req r, JSONObject u, String rule, String name) throws Exception {
        if (u == null) return "{\"errorCode\":11,\"score\":0}";
        int score = Store.section("houyuan").optInt(rule);
        u.put("score", u.optInt("score") + score);
        rows("scorenotes").put(new JSONObject().put("id", Store.nextId()).put("uid", u.optString("id")).put("rule", rule)
                .put("tid", r.param("tid")).put("tname", name).put("ordercode", r.param("ordercode")).put("score", score).put("cdate", Store.now()));
        return new JSONObject().put("errorCode", 0).put("score", score).toString();
    }

    static void register() {
        // the settings' about and statement pages (WebView)
        for (String page : new String[] {"about025", "aboutregist"})
            BackendServer.route("public/protocol/" + page, r -> Store.section("houyuan").getJSONObject("pages").getString(page));

        // SetChangePswNode: 0 changed, 1 bad new password, 2 wrong old password, 11 unknown user
        BackendServer.route("public/user/editpwdjson", r -> {
            JSONObject u = Store.requireUser(r);
            if (u == null) return "{\"errorCode\":11}";
            if (!u.optString("pwd").equals(r.param("oldpwd"))) return "{\"errorCode\":2}";
            if (!r.param("newpwd").matches("[0-9a-zA-Z]{6,16}")) return "{\"errorCode\":1}";
            u.put("pwd", r.param("newpwd"));
            return "{\"errorCode\":0}";
        });
        // AddFeedBackJsonNode: stored; empty or over 50 characters = 1
        BackendServer.route("public/feedback/addfeedbackjson", r -> {
            JSONObject u = Store.requireUser(r);
            if (u == null) return "{\"errorCode\":11}";
            String s = r.param("content").trim();
            if (s.isEmpty() || s.length() > 50) return "{\"errorCode\":1}";
            rows("feedback").put(new JSONObject().put("id", Store.nextId()).put("uid", u.optString("id"))
                    .put("phone", r.param("phone")).put("content", s).put("cdate", Store.now()));
            return "{\"errorCode\":0}";
        });

        // profile: nickname, sex ("0" man, "1" woman), avatar upload (multipart id + pic[]), score
        editField("public/user/editnicknamejson", "nickname");
        editField("public/user/editsexjson", "sex");
        BackendServer.route("public/user/androidupheadjson", r -> {
            JSONObject u = Store.user(r.param("id"));
            if (u == null) return "{\"errorCode\":11}";
            if (r.files.isEmpty()) return "{\"errorCode\":1}";
            u.put("headpic", r.files.get(0).url);
            return new JSONObject().put("errorCode", 0).put("headpic", u.getString("headpic")).toString();
        });
        BackendServer.route("public/user/scorejson", r -> {
            JSONObject u = Store.user(r.param("id"));
            return u == null ? "{\"errorCode\":11}" : new JSONObject().put("errorCode", 0).put("score", u.optInt("score")).toString();
        });
        // points (score notes, "scorenotes"): a purchase (AddSiGuanJiaJiFenNode) adds the seeded buyscore, joining an
        // activity (AddPlayJiFenNode) the seeded playinscore, once for each of the user's sign-ups (PlayRoutes'
        // Store.list("play", "signups"), by ordercode and activity tid): 1 = no such sign-up, 2 = already counted
        BackendServer.route("public/scorenote/buyjson", r -> award(r, Store.requireUser(r), "buyscore", r.param("tname")));
        BackendServer.route("public/scorenote/playinjson", r -> {
            JSONObject u = Store.requireUser(r), in = Store.find(Store.list("play", "signups"), "ordercode", r.param("ordercode"));
            if (u == null) return "{\"errorCode\":11,\"score\":0}";
            if (in == null || !in.optString("uid").equals(u.optString("id")) || !in.optString("pid").equals(r.param("tid")))
                return "{\"errorCode\":1,\"score\":0}";
            if (Store.find(rows("scorenotes"), "ordercode", r.param("ordercode")) != null) return "{\"errorCode\":2,\"score\":0}";
            return award(r, u, "playinscore", r.param("title"));
        });

        // to-dos; their errors are "error": 0 ok, 1 refused, 11 unknown user.
        // get_usermention_list: page n = the n-th month (newest first) in flist, every month in lists ("yyyy.MM")
        BackendServer.route("idx:user/get_usermention_list", r -> {
            if (Store.requireUser(r) == null) return code("error", "11");
            JSONArray all = todos(r.param("uid"), null, null), lists = new JSONArray(), flist = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                String m = date(all.getJSONObject(i).optString("mtime"), "yyyy.MM");
                if (lists.length() == 0 || !lists.getJSONObject(lists.length() - 1).getString("months").equals(m))
                    lists.put(new JSONObject().put("months", m).put("mtime", all.getJSONObject(i).optString("mtime")));
                if (lists.length() == r.num("page", 1)) flist.put(all.get(i));
            }
            return new JSONObject().put("error", "0").put("data", new JSONObject().put("flist", flist).put("lists", lists)).toString();
        });
        // the to-dos of the month / of the day holding mtime (unix seconds), and their number on that day
        BackendServer.route("idx:user/get_usermention_month", r -> Store.requireUser(r) == null ? code("error", "11")
                : new JSONObject().put("error", "0").put("data", todos(r.param("uid"), r.param("mtime"), "yyyy-MM")).toString());
        BackendServer.route("idx:user/get_usermention_day", r -> Store.requireUser(r) == null ? code("error", "11")
                : new JSONObject().put("error", "0").put("data", todos(r.param("uid"), r.param("mtime"), "yyyy-MM-dd")).toString());
        BackendServer.route("idx:user/get_mentionnum_day", r -> Store.requireUser(r) == null ? code("error", "11")
                : new JSONObject().put("error", "0").put("data", String.valueOf(todos(r.param("uid"), r.param("mtime"), "yyyy-MM-dd").length())).toString());
        BackendServer.route("idx:user/get_usermention_detail", r -> {
            if (Store.requireUser(r) == null) return code("error", 11);
            JSONObject t = Store.find(new JSONArray(mine(rows("todos"), "uid", r.param("uid"), "mtime")), "id", r.param("id"));
            return t == null ? code("error", 1) : new JSONObject().put("error", 0).put("data", t).toString();
        });
        BackendServer.route("idx:user/delete_usermention", r -> {
            if (Store.requireUser(r) == null) return code("error", 11);
            JSONArray a = rows("todos");
            for (int i = 0; i < a.length(); i++)
                if (a.getJSONObject(i).optString("id").equals(r.param("id")) && a.getJSONObject(i).optString("uid").equals(r.param("uid"))) {
                    a.remove(i);
                    return code("error", 0);
                }
            return code("error", 1);
        });
        // a new to-do at mtime of type mid; empty content or an unknown type = 1
        BackendServer.route("idx:user/put_usermention_android", r -> {
            JSONObject u = Store.requireUser(r), type = Store.find(rows("types"), "mid", r.param("mid"));
            if (u == null) return code("error", 11);
            if (r.param("content").trim().isEmpty() || type == null || r.num("mtime", -1) < 0) return code("error", 1);
            rows("todos").put(new JSONObject().put("id", String.valueOf(Store.nextId())).put("uid", u.optString("id"))
                    .put("content", r.param("content").trim()).put("mtime", r.param("mtime")).put("ctime", Store.now())
                    .put("mid", type.optString("mid")).put("mname", type.optString("mname")).put("aids", new JSONArray()));
            return code("error", 0);
        });
        // to-do types: the common ones (uid 0) and the user's own
        BackendServer.route("idx:user/get_usermention_types", r -> {
            JSONObject u = Store.requireUser(r);
            if (u == null) return code("error", "11");
            JSONArray out = new JSONArray(), a = rows("types");
            for (int i = 0; i < a.length(); i++)
                if (a.getJSONObject(i).optString("uid").matches("0|" + u.optString("id"))) out.put(a.get(i));
            return new JSONObject().put("error", "0").put("data", out).toString();
        });
        BackendServer.route("idx:user/add_usermention_type", r -> {
            JSONObject u = Store.requireUser(r);
            if (u == null) return code("error", 11);
            String name = r.param("mname").trim();
            if (name.isEmpty()) return code("error", 1);
            JSONObject t = new JSONObject().put("mid", Store.nextId()).put("uid", u.optString("id")).put("mname", name);
            rows("types").put(t);
            return new JSONObject().put("error", 0).put("data", t).toString();
        });
        // QianDaoCountNode: every day the user signed in on, "yyyy-MM-dd,…"
        BackendServer.route("public/sign/monthsign", r -> {
            if (Store.requireUser(r) == null) return "{\"errorCode\":11}";
            List<String> days = new ArrayList<>();
            JSONArray a = Store.list("home", "signs");
            for (int i = 0; i < a.length(); i++)
                if (a.getJSONObject(i).optString("uid").equals(r.param("uid"))) days.add(a.getJSONObject(i).optString("date"));
            return new JSONObject().put("errorCode", 0).put("dateArr", String.join(",", days)).toString();
        });

        // messages to me: comments, likes (both cleared by the user) and notices (to the user or to all, touid 0)
        BackendServer.route("public/zan/comlistbytouidjson", r -> toMe(r, "comments", "comlist"));
        BackendServer.route("public/zan/listbytouidjson", r -> toMe(r, "zans", "zanlist"));
        BackendServer.route("public/zan/cleancomjson", r -> clear(r, "comments"));
        BackendServer.route("public/zan/cleanjson", r -> clear(r, "zans"));
        BackendServer.route("public/msg/msgpagejson", r -> {
            if (Store.requireUser(r) == null) return "{\"errorCode\":11}";
            JSONArray out = new JSONArray(mine(rows("msgs"), "touid", r.param("uid"), "cdate"));
            for (JSONObject o : mine(rows("msgs"), "touid", "0", "cdate")) out.put(o);
            return new JSONObject().put("errorCode", 0).put("msg", Store.page(out, r.num("currPage", 1), r.num("dataSize", 15))).toString();
        });

        // the score shop: goods pages, one goods, and an exchange (1 = too few points, 2 = none left)
        BackendServer.route("public/jfshop/jfshoplistjson", r -> new JSONObject().put("errorCode", 0)
                .put("jfshop", Store.page(rows("goods"), r.num("currPage", 1), r.num("dataSize", 15))).toString());
        BackendServer.route("public/jfshop/detailjson", r -> {
            JSONObject g = Store.find(rows("goods"), "id", r.param("id"));
            return g == null ? "{\"errorCode\":1}" : new JSONObject().put("errorCode", 0).put("jfshop", g).toString();
        });
        BackendServer.route("public/jfshopnote/addjfshopnotejson", r -> {
            JSONObject u = Store.requireUser(r), g = Store.find(rows("goods"), "id", r.param("gid"));
            if (u == null) return "{\"errorCode\":11}";
            if (g == null || g.optInt("scount") >= g.optInt("gcount")) return "{\"errorCode\":2}";
            if (u.optInt("score") < g.optInt("score")) return "{\"errorCode\":1}";
            u.put("score", u.optInt("score") - g.optInt("score"));
            g.put("scount", g.optInt("scount") + 1);
            rows("exchanges").put(new JSONObject().put("id", Store.nextId()).put("uid", u.optString("id")).put("gid", g.optString("id"))
                    .put("goods", g.optString("goods")).put("gpics", g.optString("gpics")).put("score", g.optInt("score")).put("cdate", Store.now()));
            return new JSONObject().put("errorCode", 0).put("score", u.optInt("score")).toString();
        });
        // the user's exchanges, newest first; clearing them keeps the date on the user (deldate) and answers it
        BackendServer.route("public/jfshopnote/jfshopnotelistjson", r -> Store.requireUser(r) == null ? "{\"errorCode\":11}"
                : page(r, "jfshop", mine(rows("exchanges"), "uid", r.param("uid"), "cdate")));
        BackendServer.route("public/jfshopnote/deljfshopnotejson", r -> {
            JSONObject u = removeMine(r, "exchanges", "uid");
            if (u == null) return "{\"errorCode\":11}";
            u.put("deldate", Store.now());
            return new JSONObject().put("errorCode", 0).put("deldate", u.getString("deldate")).toString();
        });

        // mine: my news (the news' newsmy rows I wrote), the 晒 I posted to, the activities I signed up for
        // (the play section's signups rows: pid, uid, cdate), my addresses (the shop's addresses, the default first)
        BackendServer.route("public/user/mynewsmyjson", r -> Store.requireUser(r) == null ? "{\"errorCode\":11}"
                : page(r, "newsmy", mine(Store.list("news", "newsmy"), "uid", r.param("uid"), "cdate")));
        BackendServer.route("public/shai/shaiuserpagejson", r -> {
            if (Store.requireUser(r) == null) return "{\"errorCode\":11}";
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : mine(Store.list("play", "shaicom"), "uid", r.param("uid"), "cdate")) {
                JSONObject s = Store.find(Store.list("play", "shai"), "id", c.optString("sid"));
                if (s != null && !out.contains(s)) out.add(s);
            }
            return page(r, "shai", out);
        });
        BackendServer.route("public/user/myplayinjson", r -> {
            if (Store.user(r.param("id")) == null) return "{\"errorCode\":11}";
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject s : mine(Store.list("play", "signups"), "uid", r.param("id"), "cdate")) {
                JSONObject p = Store.find(Store.list("play", "play"), "id", s.optString("pid"));
                if (p != null) out.add(PlayRoutes.play(p));
            }
            return page(r, "myplayin", out);
        });
        BackendServer.route("idx:user/get_address_list", r -> Store.requireUser(r) == null ? code("error", 11) : new JSONObject()
                .put("error", 0).put("data", new JSONArray(mine(Store.list("shop", "addresses"), "uid", r.param("uid"), "isdefault"))).toString());
    }
}
