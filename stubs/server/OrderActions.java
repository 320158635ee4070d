/*
 * Part of the backend stand-in: addresses, the buyer's orders, payment requests and reviews.
 * Tables: addresses (uid, person, tel, sheng, city, xian, address_two, ismoren 1/0); orders (uid, shopId,
 * state -1 closed, 0 to pay, 1 to ship, 2 to receive, 3 to review, 4 done, 10 refunding, 11 refunded; orderNum,
 * money, items [{pid, title, price, count, sku}], name/tel/pro/city/county/address, desc, addTime, endTime
 * (pay deadline, epoch seconds), payTime, fahuoTime, kdName, kdNum, shouhuoTime, endShouHuo, refund, refundFrom,
 * saleId); bukuan (extra payments on an order: oid, price, payWay 0 Alipay 1 WeChat 2 bank transfer, paid,
 * states, tuiStates, tuiTime, imgs, desc, date); comments (the product reviews MallActions shows).
 * Pay ids: "O" + order id, "B" + bukuan id. WeChat Pay and Alipay are billing services: weixin_pay / ali_pay
 * only answer what the app hands to the SDK; nothing here marks a payment paid except markPaid, which only
 * tests call.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnolin.jiancai.common.Consts;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static server.Store.flag;
import static server.Store.text;

public final class OrderActions {

    private static final long PAY_SECONDS = 30 * 60;
    private static final long RECEIVE_SECONDS = 10 * 24 * 3600;
    private static final long DELAY_SECONDS = 3 * 24 * 3600;

    private OrderActions() {
    }

    static void register(BackendServer s) {
        s.on("My_Address", call -> {
            List<JsonObject> rows = new ArrayList<>(call.store.where("addresses", "uid", uid(call)));
            Collections.reverse(rows);
            rows.sort((a, b) -> b.get("ismoren").getAsInt() - a.get("ismoren").getAsInt());
            JsonArray out = new JsonArray();
            JsonArray page = Store.page(rows, call.num("index", 1), 10);
            for (int i = 0; i < page.size(); i++) {
                out.add(address(page.get(i).getAsJsonObject()));
            }
            return out;
        });
        s.on("My_Address_moren", call -> {
            for (JsonObject a : call.store.where("addresses", "uid", uid(call))) {
                if (a.get("ismoren").getAsInt() == 1) {
                    return address(a);
                }
            }
            throw new BackendServer.Fail("请添加收货地址");
        });
        s.on("my_address_add", call -> {
            String uid = uid(call);
            JsonObject a = new JsonObject();
            a.addProperty("uid", uid);
            fillAddress(call, a);
            boolean first = call.store.where("addresses", "uid", uid).isEmpty();
            call.store.insert("addresses", a);
            if (first || "1".equals(call.str("ismoren"))) {
                makeDefault(call.store, a);
            }
            return null;
        });
        s.on("my_address_update", call -> {
            JsonObject a = myAddress(call);
            fillAddress(call, a);
            if ("1".equals(call.str("ismoren"))) {
                makeDefault(call.store, a);
            }
            return null;
        });
        s.on("my_address_del", call -> {
            call.store.table("addresses").remove(myAddress(call));
            return null;
        });
        s.on("my_address_moren", call -> {
            makeDefault(call.store, myAddress(call));
            return null;
        });

        s.on("SubmitOrder", call -> {
            JsonObject p = product(call);
            int num = count(call);
            if (num > flag(p, "stock")) {
                throw new BackendServer.Fail("库存不足");
            }
            BigDecimal money;
            try {
                money = new BigDecimal(call.str("money").trim());
            } catch (NumberFormatException e) {
                throw new BackendServer.Fail("请输入定金金额");
            }
            if (money.signum() <= 0) {
                throw new BackendServer.Fail("请输入定金金额");
            }
            String price = "-1".equals(text(p, "MinPrice")) || text(p, "MinPrice").isEmpty()
                    ? text(p, "MaxPrice") : text(p, "MinPrice") + "~" + text(p, "MaxPrice");
            return placed(call.store, newOrder(call, p, num, price, money.setScale(2, RoundingMode.HALF_UP), null));
        });
        s.on("Qiang_Submit", call -> {
            JsonObject p = product(call);
            int num = count(call);
            JsonObject sale = null;
            for (JsonObject q : call.store.where("sales", "pid", text(p, "id"))) {
                if (q.get("endtime").getAsLong() > now() && flag(q, "count") > 0) {
                    sale = q;
                }
            }
            if (sale == null) {
                throw new BackendServer.Fail("活动已结束");
            }
            if (num > flag(sale, "count")) {
                throw new BackendServer.Fail("库存不足");
            }
            sale.addProperty("count", flag(sale, "count") - num);
            BigDecimal money = new BigDecimal(text(sale, "price")).multiply(new BigDecimal(num))
                    .setScale(2, RoundingMode.HALF_UP);
            return placed(call.store, newOrder(call, p, num, text(sale, "price"), money, sale));
        });

        s.on("weixin_pay", call -> {
            String oid = call.str("oid");
            String amount = amount(call, oid);
            String stamp = String.valueOf(now());
            JsonObject data = new JsonObject();
            data.addProperty("appid", Consts.WXAPP_ID);
            data.addProperty("partnerid", "1900000109");
            // A real prepay id comes from WeChat Pay's unified order call. This one is built
            // locally from the time and the pay id.
            data.addProperty("prepayid", "wx" + stamp + oid);
            data.addProperty("noncestr", digest(oid + stamp).substring(0, 16));
            data.addProperty("timestamp", stamp);
            // WeChat Pay signs the sorted key=value pairs appid, noncestr, package, partnerid,
            // prepayid and timestamp together with the merchant key. This sign covers other
            // fields, and no package field is sent.
            data.addProperty("sign", digest(Consts.WXAPP_ID + oid + amount + stamp).toUpperCase());
            return data;
        });
        s.on("ali_pay", call -> {
            String oid = call.str("oid");
            String amount = amount(call, oid);
            String info = "app_id=2021000000000000&biz_content={\"out_trade_no\":\"" + oid + "\",\"total_amount\":\""
                    + amount + "\",\"subject\":\"门商汇订单\"}&method=alipay.trade.app.pay&timestamp=" + now();
            JsonObject data = new JsonObject();
            // Alipay's order string carries charset, sign_type and version fields and URL-encoded
            // values, and is signed with the merchant's RSA private key. Here the sign is an MD5
            // hex digest of the raw string.
            data.addProperty("mySign", info + "&sign=" + digest(info));
            return data;
        });

        s.on("W_User_Order", call -> {
            String uid = uid(call);
            String states = call.str("states");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : call.store.where("orders", "uid", uid)) {
                closeIfLate(call.store, o);
                if (!o.has("userDeleted") && (states.isEmpty() || states.equals(o.get("state").getAsString()))) {
                    rows.add(o);
                }
            }
            Collections.reverse(rows);
            JsonArray out = new JsonArray();
            JsonArray page = Store.page(rows, call.num("index", 1), 10);
            for (int i = 0; i < page.size(); i++) {
                out.add(listItem(call.store, page.get(i).getAsJsonObject()));
            }
            return out;
        });
        s.on("W_Order_info", call -> {
            JsonObject o = call.store.find("orders", "id", call.str("oid"));
            String uid = uid(call);
            JsonObject shop = o == null ? null : call.store.find("shops", "id", text(o, "shopId"));
            if (o == null || !(text(o, "uid").equals(uid) && !o.has("userDeleted")
                    || shop != null && text(shop, "uid").equals(uid))) {
                throw new BackendServer.Fail("订单不存在");
            }
            closeIfLate(call.store, o);
            return info(call.store, o, shop);
        });
        s.on("W_Cancel_Order", call -> {
            JsonObject o = myOrder(call, "该订单不能取消", 0);
            close(call.store, o);
            return null;
        });
        s.on("W_User_Del_order", call -> {
            myOrder(call, "该订单不能删除", -1, 3, 4, 11).addProperty("userDeleted", 1);
            return null;
        });
        s.on("TimedelayOrder", call -> {
            JsonObject o = myOrder(call, "该订单不在待收货状态", 2);
            if (o.has("delayed")) {
                throw new BackendServer.Fail("每个订单只能延迟收货一次");
            }
            o.addProperty("delayed", 1);
            o.addProperty("endShouHuo", receiveBy(o) + DELAY_SECONDS);
            return null;
        });
        s.on("W_User_ShouHuo", call -> {
            JsonObject o = myOrder(call, "该订单不在待收货状态", 2);
            o.addProperty("state", 3);
            o.addProperty("shouhuoTime", date(now()));
            for (int i = 0; i < o.getAsJsonArray("items").size(); i++) {
                JsonObject line = o.getAsJsonArray("items").get(i).getAsJsonObject();
                JsonObject p = call.store.find("products", "id", text(line, "pid"));
                if (p != null) {
                    p.addProperty("sales", flag(p, "sales") + flag(line, "count"));
                }
            }
            return null;
        });
        s.on("W_User_Refund", call -> {
            JsonObject o = myOrder(call, "该订单不能退款", 1);
            if (flag(o, "refund") != 0) {
                throw new BackendServer.Fail("您已申请过退款");
            }
            o.addProperty("refund", 1);
            o.addProperty("refundFrom", 1);
            o.addProperty("state", 10);
            for (JsonObject b : call.store.where("bukuan", "oid", text(o, "id"))) {
                if (flag(b, "paid") == 1) {
                    b.addProperty("tuiStates", 0);
                    b.addProperty("tuiTime", date(now()));
                }
            }
            return null;
        });
        s.on("W_One_Refund", call -> {
            JsonObject b = call.store.find("bukuan", "id", call.str("Tid"));
            JsonObject o = b == null ? null : call.store.find("orders", "id", text(b, "oid"));
            if (o == null || !text(o, "uid").equals(uid(call))) {
                throw new BackendServer.Fail("补款记录不存在");
            }
            if (o.get("state").getAsInt() != 10 || flag(b, "tuiStates") != 2) {
                throw new BackendServer.Fail("该补款不能再次申请退款");
            }
            b.addProperty("tuiStates", 0);
            b.addProperty("tuiTime", date(now()));
            return null;
        });
        s.on("Order_BuKuan", call -> {
            JsonObject o = myOrder(call, "该订单不能补缴", 1);
            int payWay = call.num("PayWay", -1);
            JsonObject b = new JsonObject();
            b.addProperty("oid", text(o, "id"));
            b.addProperty("payWay", payWay);
            b.addProperty("desc", call.str("desc").trim());
            b.addProperty("date", date(now()));
            b.addProperty("states", 0);
            b.addProperty("tuiStates", 0);
            b.addProperty("tuiTime", "");
            JsonArray imgs = new JsonArray();
            if (payWay == 2) {
                for (String f : new String[]{"img1", "img2", "img3"}) {
                    String url = ShopActions.keepImage(call.store, call.str(f));
                    if (!url.isEmpty()) {
                        imgs.add(url);
                    }
                }
                if (imgs.size() == 0) {
                    throw new BackendServer.Fail("请上传凭证");
                }
                b.addProperty("price", call.str("price").trim());
                b.addProperty("paid", 1);
            } else if (payWay == 0 || payWay == 1) {
                BigDecimal price;
                try {
                    price = new BigDecimal(call.str("price").trim());
                } catch (NumberFormatException e) {
                    throw new BackendServer.Fail("请输入金额");
                }
                if (price.signum() <= 0) {
                    throw new BackendServer.Fail("请输入金额");
                }
                b.addProperty("price", price.setScale(2, RoundingMode.HALF_UP).toPlainString());
                b.addProperty("paid", 0);
            } else {
                throw new BackendServer.Fail("请选择补缴方式");
            }
            b.add("imgs", imgs);
            call.store.insert("bukuan", b);
            JsonObject data = new JsonObject();
            data.addProperty("oid", "B" + text(b, "id"));
            return data;
        });

        s.on("W_PingJia", call -> {
            JsonObject o = myOrder(call, "该订单不能评价", 3);
            if (call.str("info").trim().isEmpty()) {
                throw new BackendServer.Fail("请输入评价内容");
            }
            int star = Math.max(1, Math.min(5, call.num("count", 5)));
            JsonObject line = o.getAsJsonArray("items").get(0).getAsJsonObject();
            JsonArray imgs = new JsonArray();
            for (String f : new String[]{"img1", "img2", "img3"}) {
                String url = ShopActions.keepImage(call.store, call.str(f));
                if (!url.isEmpty()) {
                    imgs.add(url);
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("productId", text(line, "pid"));
            c.addProperty("uid", text(o, "uid"));
            c.addProperty("oid", text(o, "id"));
            c.addProperty("star", star);
            c.addProperty("info", call.str("info").trim());
            c.add("imgs", imgs);
            c.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            call.store.insert("comments", c);
            o.addProperty("state", 4);
            return null;
        });
        s.on("W_MyPingJia", call -> {
            JsonObject user = UserActions.user(call);
            List<JsonObject> rows = new ArrayList<>(call.store.where("comments", "uid", text(user, "id")));
            Collections.reverse(rows);
            JsonArray out = new JsonArray();
            JsonArray page = Store.page(rows, call.num("index", 1), 10);
            for (int i = 0; i < page.size(); i++) {
                JsonObject c = page.get(i).getAsJsonObject();
                JsonObject p = call.store.find("products", "id", text(c, "productId"));
                JsonObject o = call.store.find("orders", "id", text(c, "oid"));
                JsonObject mine = new JsonObject();
                mine.addProperty("ulogo", text(user, "U_logo"));
                mine.addProperty("Nick", text(user, "U_nick"));
                mine.addProperty("date", text(c, "date"));
                mine.addProperty("star", flag(c, "star"));
                mine.addProperty("info", text(c, "info"));
                mine.add("logo", c.has("imgs") ? c.get("imgs") : new JsonArray());
                JsonArray list = new JsonArray();
                list.add(mine);
                JsonObject item = new JsonObject();
                item.addProperty("logo", text(p, "logo"));
                item.addProperty("title", text(p, "title"));
                item.addProperty("MaxPrice", text(p, "MaxPrice"));
                item.addProperty("Unit", text(p, "Unit"));
                item.addProperty("Count", o == null ? ""
                        : text(o.getAsJsonArray("items").get(0).getAsJsonObject(), "count"));
                item.add("list", list);
                out.add(item);
            }
            return out;
        });
    }

    /** Marks an order ("O" + id) or an extra payment ("B" + id) paid, as the payment notice would. Tests only. */
    public static void markPaid(Store store, String payId) {
        synchronized (store) {
            if (payId.startsWith("O")) {
                JsonObject o = store.find("orders", "id", payId.substring(1));
                if (o == null || o.get("state").getAsInt() != 0) {
                    throw new IllegalStateException("no unpaid order " + payId);
                }
                o.addProperty("state", 1);
                o.addProperty("payTime", date(now()));
            } else {
                JsonObject b = payId.startsWith("B") ? store.find("bukuan", "id", payId.substring(1)) : null;
                if (b == null || flag(b, "paid") != 0) {
                    throw new IllegalStateException("no unpaid payment " + payId);
                }
                b.addProperty("paid", 1);
                b.addProperty("states", 1);
                b.addProperty("date", date(now()));
            }
        }
    }

    private static String uid(Call call) {
        return text(UserActions.user(call), "id");
    }

    private static void fillAddress(Call call, JsonObject a) {
        String[] ssx = call.str("ssx").split(";");
        if (call.str("person").trim().isEmpty()) {
            throw new BackendServer.Fail("联系人不能为空");
        }
        if (!call.str("tel").trim().matches("1[3-9]\\d{9}")) {
            throw new BackendServer.Fail("手机号码不合法");
        }
        if (ssx.length != 3 || ssx[0].isEmpty()) {
            throw new BackendServer.Fail("所在地区不能为空");
        }
        if (call.str("address").trim().isEmpty()) {
            throw new BackendServer.Fail("详细地址不能为空");
        }
        a.addProperty("person", call.str("person").trim());
        a.addProperty("tel", call.str("tel").trim());
        a.addProperty("sheng", ssx[0]);
        a.addProperty("city", ssx[1]);
        a.addProperty("xian", ssx[2]);
        a.addProperty("address_two", call.str("address").trim());
        if (!a.has("ismoren")) {
            a.addProperty("ismoren", 0);
        }
    }

    private static JsonObject myAddress(Call call) {
        JsonObject a = call.store.find("addresses", "id", call.str("id"));
        if (a == null || !text(a, "uid").equals(uid(call))) {
            throw new BackendServer.Fail("地址不存在");
        }
        return a;
    }

    private static void makeDefault(Store store, JsonObject a) {
        for (JsonObject other : store.where("addresses", "uid", text(a, "uid"))) {
            other.addProperty("ismoren", 0);
        }
        a.addProperty("ismoren", 1);
    }

    /** An address as AddressListBean / GetMoRenAddressBean read it. */
    private static JsonObject address(JsonObject a) {
        JsonObject out = new JsonObject();
        for (String k : new String[]{"id", "person", "tel", "sheng", "city", "xian", "address_two"}) {
            out.addProperty(k, text(a, k));
        }
        out.addProperty("address", text(a, "sheng") + text(a, "city") + text(a, "xian") + text(a, "address_two"));
        out.addProperty("ismoren", flag(a, "ismoren"));
        return out;
    }

    private static JsonObject product(Call call) {
        JsonObject p = call.store.find("products", "id", call.str("pid"));
        if (p == null || flag(p, "state") != 1) {
            throw new BackendServer.Fail("该商品已下架");
        }
        return p;
    }

    private static int count(Call call) {
        int num = call.num("num", 0);
        if (num < 1) {
            throw new BackendServer.Fail("请选择购买数量");
        }
        return num;
    }

    /** A new unpaid order of the caller for num of product p at price, to the address the caller picked. */
    private static JsonObject newOrder(Call call, JsonObject p, int num, String price, BigDecimal money,
                                       JsonObject sale) {
        String uid = uid(call);
        JsonObject a = call.store.find("addresses", "id", call.str("address_id"));
        if (a == null || !text(a, "uid").equals(uid)) {
            throw new BackendServer.Fail("请选择收货地址");
        }
        JsonObject line = new JsonObject();
        line.addProperty("pid", text(p, "id"));
        line.addProperty("title", text(p, "title"));
        line.addProperty("price", price);
        line.addProperty("count", num);
        line.addProperty("sku", call.str("sku"));
        JsonArray items = new JsonArray();
        items.add(line);
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("shopId", text(p, "shopId"));
        o.addProperty("state", 0);
        o.addProperty("money", money.toPlainString());
        o.add("items", items);
        o.addProperty("name", text(a, "person"));
        o.addProperty("tel", text(a, "tel"));
        o.addProperty("pro", text(a, "sheng"));
        o.addProperty("city", text(a, "city"));
        o.addProperty("county", text(a, "xian"));
        o.addProperty("address", text(a, "address_two"));
        o.addProperty("desc", call.str("desc").trim());
        o.addProperty("addTime", date(now()));
        o.addProperty("endTime", now() + PAY_SECONDS);
        o.addProperty("refund", 0);
        if (sale != null) {
            o.addProperty("saleId", text(sale, "id"));
        }
        call.store.insert("orders", o);
        o.addProperty("orderNum", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + text(o, "id"));
        return o;
    }

    private static JsonObject placed(Store store, JsonObject o) {
        JsonObject data = new JsonObject();
        data.addProperty("Pay_oid", "O" + text(o, "id"));
        data.addProperty("onum", text(o, "orderNum"));
        data.addProperty("price", text(o, "money"));
        data.addProperty("IsOnlinPay", onlinPay(store, o));
        return data;
    }

    /** "1" when the order's shop takes payment online, as the shop's row says; else it is paid offline. */
    static String onlinPay(Store store, JsonObject o) {
        return text(store.find("shops", "id", text(o, "shopId")), "IsOnlinPay");
    }

    /** The amount to pay for a pay id the caller may pay (orders, extra payments, packages, group buys). */
    private static String amount(Call call, String oid) {
        String uid = uid(call);
        JsonObject payOrder = MoneyActions.payOrder(call.store, oid);
        if (payOrder != null && text(payOrder, "uid").equals(uid)) {
            return text(payOrder, "price");
        }
        String pinTuan = PinTuanActions.payAmount(call.store, oid);
        if (pinTuan != null) {
            return pinTuan;
        }
        if (oid.startsWith("O")) {
            JsonObject o = call.store.find("orders", "id", oid.substring(1));
            if (o != null && text(o, "uid").equals(uid)) {
                closeIfLate(call.store, o);
                if (o.get("state").getAsInt() == 0) {
                    return text(o, "money");
                }
            }
        } else if (oid.startsWith("B")) {
            JsonObject b = call.store.find("bukuan", "id", oid.substring(1));
            JsonObject o = b == null ? null : call.store.find("orders", "id", text(b, "oid"));
            if (o != null && text(o, "uid").equals(uid) && flag(b, "paid") == 0) {
                return text(b, "price");
            }
        }
        throw new BackendServer.Fail("订单不存在或已支付");
    }

    /** The caller's order oid, in one of the given states, or a failure with wrongState. */
    private static JsonObject myOrder(Call call, String wrongState, int... states) {
        JsonObject o = call.store.find("orders", "id", call.str("oid"));
        if (o == null || o.has("userDeleted") || !text(o, "uid").equals(uid(call))) {
            throw new BackendServer.Fail("订单不存在");
        }
        closeIfLate(call.store, o);
        for (int state : states) {
            if (o.get("state").getAsInt() == state) {
                return o;
            }
        }
        throw new BackendServer.Fail(wrongState);
    }

    /** Unpaid orders close when the pay time is over. */
    private static void closeIfLate(Store store, JsonObject o) {
        if (o.get("state").getAsInt() == 0 && o.has("endTime") && o.get("endTime").getAsLong() <= now()) {
            close(store, o);
        }
    }

    private static void close(Store store, JsonObject o) {
        o.addProperty("state", -1);
        JsonObject sale = o.has("saleId") ? store.find("sales", "id", text(o, "saleId")) : null;
        if (sale != null) {
            sale.addProperty("count", flag(sale, "count")
                    + flag(o.getAsJsonArray("items").get(0).getAsJsonObject(), "count"));
        }
    }

    /** The order's product lines as OrderListBean / OrderInfoBean read them (Opid: the order's line to review). */
    private static JsonArray lines(Store store, JsonObject o) {
        JsonArray out = new JsonArray();
        JsonArray items = o.has("items") ? o.getAsJsonArray("items") : new JsonArray();
        for (int i = 0; i < items.size(); i++) {
            JsonObject line = items.get(i).getAsJsonObject();
            JsonObject p = store.find("products", "id", text(line, "pid"));
            JsonObject pro = new JsonObject();
            pro.addProperty("Opid", text(o, "id"));
            pro.addProperty("ProductId", text(line, "pid"));
            pro.addProperty("p_Fengmian", text(p, "logo"));
            pro.addProperty("P_title", text(line, "title"));
            pro.addProperty("Unit", text(p, "Unit"));
            pro.addProperty("OP_Price", text(line, "price"));
            pro.addProperty("OP_count", flag(line, "count"));
            pro.addProperty("OP_sku", text(line, "sku"));
            out.add(pro);
        }
        return out;
    }

    private static JsonObject listItem(Store store, JsonObject o) {
        JsonObject buyer = store.find("users", "id", text(o, "uid"));
        JsonObject item = new JsonObject();
        item.addProperty("O_order_num", text(o, "orderNum"));
        item.addProperty("O_order_id", text(o, "id"));
        item.addProperty("O_status", o.get("state").getAsInt());
        item.addProperty("uid", text(o, "uid"));
        item.addProperty("uName", text(buyer, "U_nick"));
        item.addProperty("uLogo", text(buyer, "U_logo"));
        item.addProperty("O_money", text(o, "money"));
        JsonArray pros = lines(store, o);
        int count = 0;
        for (int i = 0; i < pros.size(); i++) {
            count += pros.get(i).getAsJsonObject().get("OP_count").getAsInt();
        }
        item.addProperty("allCount", String.valueOf(count));
        item.addProperty("Pay_oid", "O" + text(o, "id"));
        item.addProperty("IsOnlinPay", onlinPay(store, o));
        item.addProperty("end_time", String.valueOf(payLeft(o)));
        item.addProperty("O_refund", flag(o, "refund"));
        item.add("prolist", pros);
        return item;
    }

    private static JsonObject info(Store store, JsonObject o, JsonObject shop) {
        JsonObject d = new JsonObject();
        d.addProperty("O_id", o.get("id").getAsInt());
        d.addProperty("O_order_num", text(o, "orderNum"));
        d.addProperty("Pay_oid", "O" + text(o, "id"));
        d.addProperty("O_uid", o.get("uid").getAsInt());
        d.addProperty("O_pro", text(o, "pro"));
        d.addProperty("O_city", text(o, "city"));
        d.addProperty("O_county", text(o, "county"));
        d.addProperty("O_address", text(o, "address"));
        d.addProperty("O_fa_kdname", text(o, "kdName"));
        d.addProperty("O_fa_kdnum", text(o, "kdNum"));
        d.addProperty("O_money", text(o, "money"));
        d.addProperty("O_pay_way", 0);
        d.addProperty("O_status", o.get("state").getAsInt());
        d.addProperty("O_name", text(o, "name"));
        d.addProperty("O_tel", text(o, "tel"));
        d.addProperty("O_add_time", text(o, "addTime"));
        d.addProperty("O_pay_time", text(o, "payTime"));
        d.addProperty("O_fahuo_time", text(o, "fahuoTime"));
        d.addProperty("O_real_shouhuo_time", text(o, "shouhuoTime"));
        d.addProperty("O_desc", text(o, "desc"));
        d.addProperty("bid", shop == null ? 0 : shop.get("id").getAsInt());
        d.addProperty("shop_name", text(shop, "Shop_Name"));
        d.addProperty("shop_uid", text(shop, "uid"));
        d.addProperty("shop_logo", text(shop, "Shop_Logo"));
        d.addProperty("EndShouHuo", text(o, "fahuoTime").isEmpty() ? "" : date(receiveBy(o)));
        d.addProperty("IsOnlinPay", text(shop, "IsOnlinPay"));
        d.addProperty("O_refund", flag(o, "refund"));
        d.add("prolist", lines(store, o));
        JsonArray bukuan = new JsonArray();
        for (JsonObject b : store.where("bukuan", "oid", text(o, "id"))) {
            if (flag(b, "paid") == 1) {
                JsonObject item = new JsonObject();
                item.addProperty("Tid", text(b, "id"));
                item.addProperty("B_date", text(b, "date"));
                item.addProperty("Bprice", text(b, "price"));
                item.addProperty("Bpayway", flag(b, "payWay"));
                item.addProperty("Bstates", flag(b, "states"));
                item.addProperty("TuiStates", flag(b, "tuiStates"));
                item.addProperty("TuiTime", text(b, "tuiTime"));
                item.add("Bimg", b.get("imgs"));
                bukuan.add(item);
            }
        }
        d.add("BuKuanList", bukuan);
        d.addProperty("end_time", String.valueOf(payLeft(o)));
        return d;
    }

    private static long payLeft(JsonObject o) {
        return o.get("state").getAsInt() == 0 && o.has("endTime") ? Math.max(0, o.get("endTime").getAsLong() - now()) : 0;
    }

    /** The receive deadline: ten days after shipping, later when the buyer delayed it. */
    private static long receiveBy(JsonObject o) {
        if (o.has("endShouHuo")) {
            return o.get("endShouHuo").getAsLong();
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text(o, "fahuoTime")).getTime() / 1000
                    + RECEIVE_SECONDS;
        } catch (java.text.ParseException e) {
            return now() + RECEIVE_SECONDS;
        }
    }

    private static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }
}
