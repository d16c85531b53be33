// Part of the backend stand-in (see BackendServer): routes of one app area: the user's orders of
// cleaning (hkjz), services, repair (wnx), car wash (xyxc) and laundry (LhHouseApi), their lists by
// state and details, booking, cancelling, refund requests, ratings, cash payments and laundry paid
// otherwise. Each kind of order (goods, services, hkjz, wnx, xyxc, laundry) has one list in the data
// file's "orders" section (orders(kind)): the booking routes (here and ShopRoutes), the payment
// notices (ShopRoutes) and the lists use it.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

final class OrderRoutes {
    static final String[] CATS = {"cloth", "down", "shuoes", "towel", "bag", "other"};
    static final String[] HKJZ_STATUS = {"待付款", "待服务", "已完成", "已完成"};

    static void register() {
        // 宅洁士 orders: type 1 unpaid (status 0), 2 to serve (1), 3 done (2, 3)
        BackendServer.route("idx:hkjz/get_hkjzorder_list", r -> list(r, "hkjz", "uid", pick(r.param("type"), "1", "0", "2", "1", "3", "23")));
        BackendServer.route("idx:hkjz/get_hkjzorder_detail", r -> detail(r, "hkjz"));
        BackendServer.route("idx:hkjz/delete_order", r -> remove(r, "hkjz"));
        // 精品服务 orders: type 1 paid (status 1, 2), 2 unpaid (0), 3 refund (3, 4, 5)
        BackendServer.route("idx:services/get_order_list", r -> list(r, "services", "uid", pick(r.param("type"), "1", "12", "2", "0", "3", "345")));
        BackendServer.route("idx:services/get_order_detail", r -> detail(r, "services"));
        BackendServer.route("idx:services/delete_order", r -> {   // the app sends no uid here
            JSONObject o = Store.find(orders("services"), "ordernum", r.param("ordernum"));
            return o != null && "0".equals(o.optString("status")) ? drop("services", o) : err(1);
        });
        BackendServer.route("idx:services/put_order_refund", r -> {
            JSONObject o = mine(r, "services");
            if (o == null) return Store.requireUser(r) == null ? err(11) : msg(1, "订单不存在");
            if (r.param("reason").trim().isEmpty()) return msg(2, "请填写退款原因");
            if (!o.optString("status").matches("[12]")) return msg(1, "该订单不能申请退款");
            o.put("status", "3").put("reason", r.param("reason"));
            return msg(0, "退款申请已提交");
        });
        // 商品 orders (HouYuanGoodOrdersListNode): type 1 unpaid (status 0), 2 paid (1)
        BackendServer.route("idx:user/get_order_list", r -> list(r, "goods", "uid", pick(r.param("type"), "1", "0", "2", "1")));
        // rating (AssessNode): a done service order, by the rater's account
        BackendServer.route("LhHouseApi/public/ordercomment/addcommentjson", r -> {
            JSONObject u = Store.userByAccount(r.param("account"));
            int level = r.num("level", 0);
            if (u == null || level < 1 || level > 5) return code(1);
            JSONObject o = Store.find(orders("services"), "ordernum", r.param("ocode"));
            if (o == null || !u.optString("id").equals(o.optString("uid")) || !"2".equals(o.optString("status"))) return code(2);
            if (!"0".equals(o.optString("iscom"))) return code(3);
            o.put("iscom", "1");
            rows("comments").put(new JSONObject().put("account", u.optString("account")).put("ocode", o.optString("ordernum"))
                    .put("note", r.param("note")).put("level", level).put("cdate", Store.now()).put("status", "0"));
            return code(0);
        });

        // 万能修: booking, list (type 1 in hand: status 0, 1; type 2 done: 2), cancel, cash paid
        BackendServer.route("public/adver/wanadverjson", r -> new JSONObject().put("errorCode", 0).put("adver", rows("wnxadver")).toString());
        BackendServer.route("idx:wnx/put_wnx_common", r -> {
            JSONObject u = Store.requireUser(r);
            if (u == null) return err(11);
            if (blank(r, "address", "mobile", "stime", "content")) return err(1);
            return add(u, "wnx", "WX", new JSONObject().put("stime", r.param("stime")).put("address", r.param("address"))
                    .put("phone", r.param("mobile")).put("content", r.param("content")).put("status", "0")
                    .put("status_text", "待服务").put("price", "0"));
        });
        BackendServer.route("idx:wnx/get_wnxorder_detail", r -> detail(r, "wnx"));   // MrOrderNode
        BackendServer.route("idx:wnx/get_wnxorder_list", r -> list(r, "wnx", "uid", pick(r.param("type"), "1", "01", "2", "2")));
        BackendServer.route("idx:wnx/delete_wnxorder", r -> remove(r, "wnx"));
        BackendServer.route("idx:wnx/pay_cash", r -> {
            JSONObject o = mine(r, "wnx");
            if (o == null) return err(Store.requireUser(r) == null ? 11 : 1);
            double price;
            try { price = Double.parseDouble(r.param("price")); } catch (NumberFormatException e) { price = 0; }
            if (price <= 0 || !"0".equals(o.optString("status"))) return err(1);
            o.put("status", "1").put("status_text", "现金已付，待确认").put("price", String.format("%.2f", price));
            return err(0);
        });

        // 洗车: types and prices, service areas, booking (the price must be one of the types'), list
        BackendServer.route("idx:xyxc/get_xyxc_type", r -> lists(rows("xyxctype")));
        BackendServer.route("idx:xyxc/get_xyxc_area", r -> lists(rows("xyxcarea")));
        BackendServer.route("idx:xyxc/put_xyxc_common", r -> {
            JSONObject u = Store.requireUser(r);
            if (u == null) return err(11);
            JSONObject type = Store.find(rows("xyxctype"), "price", r.param("price"));
            if (type == null || blank(r, "address", "mobile", "platenum", "workdate", "slot")) return err(1);
            JSONObject o = new JSONObject().put("xctype", type.optString("name")).put("status", "0").put("status_text", "待服务");
            for (String k : new String[] {"address", "mobile", "platenum", "workdate", "slot", "price"}) o.put(k, r.param(k));
            return add(u, "xyxc", "XC", o);
        });
        BackendServer.route("idx:xyxc/get_xyxcorder_list", r -> list(r, "xyxc", "uid", pick(r.param("type"), "1", "0", "2", "12")));
        BackendServer.route("idx:xyxc/get_xyxcorder_detail", r -> detail(r, "xyxc"));   // OrderYiXiCheDetailNode

        // 洗衣 (LhHouseApi): areas, clothes and prices, orders by account (on: status 0 unpaid, 1 paid;
        // end: 2 done, 3 cancelled), cancel by id
        BackendServer.route("LhHouseApi/public/area/areajson", r -> new JSONObject().put("errorCode", 0).put("area", rows("lharea")).toString());
        BackendServer.route("LhHouseApi/public/index/indexjson", r -> {
            JSONObject out = new JSONObject().put("errorCode", 0);
            for (String c : CATS) out.put(c, byType(c));
            return out.toString();
        });
        BackendServer.route("LhHouseApi/public/order/addorderjson", r -> laundryOrder(r));
        BackendServer.route("LhHouseApi/public/order/onorderjson", r -> list(r, "laundry", "account", "01"));
        BackendServer.route("LhHouseApi/public/order/endorderjson", r -> list(r, "laundry", "account", "23"));
        // PayNode: a laundry order paid otherwise (RequestOther: its pay, status 1) or its add-on fee paid
        // (RequestAdd: padd, pstatus 1); 1 = no such order, 2 = not the amount due, 3 = nothing left to pay
        BackendServer.route("LhHouseApi/public/user/paybyotherjson", r -> payLaundry(r, "pay", "status"));
        BackendServer.route("LhHouseApi/public/user/payaddbyotherjson", r -> payLaundry(r, "padd", "pstatus"));
        // PayZhiFuBaoActivity's add-on mode: Alipay's notice for a laundry order's add-on fee, found by its addocode
        BackendServer.route("api/order/addpayzhibackjson", r -> {
            JSONObject o = Store.find(orders("laundry"), "addocode", r.param("out_trade_no"));
            if (o == null) return code(1);
            double due = o.optDouble("padd", 0);
            if (due <= 0 || !"0".equals(o.optString("pstatus")) || !"TRADE_SUCCESS".equals(r.param("trade_status"))
                    || Math.abs(due - ShopRoutes.num(r.param("total_fee"))) > 0.005) return code(3);
            o.put("pstatus", "1");
            return code(0);
        });
        BackendServer.route("LhHouseApi/public/order/exitorderjson", r -> {
            JSONObject o = Store.find(orders("laundry"), "id", r.param("id"));
            if (o == null || !"0".equals(o.optString("status"))) return code(1);
            o.put("status", "3");
            return code(0);
        });
    }

