/* Part of the backend stand-in: browsing: areas, classes, products, shops, fairs, chambers and exhibitions. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static server.Store.flag;
import static server.Store.now;
import static server.Store.text;

final class MallActions {

    /** The promotion-service type of a product's place at the top of the lists. */
    static final int SERVICE_PRODUCT_TOP = 12;

    private MallActions() {
    }

    static void register(BackendServer s) {
        s.on("province", call -> areaList(call.store.table("provinces"), "province", "全国"));
        s.on("city", call -> areaList(call.store.where("cities", "pid", call.str("id")), "city", "全部"));
        s.on("county", call -> areaList(call.store.where("counties", "pid", call.str("id")), "county", "全部"));
        s.on("Ssx", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : call.store.table("provinces")) {
                JsonArray citys = new JsonArray();
                for (JsonObject c : call.store.where("cities", "pid", text(p, "id"))) {
                    JsonArray xian = new JsonArray();
                    for (JsonObject x : call.store.where("counties", "pid", text(c, "id"))) {
                        JsonObject item = new JsonObject();
                        item.addProperty("xianname", text(x, "name"));
                        xian.add(item);
                    }
                    JsonObject city = new JsonObject();
                    city.addProperty("cityname", text(c, "name"));
                    city.add("xian", xian);
                    citys.add(city);
                }
                JsonObject sheng = new JsonObject();
                sheng.addProperty("shengname", text(p, "name"));
                sheng.add("citys", citys);
                out.add(sheng);
            }
            return out;
        });
        s.on("ProClassFist", call -> classes(call.store, "0"));
        s.on("ProClassTwo", call -> classes(call.store, call.str("Fid")));

        s.on("ProductList", call -> {
            Store store = call.store;
            String keyword = call.str("keyword").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : HomeActions.onSale(store)) {
                JsonObject shop = store.find("shops", "id", text(p, "shopId"));
                if (shop == null
                        || !matches(call.str("ShopId"), text(p, "shopId"))
                        || !matches(call.str("Type"), text(p, "classId"))
                        || !matches(call.str("ChildType"), text(p, "classTwoId"))
                        || !matches(call.str("sheng"), text(p, "province"))
                        || !matches(call.str("city"), text(p, "city"))
                        || !matches(call.str("xian"), text(p, "county").isEmpty() ? text(shop, "county") : text(p, "county"))
                        || ("1".equals(call.str("IsZhuanLi")) && flag(p, "isZhuanLi") != 1)
                        || !text(p, "title").contains(keyword)) {
                    continue;
                }
                found.add(p);
            }
            String orderBy = call.str("orderBy");
            Comparator<JsonObject> order;
            if ("2".equals(orderBy)) {
                order = Comparator.comparingDouble(MallActions::lowestPrice);
            } else if ("3".equals(orderBy)) {
                order = Comparator.comparingDouble(MallActions::lowestPrice).reversed();
            } else {
                order = Comparator.comparingInt((JsonObject p) -> -flag(p, "isListTop"))
                        .thenComparingInt(p -> -p.get("id").getAsInt());
            }
            found.sort(order);
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.page(found, call.num("index", 1), 10)) {
                JsonObject p = e.getAsJsonObject();
                JsonObject c = HomeActions.card(store, p);
                c.addProperty("uid", text(store.find("shops", "id", text(p, "shopId")), "uid"));
                c.addProperty("IsTop", flag(p, "isTop"));
                c.addProperty("isListTop", flag(p, "isListTop"));
                out.add(c);
            }
            return out;
        });
        s.on("MyServerLastCount", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("Count", serviceCount(call.store, UserActions.user(call), call.str("Type")));
            return data;
        });
        s.on("ProTop", call -> {
            JsonObject user = UserActions.user(call);
            JsonObject p = call.store.find("products", "id", call.str("Pid"));
            JsonObject shop = p == null ? null : call.store.find("shops", "id", text(p, "shopId"));
            if (shop == null || !text(shop, "uid").equals(text(user, "id"))) {
                throw new BackendServer.Fail("商品不存在");
            }
            if (flag(p, "isListTop") == 1) {
                p.addProperty("isListTop", 0);
                return null;
            }
            if (flag(p, "state") != 1) {
                throw new BackendServer.Fail("商品未上架");
            }
            MoneyActions.takeService(call.store, text(user, "id"), SERVICE_PRODUCT_TOP,
                    Math.max(1, call.num("UseCount", 1)), "商品置顶服务次数不足");
            p.addProperty("isListTop", 1);
            return null;
        });

        s.on("Pro_Info", call -> productInfo(call, call.str("pid")));
        s.on("Add_ShouChang", call -> {
            JsonObject user = UserActions.user(call);
            String type = call.str("type");
            String id = call.str("id");
            if ("0".equals(type) && call.store.find("products", "id", id) == null) {
                throw new BackendServer.Fail("商品不存在");
            } else if ("1".equals(type) && call.store.find("posts", "id", id) == null) {
                throw new BackendServer.Fail("该帖子不存在");
            } else if (!"0".equals(type) && !"1".equals(type)) {
                throw new BackendServer.Fail("收藏类型有误");
            }
            JsonObject mine = collect(call.store, text(user, "id"), type, id);
            if (mine != null) {
                call.store.table("collects").remove(mine);
            } else {
                JsonObject row = new JsonObject();
                row.addProperty("uid", text(user, "id"));
                row.addProperty("type", type);
                row.addProperty("targetId", id);
                row.addProperty("date", now());
                call.store.insert("collects", row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("issc", mine == null ? 1 : 0);
            data.addProperty("sccount", collectCount(call.store, type, id));
            return data;
        });
        s.on("AddGuanZhu", call -> {
            JsonObject user = UserActions.user(call);
            String to = call.str("ToUid");
            if (to.equals(text(user, "id"))) {
                throw new BackendServer.Fail("不能关注自己");
            }
            JsonObject toShop = call.store.find("shops", "uid", to);
            if (call.store.find("users", "id", to) == null && toShop == null) {
                throw new BackendServer.Fail("该用户不存在");
            }
            JsonObject mine = follow(call.store, text(user, "id"), to);
            if (mine != null) {
                call.store.table("follows").remove(mine);
            } else {
                JsonObject row = new JsonObject();
                row.addProperty("uid", text(user, "id"));
                row.addProperty("toUid", to);
                row.addProperty("shopId", toShop == null ? "" : text(toShop, "id"));
                row.addProperty("date", now());
                call.store.insert("follows", row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("IsGuan", mine == null ? 1 : 0);
            return data;
        });
        s.on("UpMyWeiShop", call -> {
            JsonObject user = UserActions.user(call);
            JsonObject p = call.store.find("products", "id", call.str("pid"));
            if (p == null || flag(p, "state") != 1) {
                throw new BackendServer.Fail("该商品已下架");
            }
            String title = call.str("title").trim();
            String world = call.str("world").trim();
            double price;
            try {
                price = Double.parseDouble(call.str("price").trim());
            } catch (NumberFormatException e) {
                throw new BackendServer.Fail("请输入正确的价格");
            }
            if (title.isEmpty() || world.isEmpty()) {
                throw new BackendServer.Fail("标题、推荐语和价格不能为空");
            }
            if (price < Double.parseDouble(text(p, "MaxPrice"))) {
                throw new BackendServer.Fail("售价不能低于拿货价");
            }
            for (JsonObject w : call.store.where("weiProducts", "uid", text(user, "id"))) {
                if (text(w, "pid").equals(text(p, "id"))) {
                    throw new BackendServer.Fail("该商品已在您的微店中");
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", text(user, "id"));
            row.addProperty("pid", text(p, "id"));
            row.addProperty("title", title);
            row.addProperty("price", call.str("price").trim());
            row.addProperty("world", world);
            row.addProperty("states", 1);
            call.store.insert("weiProducts", row);
            return null;
        });
        s.on("mall_product_pingjia", call -> {
            List<JsonObject> rows = comments(call.store, call.str("ProductId"));
            JsonArray list = new JsonArray();
            for (JsonElement e : Store.page(rows, call.num("index", 1), 10)) {
                JsonObject c = e.getAsJsonObject();
                JsonObject u = call.store.find("users", "id", text(c, "uid"));
                JsonObject item = new JsonObject();
                item.addProperty("ulogo", text(u, "U_logo"));
                item.addProperty("Nick", text(u, "U_nick"));
                item.addProperty("date", text(c, "date"));
                item.addProperty("star", flag(c, "star"));
                item.addProperty("info", text(c, "info"));
                item.add("logo", images(c));
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        s.on("Pro_Qiang_list", call -> {
            String keyword = call.str("keyword").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject q : activeSales(call.store)) {
                JsonObject p = call.store.find("products", "id", text(q, "pid"));
                if (text(q, "type").equals(call.str("Type")) && matches(call.str("ShopId"), text(p, "shopId"))
                        && text(p, "title").contains(keyword)) {
                    found.add(q);
                }
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.page(found, call.num("index", 1), 10)) {
                out.add(saleItem(call.store, e.getAsJsonObject()));
            }
            return out;
        });

        s.on("PinPaiGuan", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject b : call.store.table("brands")) {
                JsonObject shop = call.store.find("shops", "id", text(b, "shopId"));
                if (shop != null && flag(shop, "Shop_status") == ShopActions.OPEN
                        && matches(call.str("sheng"), text(shop, "province"))
                        && matches(call.str("city"), text(shop, "city"))
                        && matches(call.str("xian"), text(shop, "county"))
                        && sellsIn(call.store, shop, call.str("Type"), call.str("ChildType"))) {
                    found.add(shop);
                }
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.page(found, call.num("index", 1), 10)) {
                JsonObject shop = e.getAsJsonObject();
                JsonObject item = shopCard(call.store, shop);
                item.addProperty("FunsCount", fans(call.store, shop));
                item.addProperty("GuZhuCount", following(call.store, shop));
                out.add(item);
            }
            return out;
        });
        s.on("JiaGongList", call -> {
            String keyword = call.str("keyword").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject shop : call.store.table("shops")) {
                if (flag(shop, "WaiXie") == 1 && flag(shop, "Shop_status") == ShopActions.OPEN
                        && text(shop, "Shop_Name").contains(keyword)) {
                    found.add(shop);
                }
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.page(found, call.num("index", 1), 10)) {
                JsonObject shop = e.getAsJsonObject();
                JsonObject item = shopCard(call.store, shop);
                item.addProperty("FunsCount", String.valueOf(fans(call.store, shop)));
                item.addProperty("GzCount", String.valueOf(following(call.store, shop)));
                item.addProperty("Shop_Type", flag(shop, "Shop_Type"));
                item.addProperty("IsCheng", flag(shop, "IsCheng"));
                out.add(item);
            }
            return out;
        });
        s.on("Shop_Index", call -> {
            JsonObject shop = call.store.find("shops", "id", call.str("ShopId"));
            if (shop == null || flag(shop, "Shop_status") != ShopActions.OPEN) {
                throw new BackendServer.Fail("店铺不存在或已停用");
            }
            JsonObject data = shopCard(call.store, shop);
            data.addProperty("Shop_Uid", shop.get("uid").getAsInt());
            data.addProperty("Shop_status", flag(shop, "Shop_status"));
            data.addProperty("Shop_break_reason", text(shop, "Shop_break_reason"));
            data.addProperty("FunsCount", fans(call.store, shop));
            data.addProperty("GzCount", following(call.store, shop));
            data.addProperty("IsGuan", follow(call.store, call.uid(), text(shop, "uid")) == null ? 0 : 1);
            data.addProperty("shop_num", text(shop, "Shop_num"));
            data.addProperty("shop_tel", text(shop, "Shop_tel"));
            data.addProperty("shop_address", text(shop, "province") + text(shop, "city") + text(shop, "Shop_address"));
            data.addProperty("Level", text(shop, "Level"));
            data.addProperty("shop_story", text(shop, "Shop_Detile"));
            data.addProperty("shop_YingYeimg", text(shop, "Shop_Yezz"));
            data.addProperty("Shop_Type", flag(shop, "Shop_Type"));
            data.addProperty("IsCheng", flag(shop, "IsCheng"));
            JsonArray qlist = new JsonArray();
            for (JsonObject q : activeSales(call.store)) {
                JsonObject p = call.store.find("products", "id", text(q, "pid"));
                if ("0".equals(text(q, "type")) && text(p, "shopId").equals(text(shop, "id"))) {
                    JsonObject item = saleItem(call.store, q);
                    item.addProperty("Q_endtime", text(q, "endtime"));
                    item.addProperty("Nowtime", String.valueOf(nowSeconds()));
                    item.addProperty("Q_count", flag(q, "count"));
                    item.addProperty("Q_pid", flag(q, "pid"));
                    qlist.add(item);
                }
            }
            data.add("Qlist", qlist);
            return data;
        });
        s.on("ShopDongTai", call -> {
            JsonObject shop = call.store.find("shops", "id", call.str("ShopId"));
            if (shop == null) {
                throw new BackendServer.Fail("店铺不存在");
            }
            JsonObject owner = call.store.find("users", "id", text(shop, "uid"));
            List<JsonObject> rows = call.store.where("posts", "uid", text(shop, "uid"));   // the owner's posts and videos
            Collections.reverse(rows);
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.page(rows, call.num("index", 1), 10)) {
                JsonObject post = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("id", post.get("id").getAsInt());
                item.addProperty("head", text(owner, "U_logo"));
                item.addProperty("Nick", text(owner, "U_nick"));
                item.addProperty("Date", text(post, "date"));
                item.addProperty("Info", text(post, "info"));
                item.addProperty("LooksCount", String.valueOf(flag(post, "looks")));
                item.addProperty("IsVoide", flag(post, "IsVoide"));
                item.addProperty("p_Fengmian", text(post, "fengmian"));
                item.add("imgs", images(post));
                out.add(item);
            }
            return out;
        });

        s.on("ZhaoShangHui", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject f : call.store.table("fairs")) {
                if (matches(call.str("Type"), text(f, "classId"))) {
                    found.add(f);
                }
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.page(found, call.num("index", 1), 10)) {
                JsonObject f = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                for (String k : new String[]{"id", "title", "logo", "info", "date"}) {
                    item.addProperty(k, text(f, k));
                }
                out.add(item);
            }
            return out;
        });
        s.on("ZhaoShangHuiInfo", call -> {
            JsonObject fair = fair(call.store, call.str("id"));
            List<JsonObject> products = new ArrayList<>();
            for (JsonElement pid : fair.getAsJsonArray("pids")) {
                JsonObject p = call.store.find("products", "id", pid.getAsString());
                if (p != null && flag(p, "state") == 1) {
                    products.add(p);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : Store.page(products, call.num("index", 1), 10)) {
                JsonObject p = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("title", text(p, "title"));
                item.addProperty("logo", text(p, "logo"));
                String detail = text(p, "Detile");              // the app shows it as the product's rich text
                item.addProperty("info", !detail.isEmpty() ? detail : "<p>"
                        + text(call.store.find("shops", "id", text(p, "shopId")), "Shop_Name") + "</p>");
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("canJoin", signUp(call.store, text(fair, "id"), call.uid()) == null ? 0 : 1);
            data.addProperty("info", text(fair, "detail"));
            data.add("list", list);
            return data;
        });
        s.on("ZhaoShangHuiBaoMing", call -> {
            JsonObject user = UserActions.user(call);
            JsonObject fair = fair(call.store, call.str("id"));
            if (signUp(call.store, text(fair, "id"), text(user, "id")) != null) {
                throw new BackendServer.Fail("您已报名该招商会");
            }
            int persons = call.num("PerSonCount", 0);
            if (call.str("companyName").trim().isEmpty() || call.str("PerSon").trim().isEmpty()) {
                throw new BackendServer.Fail("请填写企业名称和联系人");
            }
            if (persons < 1) {
                throw new BackendServer.Fail("请输入正确的参会人数");
            }
            if (!call.str("Tel").matches("1\\d{10}")) {
                throw new BackendServer.Fail("请输入正确的手机号");
            }
            JsonObject row = new JsonObject();
            row.addProperty("fairId", text(fair, "id"));
            row.addProperty("uid", text(user, "id"));
            row.addProperty("companyName", call.str("companyName").trim());
            row.addProperty("PerSonCount", persons);
            row.addProperty("PerSon", call.str("PerSon").trim());
            row.addProperty("Tel", call.str("Tel"));
            row.addProperty("date", now());
            call.store.insert("fairSignUps", row);
            return null;
        });
        s.on("ShangHui", call -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.page(inArea(call, "chambers"), call.num("index", 1), 10)) {
                JsonObject c = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                for (String k : new String[]{"title", "FengMian", "info", "Detile", "date"}) {
                    item.addProperty(k, text(c, k));
                }
                out.add(item);
            }
            return out;
        });
        s.on("Zh_Area", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : call.store.table("provinces")) {
                List<String> dates = new ArrayList<>();
                for (JsonObject x : call.store.where("exhibitions", "areaId", text(p, "id"))) {
                    dates.add(text(x, "date"));
                }
                if (!dates.isEmpty()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("province_id", p.get("id").getAsInt());
                    item.addProperty("province_name", text(p, "name"));
                    item.addProperty("dates", String.join("、", dates));
                    out.add(item);
                }
            }
            return out;
        });
        s.on("ZhanHui", call -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.page(inArea(call, "exhibitions"), call.num("index", 1), 10)) {
                JsonObject x = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                for (String k : new String[]{"title", "FengMian", "info", "date", "Detile", "tel"}) {
                    item.addProperty(k, text(x, k));
                }
                out.add(item);
            }
            return out;
        });
    }

    /** The remaining count of a promotion service (Type) the user holds; the services helper adds to it. */
    static int serviceCount(Store store, JsonObject user, String type) {
        JsonObject row = serviceRow(store, user, type);
        return row == null ? 0 : row.get("count").getAsInt();
    }

    private static JsonObject serviceRow(Store store, JsonObject user, String type) {
        for (JsonObject row : store.where("services", "uid", text(user, "id"))) {
            if (text(row, "type").equals(type)) {
                return row;
            }
        }
        return null;
    }

    private static JsonArray areaList(List<JsonObject> rows, String prefix, String all) {
        JsonArray out = new JsonArray();
        JsonObject first = new JsonObject();
        first.addProperty(prefix + "_id", 0);
        first.addProperty(prefix + "_name", all);
        out.add(first);
        for (JsonObject row : rows) {
            JsonObject item = new JsonObject();
            item.addProperty(prefix + "_id", row.get("id").getAsInt());
            item.addProperty(prefix + "_name", text(row, "name"));
            out.add(item);
        }
        return out;
    }

    private static JsonArray classes(Store store, String pid) {
        JsonArray out = new JsonArray();
        for (JsonObject c : store.where("classes", "pid", pid)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", text(c, "id"));
            item.addProperty("name", text(c, "name"));
            item.addProperty("logo", text(c, "logo"));
            out.add(item);
        }
        return out;
    }

    private static JsonObject productInfo(Call call, String pid) {
        Store store = call.store;
        JsonObject p = store.find("products", "id", pid);
        JsonObject shop = p == null ? null : store.find("shops", "id", text(p, "shopId"));
        if (shop == null || (flag(p, "state") != 1 && !text(shop, "uid").equals(call.uid()))) {
            throw new BackendServer.Fail("该商品已下架");
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", p.get("id").getAsInt());
        d.addProperty("title", text(p, "title"));
        d.addProperty("FengMian", text(p, "logo"));
        JsonArray logos = images(p);
        if (logos.size() == 0 && !text(p, "logo").isEmpty()) {
            logos.add(text(p, "logo"));
        }
        d.add("logo", logos);
        d.addProperty("ChildClass", text(p, "classTwoId"));
        d.addProperty("ChildClassName", text(store.find("classes", "id", text(p, "classTwoId")), "name"));
        for (String k : new String[]{"MaxPrice", "MinPrice", "Unit", "Detile"}) {
            d.addProperty(k, text(p, k));
        }
        d.addProperty("EditShowDetile", text(p, "Detile"));
        d.addProperty("LineMaxMoney", text(p, "MaxPrice"));
        d.addProperty("CanLine", "1");
        d.addProperty("VideoUrl", text(p, "VideoUrl"));
        d.addProperty("sheng", text(p, "province"));
        d.addProperty("city", text(p, "city"));
        String county = text(p, "county").isEmpty() ? text(shop, "county") : text(p, "county");
        d.addProperty("xian", county);
        d.addProperty("area", text(p, "province") + text(p, "city") + county);
        d.addProperty("Submitcount", String.valueOf(flag(p, "sales")));
        d.addProperty("sccount", String.valueOf(collectCount(store, "0", pid)));
        d.addProperty("issc", collect(store, call.uid(), "0", pid) == null ? 0 : 1);
        d.add("canshuDic", p.has("canshuDic") ? p.get("canshuDic") : new JsonArray());
        d.add("skuDic", p.has("skuDic") ? p.get("skuDic") : new JsonArray());
        d.addProperty("CanBuy", flag(p, "stock") > 0 ? 1 : 0);
        d.addProperty("IsOnlinPay", text(shop, "IsOnlinPay"));
        d.addProperty("SmallprogramImg", "");
        d.addProperty("chatId", text(shop, "uid"));
        d.addProperty("chatName", text(shop, "Shop_Name"));
        d.addProperty("Shop_ID", shop.get("id").getAsInt());
        d.addProperty("Shop_Name", text(shop, "Shop_Name"));
        d.addProperty("Shop_Logo", text(shop, "Shop_Logo"));
        d.addProperty("ShopInfo", text(shop, "Shop_Detile"));
        d.addProperty("Shop_Tel", text(shop, "Shop_tel"));
        d.addProperty("Shop_Type", flag(shop, "Shop_Type"));
        d.addProperty("IsCheng", flag(shop, "IsCheng"));
        d.addProperty("IsYou", flag(shop, "IsYou"));
        d.addProperty("IsBao", flag(p, "isBao"));
        d.addProperty("FunsCount", fans(store, shop));
        List<JsonObject> comments = comments(store, pid);
        d.addProperty("CommentsCount", comments.size());
        JsonArray list = new JsonArray();
        for (JsonObject c : comments.subList(0, Math.min(2, comments.size()))) {
            JsonObject u = store.find("users", "id", text(c, "uid"));
            JsonObject item = new JsonObject();
            item.addProperty("U_nick", text(u, "U_nick"));
            item.addProperty("U_logo", text(u, "U_logo"));
            item.addProperty("U_id", flag(c, "uid"));
            item.addProperty("date", text(c, "date"));
            item.addProperty("pj_count", flag(c, "star"));
            item.addProperty("info", text(c, "info"));
            item.add("imgs", images(c));
            list.add(item);
        }
        d.add("Comments_list", list);
        JsonObject sale = null;
        for (JsonObject q : activeSales(store)) {
            if (text(q, "pid").equals(pid)) {
                sale = q;
            }
        }
        d.addProperty("isQiang", sale == null ? 0 : 1);
        d.addProperty("Q_Type", sale == null ? 0 : flag(sale, "type"));
        d.addProperty("Q_price", text(sale, "price"));
        d.addProperty("Q_count", text(sale, "count"));
        d.addProperty("Q_endtime", sale == null ? 0 : flag(sale, "endtime"));
        d.addProperty("Nowtime", (int) nowSeconds());
        return d;
    }

    /** Flash/clearance sales that have not ended, on products on sale. */
    private static List<JsonObject> activeSales(Store store) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject q : store.table("sales")) {
            JsonObject p = store.find("products", "id", text(q, "pid"));
            if (p != null && flag(p, "state") == 1 && q.get("endtime").getAsLong() > nowSeconds()
                    && flag(q, "count") > 0) {
                found.add(q);
            }
        }
        return found;
    }

    private static JsonObject saleItem(Store store, JsonObject q) {
        JsonObject p = store.find("products", "id", text(q, "pid"));
        JsonObject item = new JsonObject();
        item.addProperty("Q_id", q.get("id").getAsInt());
        item.addProperty("Q_title", text(p, "title"));
        item.addProperty("Unit", text(p, "Unit"));
        item.addProperty("Q_price", text(q, "price"));
        item.addProperty("Q_endtime", flag(q, "endtime"));
        item.addProperty("Nowtime", (int) nowSeconds());
        item.addProperty("Q_logo", text(p, "logo"));
        item.addProperty("Q_count", text(q, "count"));
        item.addProperty("Q_pid", text(p, "id"));
        item.addProperty("Submitcount", text(q, "sold").isEmpty() ? "0" : text(q, "sold"));
        return item;
    }

    private static JsonObject shopCard(Store store, JsonObject shop) {
        JsonObject item = new JsonObject();
        item.addProperty("Shop_ID", shop.get("id").getAsInt());
        item.addProperty("Shop_Logo", text(shop, "Shop_Logo"));
        item.addProperty("Shop_Name", text(shop, "Shop_Name"));
        item.addProperty("IsYou", flag(shop, "IsYou"));
        item.addProperty("IsBao", flag(shop, "IsBao"));
        return item;
    }

    /** Whether the shop has products on sale in the class (0 = any). */
    private static boolean sellsIn(Store store, JsonObject shop, String type, String childType) {
        if (!isSet(type) && !isSet(childType)) {
            return true;
        }
        for (JsonObject p : store.where("products", "shopId", text(shop, "id"))) {
            if (flag(p, "state") == 1 && matches(type, text(p, "classId")) && matches(childType, text(p, "classTwoId"))) {
                return true;
            }
        }
        return false;
    }

    private static int fans(Store store, JsonObject shop) {
        return store.where("follows", "shopId", text(shop, "id")).size();
    }

    private static int following(Store store, JsonObject shop) {
        return store.where("follows", "uid", text(shop, "uid")).size();
    }

    static JsonObject follow(Store store, String uid, String toUid) {
        for (JsonObject row : store.where("follows", "uid", uid)) {
            if (text(row, "toUid").equals(toUid)) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject collect(Store store, String uid, String type, String id) {
        for (JsonObject row : store.where("collects", "uid", uid)) {
            if (text(row, "type").equals(type) && text(row, "targetId").equals(id)) {
                return row;
            }
        }
        return null;
    }

    private static int collectCount(Store store, String type, String id) {
        int n = 0;
        for (JsonObject row : store.where("collects", "targetId", id)) {
            if (text(row, "type").equals(type)) {
                n++;
            }
        }
        return n;
    }

    /** A product's reviews, newest first. */
    private static List<JsonObject> comments(Store store, String pid) {
        List<JsonObject> rows = store.where("comments", "productId", pid);
        Collections.reverse(rows);
        return rows;
    }

    private static JsonObject fair(Store store, String id) {
        JsonObject fair = store.find("fairs", "id", id);
        if (fair == null) {
            throw new BackendServer.Fail("招商会不存在");
        }
        return fair;
    }

    private static JsonObject signUp(Store store, String fairId, String uid) {
        for (JsonObject row : store.where("fairSignUps", "fairId", fairId)) {
            if (text(row, "uid").equals(uid)) {
                return row;
            }
        }
        return null;
    }

    /** Rows of the table in the province named by areaId (absent or 0 = everywhere). */
    private static List<JsonObject> inArea(Call call, String table) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : call.store.table(table)) {
            if (matches(call.str("areaId"), text(row, "areaId"))) {
                found.add(row);
            }
        }
        return found;
    }

    private static JsonArray images(JsonObject row) {
        JsonArray out = new JsonArray();
        if (row != null && row.has("imgs") && row.get("imgs").isJsonArray()) {
            out.addAll(row.getAsJsonArray("imgs"));
        }
        return out;
    }

    private static double lowestPrice(JsonObject p) {
        String min = text(p, "MinPrice");
        return Double.parseDouble(min.isEmpty() || "-1".equals(min) ? text(p, "MaxPrice") : min);
    }

    /** A filter value matches when it is unset ("", "0") or equal. */
    private static boolean matches(String filter, String value) {
        return !isSet(filter) || filter.trim().equals(value);
    }

    private static boolean isSet(String filter) {
        String f = filter.trim();
        return !f.isEmpty() && !"0".equals(f) && !"-1".equals(f) && !"全国".equals(f) && !"全部".equals(f);
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }
}
