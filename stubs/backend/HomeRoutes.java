// Part of the backend stand-in (see BackendServer): the start and the home screen (我家): version,
// banners, function boxes, tool grid and flash sale, notice bar, 一起玩 pages, neighbours' posts, news pages, the
// 我的小区 ticker and score bar, daily sign-in, background photo, first-login coupons, splash ad,
// default address, and the web pages the home opens. Rows live in the data file's "home" section;
// the notice bar and news rows are the items of the notices and news ("news"), the posts are the
// neighbours' board's ("linju"), the coupons the shop's coupon kinds ("shop").
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class HomeRoutes {
    static JSONArray rows(String name) { return Store.list("home", name); }

    static String ok(String key, Object value) { return Store.put(Store.put(new JSONObject(), "errorCode", 0), key, value).toString(); }

    /** Newest (largest cdate) first: a cdate in unix seconds, or "yyyy-MM-dd HH:mm:ss" (the news items'), which sorts as text. */
    static final Comparator<JSONObject> NEWEST = Comparator.<JSONObject>comparingLong(o -> -o.optLong("cdate"))
            .thenComparing(o -> o.optString("cdate"), Comparator.reverseOrder());

    /** The rows, newest first. */
    static List<JSONObject> newest(JSONArray rows) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) out.add(rows.optJSONObject(i));
        out.sort(NEWEST);
        return out;
    }

    /** A post as the said nodes read it: the row plus its author's nickname, headpic, sex, mn and community name. */
    static JSONObject post(JSONObject s) throws Exception { return LinJuRoutes.poster(new JSONObject(s.toString()), s.optString("uid")); }

    /** The news kinds (NewsRoutes) of the home's news rows, each with the type by which WoJiaAdapter opens its screen. */
    static final String[][] NEWS = {{"hint", "5"}, {"newsnj", "3"}, {"newsmy", "6"}, {"tophint", "0"}};

    /** A news item as ConsulTingNode reads a row: its kind's type, the item's id as sid, its text and live counts. */
    static JSONObject newsRow(JSONObject n, String type) throws Exception {
        return new JSONObject().put("id", n.opt("id")).put("sid", n.opt("id")).put("type", type).put("stype", type)
                .put("title", n.optString("title")).put("intro", n.optString("info")).put("cdate", n.optString("cdate"))
                .put("zan", n.optInt("zan")).put("comcount", n.optInt("comment")).put("pic", "").put("piclittle", n.optString("piclittle"));
    }

    /** Today's time of day "HH:mm:ss" in unix seconds. */
    static long today(String time) { return LocalDate.now().atTime(LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toEpochSecond(); }

    static void register() {
        // node/VersionJsonNode (UpgradeManager): the newest stored version
        BackendServer.route("public/version/versionjson", r -> {
            JSONArray v = rows("versions");
            return new JSONObject().put("version", v.length() == 0 ? (Object) "" : v.get(v.length() - 1)).toString();
        });
        // TianTianDayGondNode, WojiaJhsXyNode, WojiaYiQiWanNode: banners, tool grid, 一起玩 pages
        BackendServer.route("public/adverindex/adverindextopjson", r -> ok("adverindex", rows("adverindextop")));
        BackendServer.route("public/adverindex/adverindexthreejson", r -> ok("adverindex", rows("adverindexthree")));
        BackendServer.route("public/adver/indexadver", r -> ok("adver", rows("indexadver")));
        // WojiaAdvNode: the top banners again; WojiaWeekNode: the newest weekly banner
        BackendServer.route("public/adver/adverindex", r -> ok("adver", rows("adverindextop")));
        BackendServer.route("public/play/indexseriesjson", r -> rows("weekplay").length() == 0 ? "{\"errorCode\":1}"
                : ok("play", newest(rows("weekplay")).get(0)));
        // BoxSelectBoxNode: the home's function boxes; a forced box is always chosen, the others as the user
        // saved them with BoxSelectBoxSelectNode (select = box ids, comma separated), else as seeded
        BackendServer.route("public/boxselect/boxjson", r -> {
            JSONObject me = Store.requireUser(r);
            if (me == null) return "{\"errorCode\":11}";
            List<String> mine = me.has("boxselect") ? Arrays.asList(me.getString("boxselect").split(",")) : null;
            JSONArray boxes = rows("boxes"), out = new JSONArray();
            for (int i = 0; i < boxes.length(); i++) {
                JSONObject b = boxes.getJSONObject(i);
                boolean on = "1".equals(b.optString("isforce")) || (mine == null ? "1".equals(b.optString("ischoose")) : mine.contains(b.optString("id")));
                out.put(new JSONObject(b.toString()).put("ischoose", on ? "1" : "0"));
            }
            return ok("box", out);
        });
        BackendServer.route("public/boxselect/boxselect", r -> {
            JSONObject me = Store.requireUser(r);
            if (me == null) return "{\"errorCode\":11}";
            for (String id : r.param("select").split(","))
                if (!id.isEmpty() && Store.find(rows("boxes"), "id", id) == null) return "{\"errorCode\":1}";
            me.put("boxselect", r.param("select"));
            return "{\"errorCode\":0}";
        });
        // GoodThingSnapNode: the flash sale of goods gid, held daily from starttime to endtime;
        // type 1 = not begun (time = seconds to the start), 2 = on (seconds to the end, 0 when over)
        BackendServer.route("idx:goods/get_inf_by_gid", r -> {
            JSONObject g = Store.find(rows("flashsale"), "gid", r.param("gid"));
            if (g == null) return "{\"error\":1}";
            long now = System.currentTimeMillis() / 1000, start = today(g.getString("starttime")), end = today(g.getString("endtime"));
            JSONObject l = new JSONObject().put("iscrazy", g.optInt("crazynum") > 0 ? 0 : 1).put("crazynum", g.optInt("crazynum"))
                    .put("starttime", start).put("endtime", end).put("thumb", g.optString("thumb"))
                    .put("type", now < start ? 1 : 2).put("time", now < start ? start - now : Math.max(0, end - now));
            return new JSONObject().put("error", 0).put("data", new JSONObject().put("lists", l)).toString();
        });
        // WojiaGongGaoNode: the newest notice ("news" hint) for the user's community codes
        BackendServer.route("public/hint/indexhintjson", r -> {
            List<JSONObject> hints = newest(NewsRoutes.byCodes(r, "hint"));
            return hints.isEmpty() ? "{\"errorCode\":0}" : ok("hint", hints.get(0));
        });
        // WoJiaLinLINode: the three newest board posts (type 0, not space-seed ones)
        BackendServer.route("public/said/firstjson", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject s : newest(Store.list("linju", "said"))) if (out.length() < 3 && "0".equals(s.optString("type"))) out.put(post(s));
            return ok("said", out);
        });
        // ConsulTingNode: the notices, 南京 news, my news and 资讯 items of the user's community codes,
        // newest first, dataSize a page; a row opens its item (sid) in the screen of its kind (stype)
        BackendServer.route("public/tophint/tophintpagejson", r -> {
            List<JSONObject> mine = new ArrayList<>();
            for (String[] k : NEWS) for (JSONObject n : newest(NewsRoutes.byCodes(r, k[0]))) mine.add(newsRow(n, k[1]));
            mine.sort(NEWEST);
            return ok("tophint", Store.page(new JSONArray(mine), r.num("currPage", 1), r.num("dataSize", 3)));
        });
        // WoJiaWoDeXiaoQuNode: the community's newest contact entry, newest neighbour, newest
        // 热点 (basetype 1) and 求助 (basetype 5) posts, and its name
        BackendServer.route("public/communication/mycommunicationjson", r -> {
            String codew = r.param("codew");
            JSONObject o = new JSONObject().put("errorCode", 0), newestUser = null;
            for (JSONObject c : newest(rows("contacts")))
                if (codew.equals(c.optString("codew")) && !o.has("communication")) o.put("communication", c);
            JSONArray users = Store.list("users", "users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                if (codew.equals(u.optString("codew")) && (newestUser == null || u.optInt("id") > newestUser.optInt("id"))) newestUser = u;
            }
            if (newestUser != null) o.put("name", newestUser.optString("wname")).put("user", new JSONObject().put("id", newestUser.opt("id"))
                    .put("nickname", newestUser.optString("nickname")).put("headpic", newestUser.optString("headpic"))
                    .put("sex", newestUser.optString("sex")).put("mn", newestUser.optString("mn")));
            for (JSONObject s : newest(Store.list("linju", "said"))) {
                String key = "1".equals(s.optString("basetype")) ? "said" : "5".equals(s.optString("basetype")) ? "help" : null;
                JSONObject p = post(s);
                if (key != null && !o.has(key) && codew.equals(s.optString("codew")))
                    o.put(key, new JSONObject().put("id", p.opt("id")).put("basetype", p.optString("basetype")).put("nickname", p.optString("nickname"))
                            .put("headpic", p.optString("headpic")).put("sex", p.optString("sex")).put("mn", p.optString("mn")));
            }
            return o.toString();
        });
        // WoJiaScoreNode: how many users the community has, the user's score, and that score as a
        // percent of the community's highest
        BackendServer.route("public/user/wholemessage", r -> {
            JSONObject me = Store.requireUser(r);
            if (me == null) return "{\"errorCode\":11}";
            JSONArray users = Store.list("users", "users");
            int count = 0, max = 0;
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                if (u.optString("codew").equals(me.optString("codew"))) { count++; max = Math.max(max, u.optInt("score")); }
            }
            return new JSONObject().put("errorCode", 0).put("count", count).put("score", me.optInt("score"))
                    .put("ratio", max == 0 ? 0 : me.optInt("score") * 100 / max).toString();
        });
        // WojiaQianDaoNode: sign in once a day for the seeded score; again the same day = errorCode 2
        BackendServer.route("public/sign/signjson", r -> {
            JSONObject me = Store.requireUser(r);
            if (me == null) return "{\"errorCode\":11}";
            String day = LocalDate.now().toString();
            JSONArray signs = rows("signs");
            for (int i = 0; i < signs.length(); i++)
                if (signs.getJSONObject(i).optString("uid").equals(me.optString("id")) && day.equals(signs.getJSONObject(i).optString("date")))
                    return "{\"errorCode\":2}";
            int score = Store.section("home").optInt("signscore");
            signs.put(new JSONObject().put("uid", me.optString("id")).put("date", day));
            me.put("score", me.optInt("score") + score);
            return new JSONObject().put("errorCode", 0).put("score", score).toString();
        });
        // UpImageViewNode: the home background photo (multipart id + pic[]); the stored file is served back
        BackendServer.route("public/user/androidbackimgjson", r -> {
            JSONObject me = Store.user(r.param("id"));
            if (me == null) return "{\"errorCode\":11}";
            if (r.files.isEmpty()) return "{\"errorCode\":1}";
            me.put("backimg", r.files.get(0).url);
            return ok("backimg", me.getString("backimg"));
        });
        // HomeYouHuiJuanNode: the first-login coupons (shop coupon kinds of the ids in firstcoupons), handed
        // to each user once: they go to the user's coupons (MycouponActivity)
        BackendServer.route("idx:coupon/firstLoginCoupon", r -> {
            JSONObject me = Store.requireUser(r);
            if (me == null) return "{\"error\":11}";
            JSONArray given = rows("coupongiven"), ids = rows("firstcoupons"), out = new JSONArray();
            for (int i = 0; i < given.length(); i++) if (given.optString(i).equals(me.optString("id"))) return "{\"error\":1}";
            given.put(me.optString("id"));
            for (int i = 0; i < ids.length(); i++) out.put(ShopRoutes.give(me, Store.find(ShopRoutes.list("coupons"), "id", ids.optString(i))));
            return new JSONObject().put("error", 0).put("data", out).toString();
        });
        // StartAdverNode: the splash ad
        BackendServer.route("public/adver/startadverandroidjson", r -> {
            JSONArray a = rows("startadver");
            return a.length() == 0 ? "{\"errorCode\":1}" : ok("adver", a.get(0));
        });
        // web pages the home opens (banners, 奉献): plain HTML of the stored page
        JSONArray pages = rows("pages");
        for (int i = 0; i < pages.length(); i++) {
            JSONObject p = pages.optJSONObject(i);
            BackendServer.route(p.optString("path"), r -> "<html><head><meta charset=\"utf-8\"><title>" + p.optString("title")
                    + "</title></head><body><h3>" + p.optString("title") + "</h3><p>" + p.optString("body") + "</p></body></html>");
        }
    }
}
