// Part of the backend stand-in (see BackendServer): routes of one app area.
// Shopping, services, home cleaning, coupons, orders and the payment notices ("shop" in the data file;
// the orders are kept in OrderRoutes' one list per kind). Orders keep the number, prices and coupon;
// they stay unpaid (status 0) until a payment notice with a success status and the amount due
// arrives, which marks them paid and their coupon used. Repair and laundry orders are paid here too.
// Also the server's clock and whether a flash sale (the home's "flashsale" rows) can be bought now.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

final class ShopRoutes {
    static void register() {
        // node/ViewpageTitleNode, AiLeHuoNode (by category, paged), BianLiShopAdverNode, SiGuanJiaShouYeNode
        BackendServer.route("idx:goods/goods_cate_list", r -> ok(new JSONObject().put("lists", list("cates"))));
        BackendServer.route("idx:goods/get_list_by_cateid", r -> ok(new JSONObject().put("lists",
                Store.page(where(list("goods"), "cateid", r.param("cateid")), r.num("page", 1), r.num("limit", 16)))));
        BackendServer.route("public/adver/goodsadverjson", r -> new JSONObject().put("errorCode", 0).put("adver", list("banners")).toString());
        // an item whose flash sale is on says iscrazy 2, so PaySiGuanJiaActivity checks its order (isok_order) first
        BackendServer.route("idx:goods/get_goods_info", r -> {
            JSONObject g = Store.find(list("goods"), "gid", r.param("gid"));
            return detail(g == null || !saleOn(g.optString("gid")) ? g : new JSONObject(g.toString()).put("iscrazy", 2));
        });
        // node/FuWuTimeNode: the server's clock (unix seconds, as the flash sale's times); IsQiangGouNode: 0 while
        // goods gid's flash sale is on, else 1
        BackendServer.route("idx:goods/getServerTime", r -> ok(Store.now()));
        BackendServer.route("idx:user/isok_goods", r -> saleOn(r.param("gid")) ? ok("") : err(1, ""));
        // node/DingDanIsIngNode: 0 while goods order ordernum is unpaid and its item's flash sale is on, else 1
        BackendServer.route("idx:user/isok_order", r -> {
            JSONObject o = Store.find(OrderRoutes.orders("goods"), "ordernum", r.param("ordernum"));
            return err(o != null && o.optInt("status") == 0 && saleOn(o.optString("gid")) ? 0 : 1, "");
        });
        // node/MoreShopsNode; the home cleaning service (SiGuanJiaShouYeNode, gid 0 = the first) and its hotline (JiaZhenPhoneNode)
        BackendServer.route("idx:services/get_services_list", r -> ok(new JSONObject().put("lists", list("services"))));
        BackendServer.route("idx:hkjz/get_hkjz_info", r -> detail(hkjz(r.param("gid"))));
        BackendServer.route("idx:hkjz/get_hkjz_tel", r -> ok(hkjz("0").optString("hotline")));
        // node/PayDefaultAdressNode (and CommitAdressNode): the user's default address, [] when none
        BackendServer.route("idx:user/get_default_address", r -> {
            JSONObject u = Store.requireUser(r), a = u == null ? null : address(u, "");
            return u == null ? err(11, "") : ok(a == null ? new JSONArray() : a);
        });
        // node/PaySiGuanJiaNode, PayJinPinServiceNode, YuYueJiaZhenNode: new orders
        BackendServer.route("idx:user/put_order", r -> putOrder(r, "goods", "gid", "gname", 1));
        BackendServer.route("idx:services/put_order", r -> putOrder(r, "services", "sid", "sname", 3));
        BackendServer.route("idx:hkjz/put_hkjz_common", ShopRoutes::putHkjz);
        // The notify URLs the pay screens hand to WeChat and to Alipay, per kind of order
        String[][] notify = {{"goods", "shequ/wxpay30/index.php", "idx:user/put_order_success_alipay"},
                {"services", "shequ/wxpay30/serviceindex.php", "idx:services/put_order_success_alipay"},
                {"hkjz", "shequ/wxpay30/hkjzindex.php", "idx:hkjz/pay_order_alipay"},
                {"wnx", "shequ/wxpay30/wnxindex.php", "idx:wnx/pay_wnxorder_alipay"},                 // PayMrOrderActivity
                {"laundry", "api/order/payweibackthreejson", "api/order/payzhibackjson"}};           // xiyi/PayActivity, PayZhiFuBaoActivity
        for (String[] n : notify) {
            BackendServer.route(n[1], r -> notify(r, n[0], false));
            BackendServer.route(n[2], r -> notify(r, n[0], true));
        }
        // node/GetcouponNode (coupons to take; a user's usable coupons for a service and amount),
        // CouponReceiveNode (take one), MyCouponNode (status 1 usable, 2 used; paged)
        BackendServer.route("idx:coupon/couponToAll", r -> {
            JSONArray out = new JSONArray(), all = list("coupons");
            for (int i = 0; i < all.length(); i++)
                if (open(all.getJSONObject(i))) out.put(all.getJSONObject(i));
            return ok(out);
        });
        BackendServer.route("idx:coupon/getAllCoupons", r -> {
            JSONObject u = Store.requireUser(r);
            if (u == null) return err(11, "");
            JSONArray out = new JSONArray();
            for (JSONObject uc : mine(u, 1))
                if (usable(uc, r.num("servicetype", 0), r.num("serviceid", 0), num(r.param("price")))) out.put(joined(uc));
            return ok(out);
        });
        BackendServer.route("idx:coupon/userCoupons", r -> {
            JSONObject u = Store.requireUser(r);
            if (u == null) return err(11, "");
            JSONArray rows = new JSONArray();
            for (JSONObject uc : mine(u, r.num("status", 1))) rows.put(joined(uc));
            int iPage = Math.max(1, r.num("page", 1)), iLimit = Math.max(1, r.num("limit", 15));
            return ok(new JSONObject().put("totalpage", (rows.length() + iLimit - 1) / iLimit).put("nowpage", iPage)
                    .put("lists", Store.page(rows, iPage, iLimit)));
        });
        BackendServer.route("idx:coupon/getCouponByClient", r -> {
            JSONObject u = Store.requireUser(r), c = Store.find(list("coupons"), "id", r.param("cid"));
            if (u == null) return err(11, "请先登录");
            if (c == null || !open(c)) return err(1, "优惠券已领完");
            for (JSONObject uc : mine(u, 0))
                if (c.getInt("isLimit") == 1 && uc.getInt("cid") == c.getInt("id")) return err(2, "您已领取过该优惠券");
            give(u, c).put("getNum", c.getInt("getNum") + 1);
            return new JSONObject().put("error", 0).put("msg", "领取成功").toString();
        });
    }

