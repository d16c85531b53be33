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
            return new JSONObject().put("errorCode", 0).put("msgcount", count(Store.list("houyuan", "msgs"), "touid", uid))
                    .put("zancount", count(Store.list("houyuan", "zans"), "touid", uid))
                    .put("comcount", count(Store.list("houyuan", "comments"), "touid", uid)).toString();
        });
        orders("idx:user/get_user_newordernum", "goods");      // 商城
        orders("idx:services/get_user_newordernum", "services"); // 精品服务
        orders("idx:wnx/get_wnxorder_num", "wnx");               // 万能修
        orders("idx:hkjz/get_hkjzorder_num", "hkjz");            // 宅洁士
        orders("idx:xyxc/get_xyxcorder_num", "xyxc");            // 洗车
        // 洗衣 (LhHouseApi), by account
        BackendServer.route("LhHouseApi/public/order/msgcountjson", r -> Store.userByAccount(r.param("account")) == null ? "{\"errorCode\":1}"
                : new JSONObject().put("errorCode", 0).put("msgcount", count(OrderRoutes.orders("laundry"), "account", r.param("account"))).toString());
    }

    /** A count of (Mr)DingDanTiShiNode: {"error":0,"data":n} for the uid, error 11 for no such user. */
    static void orders(String key, String kind) {
        BackendServer.route(key, r -> Store.user(r.param("uid")) == null ? "{\"error\":11}"
                : new JSONObject().put("error", 0).put("data", count(OrderRoutes.orders(kind), "uid", r.param("uid"))).toString());
    }

    /** The rows whose field is value and that are new (status 0 or none). */
    static int count(JSONArray a, String field, String value) {
        int n = 0;
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (value.equals(o.optString(field)) && "0".equals(o.optString("status", "0")))
                n++;
        }
        return n;
    }
}
