// Part of the backend stand-in (see BackendServer): accounts: login, SMS codes (answered in the reply,
// as there is no SMS here; kept in "users" codes), registering, a forgotten password, a new account
// phone, and the user's village (the "users" villages rows).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.ThreadLocalRandom;

final class UserRoutes {
    static final String[] CODES = {"codew", "codec", "codes", "codea", "cname", "wname"};

    static void register() {
        // node/UserLoginNode: account + pwd; errorCode 0 with ukey, user{} and codes{};
        // 1 = no such account, 2 = wrong password.
        BackendServer.route("public/user/loginjson", r -> {
            JSONObject u = Store.userByAccount(r.param("account"));
            if (u == null) return "{\"errorCode\":1}";
            if (!u.optString("pwd").equals(r.param("pwd"))) return "{\"errorCode\":2}";
            u.put("ukey", Store.newUkey());
            u.put("logintime", Store.now());
            JSONObject user = new JSONObject(u.toString());
            user.remove("ukey");
            return new JSONObject().put("errorCode", 0).put("ukey", u.getString("ukey")).put("user", user)
                    .put("codes", u.optString("codew").isEmpty() ? (Object) "" : codes(u)).toString();
        });

        // RegistCodeNode (call; 1 = registered already), YanMaYaZhenCodeNode (call + code; 1 = wrong code),
        // RegistjsonNode (account, pwd, nickname, vcode; 1 = wrong code, 2 = registered already): user{}
        BackendServer.route("public/user/registcodejson", r -> sendCode("regist", r.param("call"), false));
        BackendServer.route("public/user/checkcodejson",
                r -> "{\"errorCode\":" + (isCode("regist", r.param("call"), r.param("code")) ? 0 : 1) + "}");
        BackendServer.route("public/user/registjson", r -> {
            String phone = r.param("account");
            if (!isCode("regist", phone, r.param("vcode"))) return "{\"errorCode\":1}";
            if (Store.userByAccount(phone) != null) return "{\"errorCode\":2}";
            JSONObject u = new JSONObject().put("id", Store.nextId()).put("account", phone).put("pwd", r.param("pwd"))
                    .put("nickname", r.param("nickname")).put("sex", "0").put("score", 0).put("mn", 0).put("cdate", Store.now());
            for (String k : new String[] {"headpic", "sign", "backimg", "address", "email", "tname", "tcode"}) u.put(k, "");
            for (String k : CODES) u.put(k, "");
            Store.users().put(u);
            return new JSONObject().put("errorCode", 0).put("user", u).toString();
        });
        // BackPwdCodeJsonNode (call; 1 = no such account), BackPwdJsonNode (account, newpwd, vcode; 1 = wrong code)
        BackendServer.route("public/user/backpwdcodejson", r -> sendCode("backpwd", r.param("call"), true));
        BackendServer.route("public/user/backpwdjson", r -> {
            JSONObject u = Store.userByAccount(r.param("account"));
            if (u == null || !isCode("backpwd", r.param("account"), r.param("vcode"))) return "{\"errorCode\":1}";
            u.put("pwd", r.param("newpwd"));
            return "{\"errorCode\":0}";
        });
        // EditAccountCodeJsonNode (newaccount; 1 = taken), CommitMessageNode.RequestAccount (newaccount, id,
        // code; 1 = wrong code, 11 = unknown user)
        BackendServer.route("public/user/editaccountcodejson", r -> sendCode("account", r.param("newaccount"), false));
        BackendServer.route("public/user/editaccountjson", r -> {
            JSONObject u = Store.user(r.param("id"));
            if (u == null) return "{\"errorCode\":11,\"score\":0}";
            if (!isCode("account", r.param("newaccount"), r.param("code"))) return "{\"errorCode\":1,\"score\":0}";
            u.put("account", r.param("newaccount"));
            return "{\"errorCode\":0,\"score\":0}";
        });

        // UpDcodesJsonNoNode: a village code's codes{}; UpDcodesJsonNode (id, codew): the user moves there.
        // 1 = no such village, 11 = unknown user
        BackendServer.route("public/user/getcodesjson", r -> {
            JSONObject v = Store.find(Store.list("users", "villages"), "codew", r.param("codew"));
            return v == null ? "{\"errorCode\":1,\"codes\":\"\"}" : new JSONObject().put("errorCode", 0).put("codes", codes(v)).toString();
        });
        BackendServer.route("public/user/updcodesjson", r -> {
            JSONObject u = Store.user(r.param("id")), v = Store.find(Store.list("users", "villages"), "codew", r.param("codew"));
            if (u == null) return "{\"errorCode\":11}";
            if (v == null) return "{\"errorCode\":1}";
            for (String k : CODES) u.put(k, v.optString(k));
            return new JSONObject().put("errorCode", 0).put("mn", u.optInt("mn")).put("codes", codes(u)).toString();
        });
    }

    /** The village fields (CODES) of a user or village row. */
    static JSONObject codes(JSONObject o) throws Exception {
        JSONObject codes = new JSONObject();
        for (String k : CODES) codes.put(k, o.optString(k));
        return codes;
    }

    /** A fresh code of kind for phone, replacing the last one; 1 when the phone's account exists and must not, or the reverse. */
    static String sendCode(String kind, String phone, boolean registered) throws Exception {
        if ((Store.userByAccount(phone) != null) != registered) return "{\"errorCode\":1}";
        JSONArray a = Store.list("users", "codes");
        for (int i = a.length() - 1; i >= 0; i--)
            if (a.getJSONObject(i).optString("kind").equals(kind) && a.getJSONObject(i).optString("call").equals(phone)) a.remove(i);
        String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
        a.put(new JSONObject().put("kind", kind).put("call", phone).put("code", code));
        return new JSONObject().put("errorCode", 0).put("code", code).toString();
    }

    /** Whether code is the last code of kind sent to phone. */
    static boolean isCode(String kind, String phone, String code) {
        JSONArray a = Store.list("users", "codes");
        for (int i = 0; i < a.length(); i++) {
            JSONObject c = a.optJSONObject(i);
            if (c.optString("kind").equals(kind) && c.optString("call").equals(phone) && c.optString("code").equals(code)) return true;
        }
        return false;
    }

    /** The user the request acts for (see Store.requireUser); null means answer errorCode 11. */
    static JSONObject requireUser(Req r) { return Store.requireUser(r); }
}