    static JSONArray list(String name) { return Store.list("shop", name); }

    static String ok(Object data) throws Exception { return new JSONObject().put("error", 0).put("data", data).toString(); }

    static String err(int code, String msg) throws Exception { return new JSONObject().put("error", code).put("msg", msg).put("data", "").toString(); }

    static String detail(JSONObject o) throws Exception { return o == null ? err(1, "") : ok(new JSONObject().put("lists", o)); }

    /** Whether goods gid has a flash sale that is on now (between today's starttime and endtime) with some left (crazynum). */
    static boolean saleOn(String gid) {
        JSONObject g = Store.find(Store.list("home", "flashsale"), "gid", gid);
        long lNow = (long) num(Store.now());
        return g != null && g.optInt("crazynum") > 0 && HomeRoutes.today(g.optString("starttime")) <= lNow
                && lNow <= HomeRoutes.today(g.optString("endtime"));
    }

    static double num(String s) {
        try { return Double.parseDouble(s.trim()); } catch (Exception e) { return 0; }
    }

    static JSONArray where(JSONArray rows, String field, String value) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++)
            if (rows.getJSONObject(i).optString(field).equals(value)) out.put(rows.get(i));
        return out;
    }

    static JSONObject hkjz(String gid) throws Exception {
        JSONObject h = Store.find(list("hkjz"), "gid", gid);
        return h != null || !"0".equals(gid) && !gid.isEmpty() ? h : list("hkjz").getJSONObject(0);
    }

    /** The user's address of that aid, or the default one when aid is "". */
    static JSONObject address(JSONObject u, String aid) throws Exception {
        JSONArray all = list("addresses");
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.getJSONObject(i);
            if (a.getInt("uid") == u.getInt("id") && (aid.isEmpty() ? a.getInt("isdefault") == 1 : aid.equals(a.optString("aid")))) return a;
        }
        return null;
    }

    /** A coupon kind that can still be taken. */
    static boolean open(JSONObject c) throws Exception {
        return c.getInt("getNum") < c.getInt("num") && num(c.getString("expireTime")) > num(Store.now());
    }

    /** The user's coupons: status 1 = usable (and not expired), 2 = used, 0 = all. */
    static java.util.List<JSONObject> mine(JSONObject u, int status) throws Exception {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        JSONArray all = list("usercoupons");
        for (int i = 0; i < all.length(); i++) {
            JSONObject uc = all.getJSONObject(i);
            boolean live = num(uc.getString("expireTime")) > num(Store.now());
            if (uc.getInt("uid") == u.getInt("id") && (status == 0 || uc.getInt("status") == status && (status != 1 || live)))
                out.add(uc);
        }
        return out;
    }

    /** Adds a coupon of kind c to the user's coupons; answers c. */
    static JSONObject give(JSONObject u, JSONObject c) throws Exception {
        list("usercoupons").put(new JSONObject().put("id", Store.nextId()).put("uid", u.get("id")).put("cid", c.get("id"))
                .put("time", Store.now()).put("expireTime", c.get("expireTime")).put("status", 1).put("usedTime", ""));
        return c;
    }

    /** A usable coupon of the user fits a service (type 0 = any) and an amount at or over its threshold. */
    static boolean usable(JSONObject uc, int servicetype, int serviceid, double amount) throws Exception {
        JSONObject c = Store.find(list("coupons"), "id", uc.optString("cid"));
        return c != null && (c.getInt("servicetype") == 0 || c.getInt("servicetype") == servicetype
                && (c.getInt("serviceid") == 0 || c.getInt("serviceid") == serviceid)) && num(c.getString("price")) <= amount + 0.001;
    }

    /** The user's coupon with the fields of its kind. */
    static JSONObject joined(JSONObject uc) throws Exception {
        JSONObject j = new JSONObject(Store.find(list("coupons"), "id", uc.optString("cid")).toString());
        for (String k : new String[] {"id", "uid", "cid", "time", "expireTime", "status", "usedTime"}) j.put(k, uc.get(k));
        return j;
    }

    /** A new unpaid order of the user, with the coupon cuid when it is usable for it; null when it is not. */
    static JSONObject order(Req r, JSONObject u, String kind, int servicetype, int serviceid, double total) throws Exception {
        JSONObject o = new JSONObject().put("oid", Store.nextId()).put("uid", u.get("id")).put("status", 0)
                .put("iscom", 0).put("otime", Store.now()).put("totalprice", total).put("cuid", "").put("cvalue", "0").put("cname", "");
        o.put("ordernum", Store.now() + o.get("oid"));
        String cuid = r.param("cuid");
        if (!cuid.isEmpty() && !"0".equals(cuid)) {
            JSONObject uc = Store.find(list("usercoupons"), "id", cuid);
            if (uc == null || uc.getInt("uid") != u.getInt("id") || uc.getInt("status") != 1 || !usable(uc, servicetype, serviceid, total))
                return null;
            JSONObject c = joined(uc);
            o.put("cuid", cuid).put("cvalue", c.get("value")).put("cname", c.get("name"));
        }
        OrderRoutes.orders(kind).put(o);
        return o;
    }

    static String putOrder(Req r, String kind, String key, String name, int servicetype) throws Exception {
        JSONObject u = Store.requireUser(r);
        if (u == null) return err(11, "");
        JSONObject item = Store.find(list(kind), key, r.param(key)), a = address(u, r.param("aid"));
        int iNum = r.num("num", 0);
        if (item == null || a == null || iNum < 1) return err(1, "");
        double price = num(item.getString("price"));
        JSONObject o = order(r, u, kind, servicetype, item.getInt(key), iNum * price);
        if (o == null) return err(1, "");
        o.put(key, item.get(key)).put(name, item.get(name)).put("thumb", item.get("thumb")).put("hotline", item.get("hotline"))
                .put("num", iNum).put("price", price).put("aid", a.get("aid")).put("address", a.get("address"))
                .put("uname", a.get("uname")).put("mobile", a.get("mobile"));
        return ok(new JSONObject().put("oid", o.get("oid")).put("ordernum", o.get("ordernum")));
    }

    /** A cleaning booking: a time to come in the future, an address of the user, the total of num people. */
    static String putHkjz(Req r) throws Exception {
        JSONObject u = Store.requireUser(r);
        if (u == null) return err(11, "");
        JSONObject h = hkjz("0"), a = address(u, r.param("aid"));
        int iNum = r.num("num", 0);
        long lStart = (long) num(r.param("stime")), lEnd = (long) num(r.param("etime"));
        double total = iNum * num(h.getString("price"));
        if (a == null || iNum < 1 || lStart <= num(Store.now()) || lEnd <= lStart || Math.abs(total - num(r.param("price"))) > 0.005)
            return err(1, "");
        JSONObject o = order(r, u, "hkjz", 2, h.getInt("gid"), total);
        if (o == null) return err(1, "");
        o.put("zjid", h.get("gid")).put("goodname", h.get("gname")).put("num", iNum).put("price", total)
                .put("stime", lStart).put("etime", lEnd).put("aid", a.get("aid")).put("address", a.get("address"))
                .put("mobile", r.param("mobile")).put("content", r.param("content"));
        return ok(new JSONObject().put("ordernum", o.get("ordernum")));
    }

    /**
     * A payment notice (WeChat posts total_fee in fen and result_code, Alipay yuan and trade_status) for an
     * order of the kind (a laundry order by its ocode). A success for the amount due pays the order; a
     * repair order has no amount due: the amount its user pays becomes its price. Any notice answers
     * the order's status (0 unpaid, 1 paid).
     */
    static String notify(Req r, String kind, boolean blAli) throws Exception {
        boolean blLaundry = kind.equals("laundry"), blRepair = kind.equals("wnx");
        JSONObject o = Store.find(OrderRoutes.orders(kind), blLaundry ? "ocode" : "ordernum", r.param("out_trade_no"));
        if (o == null) return err(1, "");
        long lFen = Math.round(num(r.param("total_fee")) * (blAli ? 100 : 1));
        long lDue = blRepair ? lFen
                : Math.round((blLaundry ? num(o.getString("pay")) : o.getDouble("totalprice") - num(o.getString("cvalue"))) * 100);
        boolean blPaid = blAli ? "TRADE_SUCCESS".equals(r.param("trade_status")) : "SUCCESS".equals(r.param("result_code"));
        if (blPaid && lFen > 0 && lFen == lDue && o.getInt("status") == 0) {
            o.put("status", 1).put("ptime", Store.now());
            if (blRepair) o.put("status_text", "已付款").put("price", String.format("%.2f", lFen / 100.0));
            JSONObject uc = Store.find(list("usercoupons"), "id", o.optString("cuid"));
            if (uc != null) uc.put("status", 2).put("usedTime", Store.now());
            String key = kind.equals("goods") ? "gid" : "sid";
            JSONObject item = kind.matches("goods|services") ? Store.find(list(kind), key, o.optString(key)) : null;
            if (item != null) item.put("sellnum", String.valueOf(item.getInt("sellnum") + o.getInt("num")));
        }
        return ok(new JSONObject().put("ordernum", o.get(blLaundry ? "ocode" : "ordernum")).put("status", o.get("status")));
    }
}