    static JSONArray rows(String name) { return Store.list("orders", name); }

    /** The one list of the orders of a kind, oldest first. */
    static JSONArray orders(String kind) { return rows(kind); }

    static String err(int e) { return "{\"error\":" + e + "}"; }

    static String code(int e) { return "{\"errorCode\":" + e + "}"; }

    static String msg(int e, String m) throws Exception { return new JSONObject().put("error", e).put("msg", m).toString(); }

    static String lists(JSONArray a) throws Exception {
        return new JSONObject().put("error", 0).put("data", new JSONObject().put("lists", a)).toString();
    }

    /** The statuses listed for a type code: pairs of (type, statuses); an unknown type lists none. */
    static String pick(String type, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) if (pairs[i].equals(type)) return pairs[i + 1];
        return "";
    }

    static boolean blank(Req r, String... keys) {
        for (String k : keys) if (r.param(k).trim().isEmpty()) return true;
        return false;
    }

    /**
     * One page of the owner's orders whose one-character status is in statuses, newest first. The
     * owner is the user of uid (answer 11 when unknown) or the account (laundry, answer errorCode 1).
     */
    static String list(Req r, String name, String owner, String statuses) throws Exception {
        JSONObject u = owner.equals("uid") ? Store.requireUser(r) : Store.userByAccount(r.param("account"));
        boolean lh = owner.equals("account");
        if (u == null) return lh ? code(1) : err(11);
        JSONArray all = orders(name), out = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject o = all.getJSONObject(i);
            String s = o.optString("status");
            if (name.equals("hkjz") && "0123".contains(s) && s.length() == 1) o.put("statusmsg", HKJZ_STATUS[s.charAt(0) - '0']);
            if (u.optString(lh ? "account" : "id").equals(o.optString(owner)) && s.length() == 1 && statuses.contains(s)) out.put(o);
        }
        if (lh) return new JSONObject().put("errorCode", 0).put("order", Store.page(out, r.num("currPage", 1), r.num("dataSize", 15))).toString();
        return lists(Store.page(out, r.num("page", 1), r.num("limit", 15)));
    }

    /** The request user's order of that number, or null. */
    static JSONObject mine(Req r, String name) {
        JSONObject u = Store.requireUser(r), o = Store.find(orders(name), "ordernum", r.param("ordernum"));
        return u != null && o != null && u.optString("id").equals(o.optString("uid")) ? o : null;
    }

    /** One order; a cleaning order also gets its coupon's name and the price after the coupon. */
    static String detail(Req r, String name) throws Exception {
        JSONObject o = mine(r, name);
        if (o == null) return err(Store.requireUser(r) == null ? 11 : 1);
        o = new JSONObject(o.toString());
        double cvalue = o.optDouble("cvalue", 0);
        if (name.equals("hkjz"))
            o.put("coupon", o.optString("cname")).put("couponprice", cvalue > 0 ? String.format("%.2f", o.getDouble("price") - cvalue) : "0");
        return new JSONObject().put("error", 0).put("data", o).toString();
    }

    /** Cancels (removes) the user's unpaid order. */
    static String remove(Req r, String name) throws Exception {
        JSONObject o = mine(r, name);
        if (o == null) return err(Store.requireUser(r) == null ? 11 : 1);
        return "0".equals(o.optString("status")) ? drop(name, o) : err(1);
    }

    /** Removes the order from its list. */
    static String drop(String name, JSONObject o) {
        JSONArray a = orders(name);
        for (int i = 0; i < a.length(); i++) if (a.opt(i) == o) { a.remove(i); break; }
        return err(0);
    }

    static String add(JSONObject u, String name, String prefix, JSONObject o) throws Exception {
        String num = prefix + Store.nextId();
        orders(name).put(o.put("uid", u.optString("id")).put("ordernum", num).put("otime", Store.now()));
        return new JSONObject().put("error", 0).put("data", new JSONObject().put("ordernum", num)).toString();
    }

    static String payLaundry(Req r, String amount, String status) throws Exception {
        JSONObject o = Store.find(orders("laundry"), "ocode", r.param("ocode"));
        if (o == null) return code(1);
        double due = o.optDouble(amount, 0);
        if (due <= 0 || !"0".equals(o.optString(status))) return code(3);
        if (Math.abs(due - ShopRoutes.num(r.param("pay"))) > 0.005) return code(2);
        o.put(status, "1").put(amount.equals("pay") ? "payid" : "addpayid", r.param("payid")).put("paycount", r.param("paycount"));
        return code(0);
    }

    static JSONArray byType(String cat) {
        JSONArray all = rows("clothes"), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) if (cat.equals(all.optJSONObject(i).optString("cat"))) out.put(all.opt(i));
        return out;
    }

    /**
     * A laundry order: clist is "id,name,count" items joined by ';'. The totals are worked out here
     * from the price list: porder (full prices), phui (the sale discount) and pay (what is due).
     */
    static String laundryOrder(Req r) throws Exception {
        JSONObject u = Store.userByAccount(r.param("account"));
        if (u == null) return code(1);
        if (blank(r, "username", "call", "address", "clist")) return code(3);
        double full = 0, sale = 0;
        int count = 0;
        for (String item : r.param("clist").split(";")) {
            String[] f = item.split(",");
            JSONObject c = Store.find(rows("clothes"), "id", f[0]);
            int n = f.length == 3 && f[2].trim().matches("\\d{1,4}") ? Integer.parseInt(f[2].trim()) : 0;
            if (c == null || n <= 0) return code(2);
            full += c.getDouble("price") * n;
            sale += (c.optDouble("saleprice", 0) > 0 ? c.getDouble("saleprice") : c.getDouble("price")) * n;
            count += n;
        }
        int id = Store.nextId();
        JSONObject o = new JSONObject().put("id", String.valueOf(id)).put("ocode", "XY" + id).put("cdate", Store.now())
                .put("porder", String.format("%.2f", full)).put("phui", String.format("%.2f", full - sale)).put("pqu", "0")
                .put("pay", String.format("%.2f", sale)).put("pcount", String.valueOf(count)).put("status", "0")
                .put("padd", "0").put("paddnote", "").put("pstatus", "0").put("addocode", "");
        for (String k : new String[] {"account", "note", "gdate", "username", "call", "score", "clist", "address", "aname"}) o.put(k, r.param(k));
        orders("laundry").put(o);
        return code(0);
    }
}
