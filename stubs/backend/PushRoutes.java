// Part of the backend stand-in (see BackendServer): the push server (PushServer) and the heartbeat's
// requests (service.HeartBeatThread): the user's new messages and new orders of each kind, counted from
// the rows the other modules keep. An order is new while its status is 0 (just placed).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

final class PushRoutes {
    static void register() {
        PushServer.start();
        // 后院: personal messages not yet read, likes and comments to the user (both cleared once seen)
        BackendServer.route("public/user/msgcountjson", r -> {
            String uid = r.param("uid");
            if (Store.user(uid) == null) return "{\"errorCode\":11}";
            return new JSONObject().put("errorCode", 0).put("msgcount", count("houyuan", "msgs", "touid", uid, null))
                    .put("zancount", count("houyuan", "zans", "touid", uid, null))
                    .put("comcount", count("houyuan", "comments", "touid", uid, null)).toString();
        });
        orders("idx:user/get_user_newordernum", "shop", "orders", "goods");     // 商城
        orders("idx:services/get_user_newordernum", "orders", "services", null); // 精品服务
        orders("idx:wnx/get_wnxorder_num", "orders", "wnx", null);               // 万能修
        orders("idx:hkjz/get_hkjzorder_num", "orders", "hkjz", null);            // 宅洁士
        orders("idx:xyxc/get_xyxcorder_num", "orders", "xyxc", null);            // 洗车
        // 洗衣 (LhHouseApi), by account
        BackendServer.route("LhHouseApi/public/order/msgcountjson", r -> Store.userByAccount(r.param("account")) == null ? "{\"errorCode\":1}"
                : new JSONObject().put("errorCode", 0).put("msgcount", count("orders", "laundry", "account", r.param("account"), null)).toString());
    }

    /** A count of (Mr)DingDanTiShiNode: {"error":0,"data":n} for the uid, error 11 for no such user. */
    static void orders(String key, String module, String list, String kind) {
        BackendServer.route(key, r -> Store.user(r.param("uid")) == null ? "{\"error\":11}"
                : new JSONObject().put("error", 0).put("data", count(module, list, "uid", r.param("uid"), kind)).toString());
    }

    /** The rows of a module's list whose field is value, new (status 0 or none) and, when given, of that kind. */
    static int count(String module, String list, String field, String value, String kind) {
        JSONArray a = Store.list(module, list);
        int n = 0;
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (value.equals(o.optString(field)) && "0".equals(o.optString("status", "0")) && (kind == null || kind.equals(o.optString("kind"))))
                n++;
        }
        return n;
    }
}
