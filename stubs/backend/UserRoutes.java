// Part of the backend stand-in (see BackendServer): accounts and login.
package backend;

import org.json.JSONObject;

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
            JSONObject codes = new JSONObject();
            for (String k : CODES) codes.put(k, u.optString(k));
            return new JSONObject().put("errorCode", 0).put("ukey", u.getString("ukey")).put("user", user)
                    .put("codes", u.optString("codew").isEmpty() ? (Object) "" : codes).toString();
        });
    }

    /** The user the request acts for (see Store.requireUser); null means answer errorCode 11. */
    static JSONObject requireUser(Req r) { return Store.requireUser(r); }
}
