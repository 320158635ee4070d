/*
 * Part of the backend stand-in: group buys. Tables: pintuans (Type 0 现货 / 1 成品 / 2 定制; role 1 a shop started
 * it, 0 a user did), pintuanJoins (who joined with how much: status 0 unpaid, 1 paid and waiting for the goods,
 * 2 shipped, 3 received; the starter of a user group buy is a join with FaQiRen 1), pintuanShops (shops bidding for
 * a group buy, with the users' votes) and pintuanImgs (the group-buy page's pictures).
 * A group buy is 0 ongoing until its end time, 1 a success (full, or at its end with the minimum reached), else 2.
 * Only paid joins count. Deposits and fees are paid through the payment actions; payAmount/markPaid serve them.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static server.Store.num;
import static server.Store.text;

public final class PinTuanActions {

    private static final int DAY = 86400;
    /** The group-buy service a shop uses to start one (MoneyActions' services; 成品 takes 3, as FuWuDialog says). */
    private static final int GROUP_BUY_SERVICE = 2;

    private PinTuanActions() {
    }

    static void register(BackendServer s) {
        s.on("ImgList", call -> {
            List<JsonObject> rows = call.store.table("pintuanImgs");
            return rows.isEmpty() ? new JsonObject() : rows.get(0);
        });
        s.on("PT_List", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject pt : newestFirst(call.store.table("pintuans"))) {
                if (pt.get("paid").getAsInt() == 1 && text(pt, "Type").equals(call.str("Type"))
                        && text(pt, "role").equals(call.str("Role"))
                        && (call.str("keyword").isEmpty() || text(pt, "title").contains(call.str("keyword"))
                        || text(pt, "Detile").contains(call.str("keyword")))
                        && same(pt, "sheng", call.str("sheng")) && same(pt, "city", call.str("city"))
                        && same(pt, "xian", call.str("xian")) && same(pt, "classId", call.str("ClassId"))
                        && same(pt, "Childclassid", call.str("Childclassid"))) {
                    found.add(view(call.store, pt, call.str("uid")));
                }
            }
            return Store.page(found, call.num("index", 1), 10);
        });
        s.on("PT_Info", call -> view(call.store, groupBuy(call.store, call.str("id")), call.str("uid")));
        s.on("PT_Info_UserList", call -> {
            JsonObject pt = groupBuy(call.store, call.str("id"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject j : paidJoins(call.store, pt)) {
                found.add(joinView(call.store, pt, j, call.str("uid")));
            }
            return Store.page(found, call.num("index", 1), 10);
        });
        s.on("PT_Info_ShopList", call -> {
            JsonObject pt = groupBuy(call.store, call.str("id"));
            String viewer = call.str("uid");
            boolean votedHere = votedBid(call.store, pt, viewer) != null;
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject b : call.store.where("pintuanShops", "ptId", text(pt, "id"))) {
                JsonObject o = new JsonObject();
                o.add("id", b.get("id"));
                o.add("uid", b.get("uid"));
                JsonObject u = call.store.find("users", "id", text(b, "uid"));
                o.addProperty("U_nick", u == null ? "" : text(u, "U_nick"));
                o.addProperty("U_logo", u == null ? "" : text(u, "U_logo"));
                o.add("date", b.get("date"));
                o.add("remark", b.get("remark"));
                o.addProperty("voteCount", b.getAsJsonArray("voters").size());
                o.addProperty("isTouGuoToPinTuan", votedHere ? 1 : 0);
                o.addProperty("IsTouGuoToShop", has(b.getAsJsonArray("voters"), viewer) ? 1 : 0);
                found.add(o);
            }
            return Store.page(found, call.num("index", 1), 10);
        });
        s.on("User_vote_PT", call -> {
            String uid = user(call.store, call.str("uid"));
            JsonObject bid = call.store.find("pintuanShops", "id", call.str("id"));
            if (bid == null) {
                throw new BackendServer.Fail("该商家已不在抢团中");
            }
            JsonObject pt = groupBuy(call.store, text(bid, "ptId"));
            if (state(call.store, pt) != 0) {
                throw new BackendServer.Fail("拼团已结束");
            }
            if (!uid.equals(text(pt, "uid")) && join(call.store, pt, uid, true) == null) {
                throw new BackendServer.Fail("参团后才能投票");
            }
            if (votedBid(call.store, pt, uid) != null) {
                throw new BackendServer.Fail("您已投过票");
            }
            bid.getAsJsonArray("voters").add(uid);
            return null;
        });
        s.on("Shop_Join_PT", call -> {
            String uid = user(call.store, call.str("uid"));
            JsonObject pt = groupBuy(call.store, call.str("id"));
            if (shopOf(call.store, uid) == null) {
                throw new BackendServer.Fail("您当前身份为普通用户，请先开店注册成为商家");
            }
            if (state(call.store, pt) != 0) {
                throw new BackendServer.Fail("拼团已结束");
            }
            if (uid.equals(text(pt, "uid"))) {
                throw new BackendServer.Fail("不能参与自己发起的拼团");
            }
            for (JsonObject b : call.store.where("pintuanShops", "ptId", text(pt, "id"))) {
                if (text(b, "uid").equals(uid)) {
                    throw new BackendServer.Fail("您已参与抢团");
                }
            }
            if (call.str("remark").trim().isEmpty()) {
                throw new BackendServer.Fail("请填写说明内容");
            }
            JsonObject b = new JsonObject();
            b.addProperty("ptId", text(pt, "id"));
            b.addProperty("uid", uid);
            b.addProperty("SelfCount", call.str("SelfCount"));
            b.addProperty("remark", call.str("remark").trim());
            b.addProperty("date", now());
            b.add("voters", new JsonArray());
            call.store.insert("pintuanShops", b);
            return null;
        });
        s.on("User_Join_PT", call -> {
            String uid = user(call.store, call.str("uid"));
            JsonObject pt = groupBuy(call.store, call.str("id"));
            if (state(call.store, pt) != 0) {
                throw new BackendServer.Fail("拼团已结束");
            }
            if (uid.equals(text(pt, "uid"))) {
                throw new BackendServer.Fail("不能参与自己发起的拼团");
            }
            int count = call.num("SelfCount", 0);
            if (count <= 0) {
                throw new BackendServer.Fail("请输入拼团数量");
            }
            JsonObject j = new JsonObject();
            if ("2".equals(text(pt, "Type"))) {
                if (call.str("sheng").isEmpty()) {
                    throw new BackendServer.Fail("请选择所在地区");
                }
                j.addProperty("address", call.str("sheng") + call.str("city") + call.str("xian"));
            } else {
                JsonObject a = call.store.find("addresses", "id", call.str("addressId"));
                if (a == null || !text(a, "uid").isEmpty() && !text(a, "uid").equals(uid)) {
                    throw new BackendServer.Fail("请选择收货地址");
                }
                j.addProperty("person", text(a, "person"));
                j.addProperty("tel", text(a, "tel"));
                j.addProperty("address", addressText(a));
            }
            JsonObject old = join(call.store, pt, uid, false);
            if (old != null && old.get("status").getAsInt() > 0) {
                throw new BackendServer.Fail("您已参与该拼团");
            }
            int all = num(pt, "AllCount");
            if (all > 0 && nowCount(call.store, pt) + count > all) {
                throw new BackendServer.Fail("超出拼团剩余数量" + (all - nowCount(call.store, pt)) + text(pt, "Unit"));
            }
            call.store.table("pintuanJoins").remove(old);
            j.addProperty("ptId", text(pt, "id"));
            j.addProperty("uid", uid);
            j.addProperty("FaQiRen", 0);
            j.addProperty("Count", count);
            j.addProperty("remark", call.str("remark"));
            j.addProperty("sheng", call.str("sheng"));
            j.addProperty("price", money(new BigDecimal(orZero(text(pt, "price"))).multiply(BigDecimal.valueOf(count))
                    .multiply(new BigDecimal("0.2"))));
            j.addProperty("status", 0);
            j.addProperty("date", now());
            call.store.insert("pintuanJoins", j);
            return commit("T" + text(j, "id"), text(j, "price"));
        });
        s.on("User_Add_PT_XianHuo", call -> userAdd(call, 0));
        s.on("User_Add_PT_ChengPin", call -> userAdd(call, 1));
        s.on("Shop_Add_PT_XianHuo", call -> {
            shopAdd(call, 0);
            return null;
        });
        s.on("Shop_Add_PT_ChengPin", call -> {
            JsonObject pt = shopAdd(call, 1);
            return commit("K" + text(pt, "id"), text(pt, "price"));
        });
        s.on("Shop_Add_PT_DingZhi", call -> {
            String uid = user(call.store, call.str("uid"));
            if (call.num("MinCount", 0) <= 0) {
                throw new BackendServer.Fail("请输入最低参团数量");
            }
            if (call.str("GoTime").isEmpty()) {
                throw new BackendServer.Fail("请选择到场时间");
            }
            if (call.str("Detile").trim().isEmpty()) {
                throw new BackendServer.Fail("请输入拼团介绍");
            }
            if ("1".equals(call.str("role"))) {
                MoneyActions.takeService(call.store, uid, GROUP_BUY_SERVICE, 1, "拼团服务次数不足");
            }
            JsonObject pt = base(call, uid, 2, "1".equals(call.str("role")) ? 1 : 0);
            pt.addProperty("MinPerson", call.str("MinCount"));
            pt.addProperty("GoTime", call.str("GoTime"));
            pt.addProperty("endtime", endOf(call.str("GoTime")));
            pt.addProperty("title", "定制加工拼团");
            JsonArray cities = new JsonArray();
            for (JsonElement e : parseArray(call.str("LadderCity"))) {
                JsonObject c = new JsonObject();
                c.addProperty("provinceName", text(e.getAsJsonObject(), "City"));
                c.addProperty("PersonCount", text(e.getAsJsonObject(), "Count"));
                cities.add(c);
            }
            pt.add("Citylist", cities);
            pt.addProperty("fee", "1000");
            pt.addProperty("paid", 0);
            call.store.insert("pintuans", pt);
            return commit("K" + text(pt, "id"), "1000");
        });
        s.on("UserCenter_PT_List", call -> mine(call, false));
        s.on("ShopCenter_PT_List", call -> mine(call, true));
        s.on("PT_FaHuo", call -> {
            String uid = user(call.store, call.str("uid"));
            JsonObject j = call.store.find("pintuanJoins", "id", call.str("id"));
            if (j == null) {
                throw new BackendServer.Fail("参团记录不存在");
            }
            JsonObject pt = groupBuy(call.store, text(j, "ptId"));
            if (!uid.equals(supplier(call.store, pt))) {
                throw new BackendServer.Fail("只有供货商家才能发货");
            }
            if (state(call.store, pt) != 1) {
                throw new BackendServer.Fail("拼团成功后才能发货");
            }
            if (j.get("status").getAsInt() != 1) {
                throw new BackendServer.Fail(j.get("status").getAsInt() == 0 ? "该用户还未支付" : "已经发过货了");
            }
            if (call.str("WuLiuName").trim().isEmpty()) {
                throw new BackendServer.Fail("请填写物流公司名称");
            }
            if (call.str("WuLiuNum").trim().isEmpty()) {
                throw new BackendServer.Fail("请输入物流单号");
            }
            j.addProperty("status", 2);
            j.addProperty("wuliuName", call.str("WuLiuName").trim());
            j.addProperty("wuliuNum", call.str("WuLiuNum").trim());
            j.addProperty("fahuoTime", now());
            return null;
        });
        s.on("PT_ShouHuo", call -> {
            String uid = user(call.store, call.str("uid"));
            JsonObject j = call.store.find("pintuanJoins", "id", call.str("id"));
            if (j == null || !text(j, "uid").equals(uid)) {
                throw new BackendServer.Fail("参团记录不存在");
            }
            if (j.get("status").getAsInt() != 2) {
                throw new BackendServer.Fail(j.get("status").getAsInt() == 3 ? "已经确认过收货了" : "商家还未发货");
            }
            j.addProperty("status", 3);
            j.addProperty("shouHuoTime", now());
            return null;
        });
    }

    /** The home page's group buys: the ongoing ones, newest first, as HomeBean.DataBean.PinTuanListBean reads them. */
    static JsonArray home(Store store) {
        JsonArray out = new JsonArray();
        for (JsonObject pt : newestFirst(store.table("pintuans"))) {
            if (pt.get("paid").getAsInt() == 1 && state(store, pt) == 0 && out.size() < 6) {
                JsonObject v = view(store, pt, "0");
                JsonObject h = new JsonObject();
                for (String f : new String[]{"id", "type", "state", "role", "logo", "title", "price", "Unit", "PersonCount"}) {
                    h.add(f, v.get(f));
                }
                out.add(h);
            }
        }
        return out;
    }

    /** The amount to pay for a group-buy payment id ("T" a join's deposit, "K" a group buy's fee), or null. */
    static String payAmount(Store store, String oid) {
        JsonObject row = payable(store, oid);
        return row == null ? null : oid.startsWith("T") ? text(row, "price") : text(row, "fee");
    }

    /** Marks a group-buy payment paid (only a test's own call may do this); false when the id is not one of ours. */
    public static boolean markPaid(Store store, String oid) {
        synchronized (store) {
            return paid(store, oid);
        }
    }

    private static boolean paid(Store store, String oid) {
        JsonObject row = payable(store, oid);
        if (row == null) {
            return false;
        }
        if (oid.startsWith("T")) {
            row.addProperty("status", Math.max(1, row.get("status").getAsInt()));
        } else {
            row.addProperty("paid", 1);
            for (JsonObject j : store.where("pintuanJoins", "ptId", text(row, "id"))) {
                if (j.get("FaQiRen").getAsInt() == 1 && j.get("status").getAsInt() == 0) {
                    j.addProperty("status", 1);
                }
            }
        }
        return true;
    }

    private static JsonObject payable(Store store, String oid) {
        if (oid == null || oid.length() < 2) {
            return null;
        }
        if (oid.startsWith("T")) {
            return store.find("pintuanJoins", "id", oid.substring(1));
        }
        return oid.startsWith("K") ? store.find("pintuans", "id", oid.substring(1)) : null;
    }

    private static Object userAdd(Call call, int type) {
        String uid = user(call.store, call.str("uid"));
        int self = call.num("SelfCount", 0);
        if (self <= 0) {
            throw new BackendServer.Fail("请输入自需数量");
        }
        if (call.str("price").isEmpty() || call.str("Unit").isEmpty()) {
            throw new BackendServer.Fail(call.str("Unit").isEmpty() ? "请输入拼团规格" : "请输入拼团单价");
        }
        if (type == 0 && self > call.num("AllCount", 0)) {
            throw new BackendServer.Fail("自需数量不能大于拼团数量");
        }
        if (call.str("Detile").trim().isEmpty()) {
            throw new BackendServer.Fail("请输入拼团介绍");
        }
        JsonObject a = call.store.find("addresses", "id", call.str("addressId"));
        if (a == null) {
            throw new BackendServer.Fail("请选择收货地址");
        }
        JsonObject pt = base(call, uid, type, 0);
        pt.addProperty("title", call.str("Detile").trim());
        pt.addProperty("Unit", call.str("Unit"));
        pt.addProperty("price", call.str("price"));
        pt.addProperty("AllCount", call.str("AllCount"));
        pt.addProperty("MiniNum", call.str("MinCount"));
        pt.addProperty("LastTime", call.str("LastTime"));
        pt.addProperty("endtime", endOf(call.str("LastTime")));
        for (String f : new String[]{"classId", "Childclassid", "sheng", "city", "xian"}) {
            pt.addProperty(f, call.str(f));
        }
        pt.add("Ladder_price", ladder(call.str("LadderPrice")));
        String fee = money(new BigDecimal(orZero(call.str("price"))).multiply(BigDecimal.valueOf(self))
                .multiply(new BigDecimal("0.2")));
        pt.addProperty("fee", fee);
        pt.addProperty("paid", 0);
        if (!pt.has("logo") || text(pt, "logo").isEmpty()) {
            pt.addProperty("logo", pt.getAsJsonArray("imgs").size() > 0 ? pt.getAsJsonArray("imgs").get(0).getAsString() : "");
        }
        call.store.insert("pintuans", pt);
        JsonObject j = new JsonObject();
        j.addProperty("ptId", text(pt, "id"));
        j.addProperty("uid", uid);
        j.addProperty("FaQiRen", 1);
        j.addProperty("Count", self);
        j.addProperty("remark", call.str("remark"));
        j.addProperty("person", text(a, "person"));
        j.addProperty("tel", text(a, "tel"));
        j.addProperty("address", addressText(a));
        j.addProperty("price", fee);
        j.addProperty("status", 0);
        j.addProperty("date", now());
        call.store.insert("pintuanJoins", j);
        return commit("K" + text(pt, "id"), fee);
    }

    private static JsonObject shopAdd(Call call, int type) {
        String uid = user(call.store, call.str("uid"));
        JsonObject shop = shopOf(call.store, uid);
        if (shop == null) {
            throw new BackendServer.Fail("您当前身份为普通用户，不能发布拼团。请先开店注册成为商家。");
        }
        JsonObject p = call.store.find("products", "id", call.str("pid"));
        if (p == null || !text(p, "shopId").equals(text(shop, "id"))) {
            throw new BackendServer.Fail("请输入拼团商品");
        }
        int all = call.num("AllCount", 0);
        int min = call.num("MinCount", 0);
        if (all <= 0) {
            throw new BackendServer.Fail("请输入拼团数量");
        }
        if (min <= 0 || min > all) {
            throw new BackendServer.Fail(min <= 0 ? "请输入起拼数量" : "起拼数量不能大于拼团数量");
        }
        if (call.str("price").isEmpty()) {
            throw new BackendServer.Fail("请输入拼团单价");
        }
        if (call.str("Detile").trim().isEmpty()) {
            throw new BackendServer.Fail("请输入拼团介绍");
        }
        MoneyActions.takeService(call.store, uid, GROUP_BUY_SERVICE, type == 1 ? 3 : 1, "拼团服务次数不足");
        JsonObject pt = base(call, uid, type, 1);
        pt.addProperty("pid", text(p, "id"));
        pt.addProperty("title", text(p, "title"));
        pt.addProperty("logo", text(p, "logo"));
        JsonArray imgs = new JsonArray();
        imgs.add(text(p, "logo"));
        pt.add("imgs", imgs);
        pt.addProperty("Unit", text(p, "Unit"));
        pt.addProperty("price", call.str("price"));
        pt.addProperty("AllCount", String.valueOf(all));
        pt.addProperty("MiniNum", String.valueOf(min));
        pt.addProperty("LastTime", call.str("LastTime"));
        pt.addProperty("endtime", endOf(call.str("LastTime")));
        pt.addProperty("classId", text(p, "classId"));
        pt.addProperty("Childclassid", text(p, "classTwoId"));
        pt.addProperty("sheng", text(p, "province"));
        pt.addProperty("city", text(p, "city"));
        pt.addProperty("xian", "");
        pt.add("Ladder_price", ladder(call.str("LadderPrice")));
        pt.addProperty("fee", "0");
        pt.addProperty("paid", 1);
        call.store.insert("pintuans", pt);
        return pt;
    }

    /** The fields every new group buy has. */
    private static JsonObject base(Call call, String uid, int type, int role) {
        JsonObject pt = new JsonObject();
        pt.addProperty("Type", String.valueOf(type));
        pt.addProperty("role", role);
        pt.addProperty("uid", uid);
        pt.addProperty("date", now());
        pt.addProperty("Detile", call.str("Detile").trim());
        pt.addProperty("remark", call.str("remark"));
        JsonArray imgs = new JsonArray();
        for (String f : new String[]{"img1", "img2", "img3", "img4", "img5"}) {
            String url = QiuGouActions.keepBase64(call.store, call.str(f));
            if (!url.isEmpty()) {
                imgs.add(url);
            }
        }
        pt.add("imgs", imgs);
        pt.addProperty("logo", imgs.size() > 0 ? imgs.get(0).getAsString() : "");
        return pt;
    }

    private static Object mine(Call call, boolean shopSide) {
        String uid = call.str("uid");
        boolean launched = "0".equals(call.str("AddOrJoin"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject pt : newestFirst(call.store.table("pintuans"))) {
            if (!text(pt, "Type").equals(call.str("Type"))) {
                continue;
            }
            boolean mine;
            if (launched) {
                mine = uid.equals(text(pt, "uid"));
            } else if (shopSide) {
                mine = false;
                for (JsonObject b : call.store.where("pintuanShops", "ptId", text(pt, "id"))) {
                    mine |= text(b, "uid").equals(uid);
                }
            } else {
                mine = !uid.equals(text(pt, "uid")) && join(call.store, pt, uid, false) != null;
            }
            String states = call.str("States");
            if (mine && (states.isEmpty() || "-1".equals(states)
                    || states.equals(String.valueOf(state(call.store, pt))))) {
                found.add(view(call.store, pt, uid));
            }
        }
        return Store.page(found, call.num("index", 1), 10);
    }

    /** A group buy as PinTuanListBean, MyPinTuanListBean, PinTuanInfoBean and the home list read it. */
    static JsonObject view(Store store, JsonObject pt, String viewer) {
        JsonObject v = pt.deepCopy();
        long now = System.currentTimeMillis() / 1000;
        int state = state(store, pt);
        long end = pt.get("endtime").getAsLong();
        v.addProperty("state", state);
        v.addProperty("type", text(pt, "Type"));
        v.addProperty("Nowtime", now);
        v.addProperty("endtime", state == 0 ? end : Math.min(end, now));
        v.addProperty("Userendtime", state == 0 ? String.valueOf((end - now + DAY - 1) / DAY) : "0");
        v.addProperty("reason", state == 2 ? "拼团时间已到，未达到成团数量" : "");
        JsonObject owner = store.find("users", "id", text(pt, "uid"));
        v.addProperty("U_id", text(pt, "uid"));
        v.addProperty("U_nick", owner == null ? "" : text(owner, "U_nick"));
        v.addProperty("U_logo", owner == null ? "" : text(owner, "U_logo"));
        v.addProperty("IsGuanZhu", MallActions.follow(store, viewer, text(pt, "uid")) != null ? 1 : 0);
        v.add("logos", pt.get("imgs"));
        v.addProperty("PUnit", text(pt, "Unit"));
        v.addProperty("MinPrice", text(pt, "price"));
        v.addProperty("MaxPrice", text(pt, "price"));
        v.addProperty("area", text(pt, "sheng") + text(pt, "city") + text(pt, "xian"));
        v.addProperty("ShareTitle", text(pt, "title"));
        v.addProperty("ShareInfo", text(pt, "Detile"));
        v.addProperty("ShareLogo", text(pt, "logo"));
        v.addProperty("VideoUrl", "");
        v.addProperty("P_detile", text(pt, "Detile"));
        for (String list : new String[]{"Ladder_price", "Citylist"}) {
            if (!v.has(list)) {
                v.add(list, new JsonArray());
            }
        }
        v.add("canshuDic", new JsonArray());
        int count = nowCount(store, pt);
        List<JsonObject> paid = paidJoins(store, pt);
        JsonArray logos = new JsonArray();
        for (JsonObject j : paid) {
            JsonObject u = store.find("users", "id", text(j, "uid"));
            logos.add(u == null ? "" : text(u, "U_logo"));
        }
        v.add("perSonLogos", logos);
        v.addProperty("PersonCount", String.valueOf(paid.size()));
        v.addProperty("NowCount", String.valueOf(count));
        v.addProperty("NowPrice", money(new BigDecimal(orZero(text(pt, "price"))).multiply(BigDecimal.valueOf(count))));
        JsonObject mine = join(store, pt, viewer, false);
        v.addProperty("IsJoin", mine != null && mine.get("status").getAsInt() > 0 ? 1 : 0);
        v.addProperty("FaQiRen", viewer.equals(text(pt, "uid")) ? 1 : 0);
        JsonObject self = mine == null ? new JsonObject() : mine;
        JsonObject su = store.find("users", "id", viewer);
        v.addProperty("Self_id", mine == null ? 0 : self.get("id").getAsInt());
        v.addProperty("Self_U_nick", su == null ? "" : text(su, "U_nick"));
        v.addProperty("Self_U_logo", su == null ? "" : text(su, "U_logo"));
        v.addProperty("Self_remark", text(self, "remark"));
        v.addProperty("Self_Count", mine == null ? "0" : text(self, "Count"));
        v.addProperty("Self_Price", mine == null ? "0" : text(self, "price"));
        v.addProperty("Self_date", text(self, "date"));
        v.addProperty("Self_ApplyId", mine == null ? "0" : text(self, "id"));
        v.addProperty("Self_IsGuanZhu", 0);
        v.addProperty("Order_status", mine == null ? 0 : self.get("status").getAsInt());
        v.addProperty("Order_person", text(self, "person"));
        v.addProperty("Order_tel", text(self, "tel"));
        v.addProperty("Order_address", text(self, "address"));
        v.addProperty("Order_fahuoTime", text(self, "fahuoTime"));
        v.addProperty("Order_wuliuName", text(self, "wuliuName"));
        v.addProperty("Order_wuliuNum", text(self, "wuliuNum"));
        v.addProperty("Order_ShouHuoTime", text(self, "shouHuoTime"));
        String supplier = supplier(store, pt);
        JsonObject shopUser = supplier == null ? null : store.find("users", "id", supplier);
        JsonObject bid = bidOf(store, pt, supplier);
        v.addProperty("Shop_Uid", supplier == null ? "" : supplier);
        v.addProperty("Shop_U_nick", shopUser == null ? "" : text(shopUser, "U_nick"));
        v.addProperty("Shop_U_logo", shopUser == null ? "" : text(shopUser, "U_logo"));
        v.addProperty("Shop_Date", bid == null ? text(pt, "date") : text(bid, "date"));
        v.addProperty("Shop_remark", bid == null ? text(pt, "remark") : text(bid, "remark"));
        return v;
    }

    private static JsonObject joinView(Store store, JsonObject pt, JsonObject j, String viewer) {
        JsonObject o = j.deepCopy();
        JsonObject u = store.find("users", "id", text(j, "uid"));
        o.addProperty("U_id", text(j, "uid"));
        o.addProperty("U_nick", u == null ? "" : text(u, "U_nick"));
        o.addProperty("U_logo", u == null ? "" : text(u, "U_logo"));
        o.addProperty("IsGuanZhu", MallActions.follow(store, viewer, text(j, "uid")) != null ? 1 : 0);
        o.addProperty("Unit", text(pt, "Unit"));
        for (String f : new String[]{"person", "tel", "address", "fahuoTime", "wuliuName", "wuliuNum", "shouHuoTime"}) {
            o.addProperty(f, text(j, f));
        }
        return o;
    }

    /** 0 ongoing, 1 success (full, or ended with the minimum reached), 2 failed. */
    static int state(Store store, JsonObject pt) {
        int count = nowCount(store, pt);
        int all = num(pt, "AllCount");
        if (!"2".equals(text(pt, "Type")) && all > 0 && count >= all) {
            return 1;
        }
        if (System.currentTimeMillis() / 1000 < pt.get("endtime").getAsLong()) {
            return 0;
        }
        boolean reached = "2".equals(text(pt, "Type"))
                ? paidJoins(store, pt).size() >= num(pt, "MinPerson") : count >= num(pt, "MiniNum");
        return reached && pt.get("paid").getAsInt() == 1 ? 1 : 2;
    }

    private static int nowCount(Store store, JsonObject pt) {
        int n = 0;
        for (JsonObject j : paidJoins(store, pt)) {
            n += j.get("Count").getAsInt();
        }
        return n;
    }

    private static List<JsonObject> paidJoins(Store store, JsonObject pt) {
        List<JsonObject> paid = new ArrayList<>();
        for (JsonObject j : store.where("pintuanJoins", "ptId", text(pt, "id"))) {
            if (j.get("status").getAsInt() > 0) {
                paid.add(j);
            }
        }
        return paid;
    }

    private static JsonObject join(Store store, JsonObject pt, String uid, boolean paidOnly) {
        for (JsonObject j : store.where("pintuanJoins", "ptId", text(pt, "id"))) {
            if (text(j, "uid").equals(uid) && (!paidOnly || j.get("status").getAsInt() > 0)) {
                return j;
            }
        }
        return null;
    }

    /** Who supplies the goods: the shop that started it, else the bidding shop with the most votes. */
    private static String supplier(Store store, JsonObject pt) {
        if (pt.get("role").getAsInt() == 1) {
            return text(pt, "uid");
        }
        JsonObject best = null;
        for (JsonObject b : store.where("pintuanShops", "ptId", text(pt, "id"))) {
            if (best == null || b.getAsJsonArray("voters").size() > best.getAsJsonArray("voters").size()) {
                best = b;
            }
        }
        return best == null ? null : text(best, "uid");
    }

    private static JsonObject bidOf(Store store, JsonObject pt, String uid) {
        for (JsonObject b : store.where("pintuanShops", "ptId", text(pt, "id"))) {
            if (text(b, "uid").equals(uid)) {
                return b;
            }
        }
        return null;
    }

    private static JsonObject votedBid(Store store, JsonObject pt, String uid) {
        for (JsonObject b : store.where("pintuanShops", "ptId", text(pt, "id"))) {
            if (has(b.getAsJsonArray("voters"), uid)) {
                return b;
            }
        }
        return null;
    }

    private static JsonObject shopOf(Store store, String uid) {
        JsonObject u = store.find("users", "id", uid);
        return u == null || text(u, "shopId").isEmpty() ? null : store.find("shops", "id", text(u, "shopId"));
    }

    private static JsonObject groupBuy(Store store, String id) {
        JsonObject pt = store.find("pintuans", "id", id);
        if (pt == null) {
            throw new BackendServer.Fail("拼团不存在");
        }
        return pt;
    }

    private static String user(Store store, String uid) {
        if (store.find("users", "id", uid) == null) {
            throw new BackendServer.Fail("请先登录");
        }
        return uid;
    }

    private static String addressText(JsonObject a) {
        return text(a, "sheng") + text(a, "city") + text(a, "xian") + text(a, "address_two");
    }

    private static JsonObject commit(String payId, String price) {
        JsonObject data = new JsonObject();
        data.addProperty("id", payId);
        data.addProperty("price", price);
        return data;
    }

    private static JsonArray ladder(String json) {
        JsonArray out = new JsonArray();
        for (JsonElement e : parseArray(json)) {
            JsonObject l = new JsonObject();
            l.addProperty("Count", num(e.getAsJsonObject(), "Count"));
            l.addProperty("price", text(e.getAsJsonObject(), "Price"));
            out.add(l);
        }
        return out;
    }

    private static JsonArray parseArray(String json) {
        try {
            JsonElement e = new JsonParser().parse(json);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    /** The end of a day given as yyyy-MM-dd, or a number of days from now; a week from now otherwise. */
    private static long endOf(String when) {
        long now = System.currentTimeMillis() / 1000;
        if (when.trim().matches("\\d{1,4}")) {
            return now + Integer.parseInt(when.trim()) * (long) DAY;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(when.trim()).getTime() / 1000 + DAY - 1;
        } catch (ParseException e) {
            return now + 7L * DAY;
        }
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            out.add(0, r);
        }
        return out;
    }

    private static boolean same(JsonObject row, String field, String wanted) {
        return wanted.isEmpty() || "0".equals(wanted) || text(row, field).equals(wanted);
    }

    private static boolean has(JsonArray values, String value) {
        for (JsonElement e : values) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String orZero(String n) {
        return n.trim().matches("-?\\d+(\\.\\d+)?") ? n.trim() : "0";
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
