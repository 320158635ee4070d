/* Part of the backend stand-in: the shop side (applying for a shop, the shop centre, its products, its orders)
   and the micro-store (weiProducts: a user's resale list of other shops' products). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import static server.Store.flag;
import static server.Store.now;
import static server.Store.text;

public final class ShopActions {

    /** Shop_status: 1 under review, 2 refused, 3 open, 4 disabled. */
    static final int REVIEW = 1, REFUSED = 2, OPEN = 3;
    /** The paid service a home-page top uses (MoneyActions' services, type as MyServerLastCount's Type). */
    static final int SERVICE_HOME_TOP = 7;

    private ShopActions() {
    }

    static void register(BackendServer s) {
        s.on("W_Kai_Dian", call -> {
            JsonObject user = UserActions.user(call);
            JsonObject shop = call.store.find("shops", "uid", user.get("id").getAsString());
            if (shop != null) {
                throw new BackendServer.Fail(status(shop) == REVIEW ? "您的开店申请正在审核中" : "您已申请过开店");
            }
            shop = new JsonObject();
            shop.addProperty("uid", user.get("id").getAsString());
            fillApplication(call, shop);
            shop.addProperty("IsCheng", 0);
            shop.addProperty("IsYou", 0);
            shop.addProperty("IsBao", 0);
            shop.addProperty("WaiXie", 0);
            shop.addProperty("IsOnlinPay", "1");
            shop.addProperty("Level", "1");
            shop.addProperty("BaoGuangCount", "0");
            shop.addProperty("LookCount", "0");
            call.store.insert("shops", shop);
            user.addProperty("shopId", shop.get("id").getAsString());
            return null;
        });
        s.on("W_Kai_Dian_Again", call -> {
            JsonObject shop = myShop(call);
            if (status(shop) != REFUSED) {
                throw new BackendServer.Fail(status(shop) == REVIEW ? "您的开店申请正在审核中" : "您的店铺无需重新申请");
            }
            fillApplication(call, shop);
            return null;
        });
        s.on("Shop_Center", call -> {
            JsonObject shop = myShop(call);
            String id = shop.get("id").getAsString();
            JsonObject data = shop.deepCopy();
            data.addProperty("Shop_ID", id);
            data.addProperty("FunsCount", String.valueOf(call.store.where("follows", "shopId", id).size()));
            data.addProperty("GzCount", String.valueOf(call.store.where("follows", "uid", shop.get("uid").getAsString()).size()));
            data.addProperty("Order_All", call.store.where("orders", "shopId", id).size());
            data.addProperty("Order_DFH", UserActions.countOrders(call.store, "shopId", id, 1));
            data.addProperty("Order_DSH", UserActions.countOrders(call.store, "shopId", id, 2));
            data.addProperty("Order_DPJ", UserActions.countOrders(call.store, "shopId", id, 3));
            data.addProperty("Order_YWC", UserActions.countOrders(call.store, "shopId", id, 4));
            data.addProperty("Order_TUI", UserActions.countOrders(call.store, "shopId", id, 10));
            return data;
        });
        s.on("Shop_Detile", call -> {
            JsonObject shop = call.store.find("shops", "id", call.str("ShopId"));
            if (shop == null) {
                throw new BackendServer.Fail("店铺不存在");
            }
            JsonObject data = new JsonObject();
            for (String f : new String[]{"Shop_Logo", "Shop_Name", "Shop_address", "Shop_person", "Shop_tel",
                    "Shop_num", "Shop_Detile", "idCard", "Shop_Yezz", "Shop_IdCartZheng", "Shop_IdCartFan"}) {
                data.addProperty(f, text(shop, f));
            }
            data.addProperty("Shop_Area", text(shop, "province") + text(shop, "city") + text(shop, "county"));
            data.addProperty("Shop_Type", shop.get("Shop_Type").getAsInt());
            data.addProperty("WaiXie", shop.has("WaiXie") ? shop.get("WaiXie").getAsInt() : 0);
            return data;
        });
        s.on("EditShop", call -> {
            JsonObject shop = openShop(call);
            String logo = keepImage(call.store, call.str("uhead"));
            if (logo.isEmpty()) {
                throw new BackendServer.Fail("请选择店铺LOGO");
            }
            shop.addProperty("Shop_Logo", logo);
            return null;
        });

        s.on("SelectProductList", call -> {
            String shopId = myShop(call).get("id").getAsString();
            String keyword = call.str("keyword").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : call.store.where("products", "shopId", shopId)) {
                if (String.valueOf(p.get("state").getAsInt()).equals(call.str("states"))
                        && p.get("title").getAsString().contains(keyword)) {
                    rows.add(p);
                }
            }
            Collections.reverse(rows);
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.page(rows, call.num("index", 1), 10)) {
                JsonObject p = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("id", p.get("id").getAsString());
                item.addProperty("logo", text(p, "logo"));
                item.addProperty("title", text(p, "title"));
                item.addProperty("MinPrice", text(p, "MinPrice"));
                item.addProperty("MaxPrice", text(p, "MaxPrice"));
                item.addProperty("Unit", text(p, "Unit"));
                item.addProperty("IsTop", flag(p, "isTop"));
                item.addProperty("IsListTop", flag(p, "isListTop"));
                item.addProperty("IsZhuanLi", flag(p, "isZhuanLi"));
                item.addProperty("isQiang", flag(p, "isQiang"));
                out.add(item);
            }
            return out;
        });
        s.on("AddProduct", call -> {
            JsonObject shop = openShop(call);
            JsonObject p = new JsonObject();
            p.addProperty("shopId", shop.get("id").getAsString());
            p.addProperty("province", text(shop, "province"));
            p.addProperty("city", text(shop, "city"));
            p.addProperty("sales", 0);
            p.addProperty("stock", 999);
            p.addProperty("isBao", 0);
            p.addProperty("isZhuanLi", 0);
            p.addProperty("isTop", 0);
            p.addProperty("isListTop", 0);
            p.addProperty("isQiang", 0);
            p.addProperty("state", 1);
            fillProduct(call, p);
            p.addProperty("addTime", now());
            call.store.insert("products", p);
            return null;
        });
        s.on("EditProduct", call -> {
            fillProduct(call, myProduct(call, call.str("pid")));
            return null;
        });
        s.on("UpDownPro", call -> {
            JsonObject p = myProduct(call, call.str("pid"));
            String states = call.str("states");
            if ("0".equals(states)) {
                call.store.table("products").remove(p);
            } else if ("1".equals(states) || "2".equals(states)) {
                p.addProperty("state", Integer.parseInt(states));
                if ("2".equals(states)) {
                    p.addProperty("isTop", 0);
                    p.addProperty("isListTop", 0);
                }
            } else {
                throw new BackendServer.Fail("操作有误");
            }
            return null;
        });
        s.on("UpIndexPro", call -> {
            JsonObject p = myProduct(call, call.str("Pid"));
            if (p.get("state").getAsInt() != 1) {
                throw new BackendServer.Fail("商品未上架");
            }
            if (flag(p, "isTop") == 1) {
                throw new BackendServer.Fail("该商品已在首页置顶");
            }
            MoneyActions.takeService(call.store, UserActions.user(call).get("id").getAsString(), SERVICE_HOME_TOP,
                    Math.max(1, call.num("UseCount", 1)), "首页置顶服务次数不足");
            p.addProperty("isTop", 1);
            p.addProperty("topTime", now());
            return null;
        });
        s.on("SetZhuangli", call -> {
            JsonObject p = myProduct(call, call.str("pid"));
            int zhuanli = flag(p, "isZhuanLi");
            if (zhuanli == 2) {
                throw new BackendServer.Fail("专利正在审核中");
            }
            p.addProperty("isZhuanLi", zhuanli == 0 ? 2 : 0);
            return null;
        });

        s.on("W_Shop_Order", call -> {
            String shopId = myShop(call).get("id").getAsString();
            String states = call.str("states");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : call.store.where("orders", "shopId", shopId)) {
                int state = o.get("state").getAsInt();
                if (state > 0 && !o.has("shopDeleted") && (states.isEmpty() || states.equals(String.valueOf(state)))) {
                    rows.add(o);
                }
            }
            Collections.reverse(rows);
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.page(rows, call.num("index", 1), 10)) {
                out.add(orderItem(call.store, e.getAsJsonObject()));
            }
            return out;
        });
        s.on("shop_FaHuo", call -> {
            JsonObject o = myOrder(call, 1, "该订单不是待发货订单");
            if (call.str("name").trim().isEmpty() || call.str("danhao").trim().isEmpty()) {
                throw new BackendServer.Fail("请填写物流公司和物流单号");
            }
            o.addProperty("kdName", call.str("name").trim());
            o.addProperty("kdNum", call.str("danhao").trim());
            o.addProperty("fahuoTime", now());
            o.addProperty("state", 2);
            return null;
        });
        s.on("W_Shop_Agree_Refund", call -> {
            JsonObject o = myOrder(call, 10, "该订单不在退款中");
            answerRefunds(call.store, o, 1);
            o.addProperty("state", 11);
            o.addProperty("refundTime", now());
            return null;
        });
        s.on("W_Shop_Refused_Refund", call -> {
            JsonObject o = myOrder(call, 10, "该订单不在退款中");
            answerRefunds(call.store, o, 2);
            o.addProperty("state", o.has("refundFrom") ? o.get("refundFrom").getAsInt() : 1);
            return null;
        });
        s.on("W_Shop_Del_order", call -> {
            JsonObject o = myOrder(call, -1, null);
            int state = o.get("state").getAsInt();
            if (state != 3 && state != 4 && state != 11) {
                throw new BackendServer.Fail("该订单不能删除");
            }
            o.addProperty("shopDeleted", 1);
            return null;
        });

        s.on("MyWeiProductList", call -> {
            JsonObject user = UserActions.user(call);
            List<JsonObject> rows = call.store.where("weiProducts", "uid", user.get("id").getAsString());
            Collections.reverse(rows);
            JsonArray list = new JsonArray();
            for (JsonElement e : Store.page(rows, call.num("index", 1), 10)) {
                JsonObject w = e.getAsJsonObject();
                JsonObject p = call.store.find("products", "id", w.get("pid").getAsString());
                JsonObject item = new JsonObject();
                item.addProperty("id", w.get("id").getAsString());
                item.addProperty("P_id", w.get("pid").getAsString());
                item.addProperty("title", text(w, "title"));
                item.addProperty("logo", p == null ? "" : text(p, "logo"));
                item.addProperty("price", text(w, "price"));
                item.addProperty("MaxPrice", p == null ? "" : text(p, "MaxPrice"));
                item.addProperty("Unit", p == null ? "" : text(p, "Unit"));
                item.addProperty("tuiWorld", text(w, "world"));
                item.addProperty("states", p == null || p.get("state").getAsInt() != 1 ? 0 : w.get("states").getAsInt());
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("U_nick", text(user, "U_nick"));
            data.addProperty("U_logo", text(user, "U_logo"));
            data.addProperty("U_SmallProgramImg", "");
            data.add("list", list);
            return data;
        });
        s.on("Del_WeiPro", call -> {
            call.store.table("weiProducts").remove(myWeiProduct(call));
            return null;
        });
        s.on("UpDowdWeiShop", call -> {
            JsonObject w = myWeiProduct(call);
            if (w.get("states").getAsInt() == 0) {
                JsonObject p = call.store.find("products", "id", w.get("pid").getAsString());
                if (p == null || p.get("state").getAsInt() != 1) {
                    throw new BackendServer.Fail("该商品已被店铺下架");
                }
            }
            w.addProperty("states", w.get("states").getAsInt() == 0 ? 1 : 0);
            return null;
        });
        s.on("EditMyWeiProduct", call -> {
            JsonObject w = myWeiProduct(call);
            JsonObject p = call.store.find("products", "id", w.get("pid").getAsString());
            String title = call.str("title").trim();
            String price = call.str("price").trim();
            if (title.isEmpty() || price.isEmpty() || call.str("world").trim().isEmpty()) {
                throw new BackendServer.Fail("标题、推荐语和价格不能为空");
            }
            double value;
            try {
                value = Double.parseDouble(price);
            } catch (NumberFormatException e) {
                throw new BackendServer.Fail("请输入正确的价格");
            }
            if (p != null && value < Double.parseDouble(text(p, "MaxPrice"))) {
                throw new BackendServer.Fail("售价不能低于拿货价");
            }
            w.addProperty("title", title);
            w.addProperty("price", price);
            w.addProperty("world", call.str("world").trim());
            return null;
        });
    }

    /** The review of a shop application (the platform's side, not an app action): open it, or refuse it with a reason. */
    public static void review(Store store, String shopId, boolean approve, String reason) {
        synchronized (store) {
            JsonObject shop = store.find("shops", "id", shopId);
            if (shop == null || status(shop) != REVIEW) {
                throw new IllegalStateException("no application under review: " + shopId);
            }
            shop.addProperty("Shop_status", approve ? OPEN : REFUSED);
            shop.addProperty("Shop_break_reason", approve ? "" : reason);
        }
    }

    /** The shop of the user named by uid, or a failure. */
    static JsonObject myShop(Call call) {
        JsonObject shop = call.store.find("shops", "uid", UserActions.user(call).get("id").getAsString());
        if (shop == null) {
            throw new BackendServer.Fail("您还没有店铺");
        }
        return shop;
    }

    private static JsonObject openShop(Call call) {
        JsonObject shop = myShop(call);
        if (status(shop) != OPEN) {
            throw new BackendServer.Fail("您的店铺尚未开通");
        }
        return shop;
    }

    private static int status(JsonObject shop) {
        return shop.get("Shop_status").getAsInt();
    }

    /** The application form of W_Kai_Dian / W_Kai_Dian_Again, checked as the form does; the shop goes to review. */
    private static void fillApplication(Call call, JsonObject shop) {
        int type = call.num("type", 0);
        String[][] required = {
                {"shopName", "请输入企业名称"}, {"shopAddress", "请输入企业详细地址"}, {"shopPerson", "请输入法人真实姓名"},
                {"code", "请输入验证码"}, {"province", "请选择所在地区"}, {"city", "请选择所在地区"},
                {"county", "请选择所在地区"}, {"Info", "请输入企业简介"}};
        for (String[] r : required) {
            if (call.str(r[0]).trim().isEmpty()) {
                throw new BackendServer.Fail(r[1]);
            }
        }
        if (!call.str("shopTel").trim().matches("\\d{11}")) {
            throw new BackendServer.Fail("请输入正确的联系电话");
        }
        JsonObject sms = call.store.find("smsCodes", "tel", call.str("shopTel").trim());
        if (sms == null || !sms.get("code").getAsString().equals(call.str("code").trim())) {
            throw new BackendServer.Fail("验证码错误");
        }
        String logo = keepImage(call.store, call.str("shopLogo"));
        String zheng = keepImage(call.store, call.str("shopZheng"));
        String fan = keepImage(call.store, call.str("shopFan"));
        String yyzz = keepImage(call.store, call.str("shopYYzz"));
        if (logo.isEmpty()) {
            throw new BackendServer.Fail("请选择企业LOGO");
        }
        if (zheng.isEmpty() || fan.isEmpty()) {
            throw new BackendServer.Fail("请选择法人身份证正反面照");
        }
        if (type == 0 && yyzz.isEmpty()) {
            throw new BackendServer.Fail("请选择营业执照");
        }
        shop.addProperty("Shop_Name", call.str("shopName").trim());
        shop.addProperty("Shop_Logo", logo);
        shop.addProperty("Shop_Type", type);
        shop.addProperty("Shop_person", call.str("shopPerson").trim());
        shop.addProperty("Shop_tel", call.str("shopTel").trim());
        shop.addProperty("Shop_address", call.str("shopAddress").trim());
        shop.addProperty("Shop_num", type == 0 ? call.str("shopNum").trim() : "");
        shop.addProperty("idCard", call.str("idCard").trim());
        shop.addProperty("Shop_Yezz", type == 0 ? yyzz : "");
        shop.addProperty("Shop_IdCartZheng", zheng);
        shop.addProperty("Shop_IdCartFan", fan);
        shop.addProperty("Shop_Detile", call.str("Info").trim());
        shop.addProperty("province", call.str("province"));
        shop.addProperty("city", call.str("city"));
        shop.addProperty("county", call.str("county"));
        shop.addProperty("Shop_status", REVIEW);
        shop.addProperty("Shop_break_reason", "");
        shop.addProperty("applyTime", now());
        call.store.table("smsCodes").remove(sms);
    }

    /** The publish/edit form (AddProduct / EditProduct), checked as the form does. */
    private static void fillProduct(Call call, JsonObject p) {
        String title = call.str("title").trim();
        if (title.isEmpty()) {
            throw new BackendServer.Fail("请输入商品标题");
        }
        JsonObject cls = call.store.find("classes", "id", call.str("ChildClass"));
        if (cls == null || "0".equals(cls.get("pid").getAsString())) {
            throw new BackendServer.Fail("请选择分类");
        }
        double max;
        double min;
        try {
            max = Double.parseDouble(call.str("MaxPrice"));
            min = Double.parseDouble(call.str("MinPrice"));
        } catch (NumberFormatException e) {
            throw new BackendServer.Fail("请输入正确的价格");
        }
        if (max <= 0 || (min != -1 && (min <= 0 || min > max))) {
            throw new BackendServer.Fail("最低价须大于0且不高于最高价");
        }
        JsonArray imgs = new JsonArray();
        for (String img : call.str("imgs").split(";")) {
            String url = img.startsWith("http") ? img : keepImage(call.store, img);
            if (!url.isEmpty()) {
                imgs.add(url);
            }
        }
        if (imgs.size() == 0) {
            throw new BackendServer.Fail("请添加商品图片");
        }
        p.addProperty("title", title);
        p.addProperty("classId", cls.get("pid").getAsString());
        p.addProperty("classTwoId", cls.get("id").getAsString());
        p.addProperty("MinPrice", call.str("MinPrice"));
        p.addProperty("MaxPrice", call.str("MaxPrice"));
        p.addProperty("Unit", call.str("Unit").trim());
        p.addProperty("Detile", call.str("Detile").trim());
        p.addProperty("logo", imgs.get(0).getAsString());
        p.add("imgs", imgs);
        p.add("canshuDic", jsonArray(call.str("canshuDic")));
        p.add("skuDic", jsonArray(call.str("skuDic")));
    }

    private static JsonObject myProduct(Call call, String pid) {
        JsonObject p = call.store.find("products", "id", pid);
        if (p == null || !p.get("shopId").getAsString().equals(myShop(call).get("id").getAsString())) {
            throw new BackendServer.Fail("商品不存在");
        }
        return p;
    }

    /** The order oid of the caller's shop, in the given state (-1: any). */
    private static JsonObject myOrder(Call call, int state, String wrongState) {
        JsonObject o = call.store.find("orders", "id", call.str("oid"));
        if (o == null || o.has("shopDeleted")
                || !o.get("shopId").getAsString().equals(myShop(call).get("id").getAsString())) {
            throw new BackendServer.Fail("订单不存在");
        }
        if (state != -1 && o.get("state").getAsInt() != state) {
            throw new BackendServer.Fail(wrongState);
        }
        return o;
    }

    private static JsonObject myWeiProduct(Call call) {
        JsonObject w = call.store.find("weiProducts", "id", call.str("id"));
        if (w == null || !w.get("uid").getAsString().equals(UserActions.user(call).get("id").getAsString())) {
            throw new BackendServer.Fail("商品不存在");
        }
        return w;
    }

    /** The paid extra payments (bukuan) of a refunding order: refunded (1) or refused (2) with the order. */
    private static void answerRefunds(Store store, JsonObject o, int tuiStates) {
        for (JsonObject b : store.where("bukuan", "oid", o.get("id").getAsString())) {
            if (flag(b, "paid") == 1 && flag(b, "tuiStates") == 0) {
                b.addProperty("tuiStates", tuiStates);
            }
        }
    }

    /** An order row (OrderActions' table) as OrderListBean.DataBean reads it. */
    private static JsonObject orderItem(Store store, JsonObject o) {
        JsonObject buyer = store.find("users", "id", o.get("uid").getAsString());
        JsonObject item = new JsonObject();
        item.addProperty("O_order_id", o.get("id").getAsString());
        item.addProperty("O_order_num", text(o, "orderNum"));
        item.addProperty("O_status", o.get("state").getAsInt());
        item.addProperty("uid", o.get("uid").getAsString());
        item.addProperty("uName", buyer == null ? "" : text(buyer, "U_nick"));
        item.addProperty("uLogo", buyer == null ? "" : text(buyer, "U_logo"));
        item.addProperty("O_money", text(o, "money"));
        item.addProperty("Pay_oid", "O" + o.get("id").getAsString());
        item.addProperty("IsOnlinPay", OrderActions.onlinPay(store, o));
        item.addProperty("end_time", "0");
        item.addProperty("O_refund", flag(o, "refund"));
        JsonArray pros = new JsonArray();
        int count = 0;
        JsonArray items = o.has("items") ? o.getAsJsonArray("items") : new JsonArray();
        for (JsonElement e : items) {
            JsonObject line = e.getAsJsonObject();
            JsonObject p = store.find("products", "id", text(line, "pid"));
            JsonObject pro = new JsonObject();
            pro.addProperty("Opid", o.get("id").getAsString());
            pro.addProperty("ProductId", text(line, "pid"));
            pro.addProperty("p_Fengmian", p == null ? "" : text(p, "logo"));
            pro.addProperty("P_title", text(line, "title"));
            pro.addProperty("Unit", p == null ? "" : text(p, "Unit"));
            pro.addProperty("OP_Price", text(line, "price"));
            pro.addProperty("OP_count", flag(line, "count"));
            pro.addProperty("OP_sku", text(line, "sku"));
            count += flag(line, "count");
            pros.add(pro);
        }
        item.addProperty("allCount", String.valueOf(count));
        item.add("prolist", pros);
        return item;
    }

    /** Stores a Base64 image the app sends (or keeps a URL) and returns its URL; "" when there is none. */
    static String keepImage(Store store, String data) {
        if (data == null || data.trim().isEmpty()) {
            return "";
        }
        if (data.startsWith("http")) {
            return data;
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(data.trim());
        } catch (IllegalArgumentException e) {
            throw new BackendServer.Fail("图片格式有误");
        }
        if (bytes.length == 0) {
            return "";
        }
        return store.keep(bytes, "img.jpg");
    }

    private static JsonArray jsonArray(String text) {
        try {
            JsonElement e = new JsonParser().parse(text);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }
}
