// Part of the backend stand-in (see BackendServer): votes and their sign-ups, legal help (lawyers,
// questions and their answers), complaints, green-home articles, their likes, comments and reports,
// convenience services, guides (办事指南). Rows live in the "service" section of the data file.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static backend.NewsRoutes.now;
import static backend.NewsRoutes.ok;
import static backend.NewsRoutes.writer;

final class ServiceRoutes {
    static final String S = "service";

    static void register() {
        // VoteTopsNode: a vote's header and the fields of its sign-up form
        BackendServer.route("idx:contribute/get_fields_by_id", r -> {
            JSONObject v = row("votes", r.param("id"));
            return v == null ? error(1, "投票不存在") : idx(0, "").put("data", v).toString();
        });
        // VoteToolNode: a vote's entries, most votes first (the ranking), a page at a time
        BackendServer.route("idx:contribute/get_lists_by_typeid", r -> {
            List<JSONObject> l = list(rows("entries", "typeid", r.param("id"), false));
            l.sort((a, b) -> b.optInt("zan") - a.optInt("zan"));
            return idx(0, "").put("data", new JSONObject().put("lists", Store.page(new JSONArray(l), r.num("page", 1), r.num("limit", 6)))).toString();
        });
        // VoteZanNode: a user votes for an entry once (error 1 after that, 11 unknown user)
        BackendServer.route("idx:contribute/form_zan", r -> {
            JSONObject u = Store.requireUser(r), e = row("entries", r.param("eid"));
            if (u == null) return error(11, "请先登录");
            if (e == null) return error(1, "作品不存在");
            if (!likeOnce("votezans", e.optString("id"), u.optString("id"))) return error(1, "您已经投过票了");
            e.put("zan", e.optInt("zan") + 1);
            return error(0, "投票成功");
        });
        // MultiFileFormSubmit's upload of one sign-up picture: the stored picture's id
        BackendServer.route("idx:contribute/put_android_att", r -> {
            if (Store.requireUser(r) == null) return error(11, "请先登录");
            return r.files.isEmpty() ? error(1, "没有图片") : idx(0, "").put("imgid", Integer.parseInt(r.files.get(0).id)).toString();
        });
        // ParticipateActivity's form: each field the vote asks for and the text are required;
        // imgids are the uploaded pictures
        BackendServer.route("idx:contribute/put_android", r -> {
            JSONObject u = Store.requireUser(r), v = row("votes", r.param("id"));
            if (u == null) return error(11, "请先登录");
            if (v == null) return error(1, "投票不存在");
            JSONObject e = new JSONObject().put("id", Store.nextId()).put("typeid", v.optString("id")).put("userid", u.optString("id"))
                    .put("time", Store.now()).put("isok", "1").put("shuser", "").put("type", v.optString("id")).put("zan", 0);
            for (int i = 1; i <= 6; i++) {
                String f = v.getJSONObject("fields").optString("title" + i);
                if (!f.isEmpty() && r.param("title" + i).trim().isEmpty()) return error(1, f + "不能为空");
                e.put("title" + i, r.param("title" + i));
            }
            if (r.param("content1").trim().isEmpty()) return error(1, "内容不能为空");
            StringBuilder pics = new StringBuilder();
            for (String id : r.param("imgids").split(","))
                if (Store.file(id) != null) pics.append(pics.length() > 0 ? "," : "").append("http://files.example/files/").append(id).append(".jpg");
            Store.list(S, "entries").put(e.put("content1", r.param("content1")).put("content2", "").put("filepath", pics.toString()));
            return error(0, "报名成功");
        });

        // FalvHelplszxNodelist: the lawyers
        BackendServer.route("public/lawyer/lawyerlistjson", r -> ok().put("lawyers",
                Store.page(Store.list(S, "lawyers"), r.num("currPage", 1), r.num("dataSize", 10))).toString());
        // FaLvHelpTiWenNode, and FaLvHelpLSTiWenNode with lid (a listed lawyer): a question waiting
        // for its answer; 11 unknown user, 1 no text or no such lawyer
        BackendServer.route("public/quiz/addquizjson", r -> {
            JSONObject u = Store.requireUser(r);
            String info = r.param("info").trim(), lid = r.param("lid");
            if (u == null) return code(11);
            if (info.isEmpty() || !lid.isEmpty() && row("lawyers", lid) == null) return code(1);
            Store.list(S, "quiz").put(new JSONObject().put("id", Store.nextId()).put("uid", u.optString("id")).put("lid", lid)
                    .put("title", info.length() > 20 ? info.substring(0, 20) : info).put("info", info)
                    .put("answer", "").put("cdate", now()).put("adate", "").put("status", "0"));
            return ok().put("status", "0").toString();
        });
        // FalvHelpyzjlNodelist: a user's questions, newest first
        BackendServer.route("public/quiz/listbyidjson", r -> Store.user(r.param("id")) == null ? code(11) : ok().put("quizlist",
                Store.page(rows("quiz", "uid", r.param("id"), true), r.num("currPage", 1), r.num("dataSize", 10))).toString());
        // FalvHelpyzjlNode: one question with its answer and the lawyer's name and picture
        BackendServer.route("public/quiz/detailbyidjson", r -> {
            JSONObject q = row("quiz", r.param("id"));
            if (q == null) return code(1);
            JSONObject l = row("lawyers", q.optString("lid"));
            return ok().put("quiz", new JSONObject(q.toString()).put("lname", l == null ? "" : l.optString("lname"))
                    .put("hicon", l == null ? "" : l.optString("hicon"))).toString();
        });

        // LongHuComplaintNode: the complaints, a page at a time
        BackendServer.route("public/complaints/compjson", r -> {
            JSONArray all = Store.list(S, "complaints");
            int size = Math.max(r.num("pageSize", 10), 1);
            return ok().put("currPage", r.num("currPage", 1)).put("pageCount", (all.length() + size - 1) / size)
                    .put("comp", Store.page(all, r.num("currPage", 1), size)).toString();
        });
        // LongHuComplaintErrorNode: a user files a complaint (a title and the text); it heads the list
        BackendServer.route("public/complaints/addcompjson", r -> {
            JSONObject u = Store.requireUser(r);
            if (u == null) return code(11);
            if (r.param("title").trim().isEmpty() || r.param("info").trim().isEmpty()) return code(1);
            JSONObject c = new JSONObject().put("id", Store.nextId()).put("uid", u.optString("id")).put("cdate", now())
                    .put("status", "0").put("check", "1").put("replies", new JSONArray());
            for (String k : new String[] {"cid", "type", "title", "info", "uname", "call"}) c.put(k, r.param(k));
            JSONArray all = Store.list(S, "complaints"), l = new JSONArray().put(c);
            for (int i = 0; i < all.length(); i++) l.put(all.get(i));
            Store.put(Store.section(S), "complaints", l);
            return ok().put("id", c.get("id")).toString();
        });
        // ComplainContentNode: one complaint and the replies to it
        BackendServer.route("public/complaints/compitemjson", r -> {
            JSONObject c = row("complaints", r.param("id"));
            if (c == null) return code(1);
            JSONObject comp = new JSONObject(c.toString());
            JSONArray replies = (JSONArray) comp.remove("replies");
            return ok().put("comp", comp.put("comcount", String.valueOf(replies.length()))).put("compcom", replies).toString();
        });

        // GreenHomeNode: the green-home articles, a page at a time, with their like and comment counts
        BackendServer.route("idx:sqcomment/mylist", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject a : list(Store.list(S, "greenhome")))
                out.put(new JSONObject().put("id", a.opt("id")).put("title", a.optString("title")).put("description", a.optString("description"))
                        .put("thumb", a.optString("thumb")).put("inputtime", a.optString("inputtime")).put("zannum", rows("ghzans", "eid", a.optString("id"), false).length())
                        .put("commentnum", rows("ghcomments", "eid", a.optString("id"), false).length()));
            return idx(0, "").put("adver", new JSONArray()).put("data", pages(out, r)).toString();
        });
        // CommentGreenHomeNode: an article's comments, newest first, with the writer's name and picture
        BackendServer.route("idx:sqcomment/commentlist", r -> {
            JSONObject a = row("greenhome", r.param("id"));
            JSONArray l = rows("ghcomments", "eid", r.param("id"), true), out = new JSONArray();
            for (int i = 0; i < l.length(); i++) {
                JSONObject c = new JSONObject(l.getJSONObject(i).toString());
                out.put(writer(c, Store.user(c.optString("uid"))).put("title", a == null ? "" : a.optString("title")));
            }
            return idx(0, "").put("data", pages(out, r)).toString();
        });
        // CommentWriteGreenHomeNode: a comment on an article
        BackendServer.route("idx:sqcomment/get_comment", r -> {
            JSONObject u = Store.requireUser(r), a = row("greenhome", r.param("id"));
            if (u == null) return error(11, "请先登录");
            if (a == null || r.param("content").trim().isEmpty()) return error(1, "评论失败");
            Store.list(S, "ghcomments").put(new JSONObject().put("id", Store.nextId()).put("eid", a.getInt("id")).put("status", 1)
                    .put("time", Long.parseLong(Store.now())).put("content", r.param("content")).put("uid", u.getInt("id")));
            return error(0, "评论成功");
        });
        // GreenHomeReportNode: a comment reported (errorCode 1 when there is no such comment)
        BackendServer.route("idx:sqcomment/jubao", r -> {
            if (row("ghcomments", r.param("id")) == null) return code(1);
            Store.list(S, "ghreports").put(new JSONObject().put("cid", r.param("id")).put("cdate", now()));
            return code(0);
        });

        // GreenHomeZanNode: a user likes an article once; HuanBaoJiaNode: the article with its comment and like counts
        BackendServer.route("idx:sqcomment/get_zan", r -> {
            JSONObject u = Store.requireUser(r), a = row("greenhome", r.param("id"));
            if (u == null) return error(11, "请先登录");
            if (a == null) return error(1, "文章不存在");
            return likeOnce("ghzans", a.optString("id"), u.optString("id")) ? error(0, "点赞成功") : error(1, "您已经赞过了");
        });
        BackendServer.route("idx:sqcomment/zan_comment_num", r -> {
            JSONObject a = row("greenhome", r.param("id"));
            if (a == null) return error(1, "文章不存在");
            return idx(0, "").put("data", new JSONArray().put(new JSONObject().put("title", a.optString("title"))
                    .put("thumb", a.optString("thumb")).put("content", a.optString("content"))
                    .put("commentnum", rows("ghcomments", "eid", a.optString("id"), false).length())
                    .put("zannum", rows("ghzans", "eid", a.optString("id"), false).length()))).toString();
        });

        // AiSheQuBSZNNodelist: the 办事指南 guides of the user's codes (ccode "" = everyone's) and the list's
        // banners; AiSheQuBSZNNode: one guide
        BackendServer.route("public/office/officejson", r -> ok().put("adver", Store.list(S, "officeadver")).put("office",
                Store.page(NewsRoutes.byCodes(r, Store.list(S, "office")), r.num("currPage", 1), r.num("pageSize", 15))).toString());
        BackendServer.route("public/office/officeitemjson", r -> {
            JSONObject o = row("office", r.param("id"));
            return o == null ? code(1) : ok().put("office", o).toString();
        });

        // AiSheQuBMFWNode: one convenience service
        BackendServer.route("public/servicebm/servicebmjson", r -> {
            JSONObject s = row("servicebm", r.param("id"));
            return s == null ? code(1) : ok().put("servicebm", s).toString();
        });
        // AiSheQuBMFWNodelist, BianMinFuNode: the convenience services of the user's community (codec)
        // for its 小区 (codew) or for all of them (no codew), a page at a time
        BackendServer.route("public/servicebm/servicebmpagejson", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject s : list(Store.list(S, "servicebm")))
                if (s.optString("codec").equals(r.param("codec")) && (s.optString("codew").isEmpty() || s.optString("codew").equals(r.param("codew"))))
                    out.put(new JSONObject().put("id", s.opt("id")).put("title", s.optString("title")).put("piclittle", s.optString("piclittle")));
            return ok().put("servicebm", Store.page(out, r.num("currPage", 1), r.num("dataSize", 10))).toString();
        });
    }

    static String code(int c) { return "{\"errorCode\":" + c + "}"; }

    /** The reply shape of the shequ/index.php actions: error and msg. */
    static JSONObject idx(int c, String msg) { return Store.put(Store.put(new JSONObject(), "error", c), "msg", msg); }

    static String error(int c, String msg) { return idx(c, msg).toString(); }

    /** Records uid's like of eid in the list once; false when uid liked it before. */
    static boolean likeOnce(String list, String eid, String uid) throws Exception {
        JSONArray l = rows(list, "eid", eid, false);
        for (int i = 0; i < l.length(); i++) if (uid.equals(l.getJSONObject(i).optString("uid"))) return false;
        Store.list(S, list).put(new JSONObject().put("eid", eid).put("uid", uid));
        return true;
    }

    /** One page (page, limit) of the shequ/index.php lists: totalpage, nowpage and the page's lists. */
    static JSONObject pages(JSONArray all, Req r) {
        int size = Math.max(r.num("limit", 15), 1);
        JSONObject o = Store.put(new JSONObject(), "totalpage", (all.length() + size - 1) / size);
        return Store.put(Store.put(o, "nowpage", r.num("page", 1)), "lists", Store.page(all, r.num("page", 1), size));
    }

    static JSONObject row(String list, String id) { return Store.find(Store.list(S, list), "id", id); }

    /** The rows of a list whose field equals value, in stored order or newest (last stored) first. */
    static JSONArray rows(String list, String field, String value, boolean newestFirst) {
        JSONArray all = Store.list(S, list), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.optJSONObject(i);
            if (value.equals(o.optString(field))) out.put(o);
        }
        if (!newestFirst) return out;
        List<JSONObject> l = list(out);
        Collections.reverse(l);
        return new JSONArray(l);
    }

    static List<JSONObject> list(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.optJSONObject(i));
        return l;
    }
}
