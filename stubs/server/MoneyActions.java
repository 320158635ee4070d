/* Part of the backend stand-in: promotion services, gold coins, wallet and card pack. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Tables: serverItems (single services sold for gold coins: id, name, logo, price, Unit, Detile, type, amount),
 * serverPackages (packages sold for money: tcId, name, price, Detile, items [{type, count}]),
 * services (what a user holds: uid, type, count; type as MyServerLastCount's Type: 2 group buying, 4 presale/clearance,
 * 7 home top, 10 douhuo top, 11 post top, 12 product top, 13 sub-accounts), childAccounts (sub-accounts: uid, U_nick,
 * U_tel, endTime), sales (presale/clearance slots, shared with MallActions: pid, type, price, count, sold, endtime),
 * rechargeOptions, payOrders (package and recharge orders, paid
 * only through paid()), jinbiLog / moneyLog (uid, title, price with sign, date), zfbAccounts, wxAccounts, bankCards,
 * withdrawals, serverLooks.
 */
public final class MoneyActions {

    static final int SUB_ACCOUNT = 13;
    private static final int PRESALE = 4;

    private MoneyActions() {
    }

    static void register(BackendServer s) {
        s.on("ServerList", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject item : call.store.table("serverItems")) {
                out.add(copy(item, "id", "name", "logo", "price", "Unit", "Detile"));
            }
            return out;
        });
        s.on("ServerLooksTime", call -> {
            JsonObject row = new JsonObject();
            row.addProperty("uid", call.uid());
            row.addProperty("Page", call.str("Page"));
            row.addProperty("starTime", call.str("starTime"));
            row.addProperty("endTime", call.str("endTime"));
            call.store.insert("serverLooks", row);
            return null;
        });
        s.on("ServerTC_List", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : call.store.table("serverPackages")) {
                JsonObject tc = copy(p, "tcId", "name", "price", "Detile");
                JsonArray each = new JsonArray();
                for (int i = 0; i < p.getAsJsonArray("items").size(); i++) {
                    JsonObject part = p.getAsJsonArray("items").get(i).getAsJsonObject();
                    JsonObject item = call.store.find("serverItems", "type", part.get("type").getAsString());
                    JsonObject child = new JsonObject();
                    child.addProperty("eachName", item.get("name").getAsString() + part.get("count").getAsInt()
                            + item.get("Unit").getAsString());
                    each.add(child);
                }
                tc.add("eachChild", each);
                out.add(tc);
            }
            return out;
        });
        s.on("BuyServerTc_Android", call -> {
            JsonObject user = UserActions.user(call);
            JsonObject tc = call.store.find("serverPackages", "tcId", call.str("TcId"));
            if (tc == null) {
                throw new BackendServer.Fail("套餐不存在");
            }
            JsonObject order = newPayOrder(call.store, "FW", user, tc.get("price").getAsString());
            order.addProperty("tcId", tc.get("tcId").getAsString());
            order.addProperty("title", tc.get("name").getAsString());
            JsonObject data = new JsonObject();
            data.add("FWid", order.get("Pay_oid"));
            data.add("price", order.get("price"));
            return data;
        });
        s.on("BuyServer_Android", call -> {
            JsonObject user = UserActions.user(call);
            JsonObject item = call.store.find("serverItems", "id", call.str("serverId"));
            if (item == null) {
                throw new BackendServer.Fail("服务不存在");
            }
            int type = item.get("type").getAsInt();
            spendJinBi(call.store, user, item.get("price").getAsInt(), "购买" + item.get("name").getAsString());
            if (type == SUB_ACCOUNT) {
                newChildAccount(call.store, user);
            }
            addService(call.store, user.get("id").getAsString(), type, item.get("amount").getAsInt());
            return jinBi(user);
        });
        s.on("AddTimeMyChildAccount", call -> {
            JsonObject user = UserActions.user(call);
            JsonObject child = childAccount(call.store, user, call.str("serverId"));
            JsonObject item = call.store.find("serverItems", "type", String.valueOf(SUB_ACCOUNT));
            spendJinBi(call.store, user, item.get("price").getAsInt(), "子账号续费");
            child.addProperty("endTime", addDays(child.get("endTime").getAsString(), 30));
            return jinBi(user);
        });
        s.on("MyServerList", call -> {
            String uid = UserActions.user(call).get("id").getAsString();
            JsonArray out = new JsonArray();
            for (JsonObject held : call.store.where("services", "uid", uid)) {
                int type = held.get("type").getAsInt();
                JsonObject item = call.store.find("serverItems", "type", String.valueOf(type));
                JsonObject row = copy(item, "name", "logo");
                row.addProperty("type", type == SUB_ACCOUNT ? "1" : "0");
                row.addProperty("Count", held.get("count").getAsInt());
                row.addProperty("endTime", String.valueOf(type == SUB_ACCOUNT ? subAccountDaysLeft(call.store, uid) : 0));
                row.addProperty("serverType", type == SUB_ACCOUNT ? 3 : type == PRESALE ? 4 : 0);
                out.add(row);
            }
            return out;
        });
        s.on("MyChildAccount", call -> {
            JsonObject user = UserActions.user(call);
            int renewal = call.store.find("serverItems", "type", String.valueOf(SUB_ACCOUNT)).get("price").getAsInt();
            JsonArray out = new JsonArray();
            for (JsonObject child : call.store.where("childAccounts", "uid", user.get("id").getAsString())) {
                JsonObject row = copy(child, "U_nick", "U_tel", "endTime");
                row.add("U_id", child.get("id"));
                row.addProperty("renewalAmount", String.valueOf(renewal));
                out.add(row);
            }
            return out;
        });
        s.on("EditMyChildAccount", call -> {
            JsonObject child = childAccount(call.store, UserActions.user(call), call.str("Edituid"));
            if (call.str("Name").trim().isEmpty() || !call.str("Tel").matches("1\\d{10}")) {
                throw new BackendServer.Fail("请输入账户名称和合法的手机号码");
            }
            for (JsonObject other : call.store.where("childAccounts", "U_tel", call.str("Tel"))) {
                if (other != child) {
                    throw new BackendServer.Fail("该手机号已被其他子账号使用");
                }
            }
            child.addProperty("U_nick", call.str("Name").trim());
            child.addProperty("U_tel", call.str("Tel"));
            return null;
        });
        s.on("MyPro_Qiang_list", call -> {
            String shopId = ShopActions.myShop(call).get("id").getAsString();
            long now = System.currentTimeMillis() / 1000;
            List<JsonObject> live = new ArrayList<>();
            for (JsonObject q : call.store.table("sales")) {
                JsonObject p = call.store.find("products", "id", q.get("pid").getAsString());
                if (p != null && p.get("shopId").getAsString().equals(shopId) && live(q, now)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("Q_id", q.get("id").getAsInt());
                    row.add("Q_title", p.get("title"));
                    row.add("Unit", p.get("Unit"));
                    row.add("Q_price", q.get("price"));
                    row.addProperty("Q_endtime", q.get("endtime").getAsLong());
                    row.addProperty("Nowtime", now);
                    row.add("Q_logo", p.get("logo"));
                    row.addProperty("Q_count", q.get("count").getAsString());
                    row.add("Q_pid", q.get("pid"));
                    row.addProperty("Submitcount", q.get("sold").getAsString());
                    live.add(row);
                }
            }
            Collections.reverse(live);
            return Store.page(live, call.num("index", 1), 10);
        });
        s.on("UpDownQiangPro", call -> {
            String shopId = ShopActions.myShop(call).get("id").getAsString();
            JsonObject q = call.store.find("sales", "id", call.str("Q_id"));
            JsonObject p = q == null ? null : call.store.find("products", "id", q.get("pid").getAsString());
            if (p == null || !p.get("shopId").getAsString().equals(shopId)) {
                throw new BackendServer.Fail("商品不存在");
            }
            q.addProperty("endtime", System.currentTimeMillis() / 1000);
            p.addProperty("isQiang", 0);
            return null;
        });
        s.on("AddQiang", call -> {
            String uid = UserActions.user(call).get("id").getAsString();
            JsonObject p = call.store.find("products", "id", call.str("Pid"));
            if (p == null || !ShopActions.myShop(call).get("id").getAsString().equals(p.get("shopId").getAsString())) {
                throw new BackendServer.Fail("商品不存在");
            }
            long now = System.currentTimeMillis() / 1000;
            for (JsonObject q : call.store.where("sales", "pid", p.get("id").getAsString())) {
                if (live(q, now)) {
                    throw new BackendServer.Fail("该商品已在预售/清仓中");
                }
            }
            BigDecimal price = amount(call.str("price"));
            int count = call.num("Count", 0);
            if (count <= 0) {
                throw new BackendServer.Fail("请输入预售数量");
            }
            int days = Math.max(1, call.num("UseCount", 0));
            takeService(call.store, uid, PRESALE, days, "您的预售清仓服务次数不足，请先购买服务");
            JsonObject q = new JsonObject();
            q.addProperty("pid", p.get("id").getAsString());
            q.addProperty("type", String.valueOf(call.num("Type", 0)));
            q.addProperty("price", price.toPlainString());
            q.addProperty("count", count);
            q.addProperty("sold", "0");
            q.addProperty("endtime", now + days * 86400L);
            call.store.insert("sales", q);
            p.addProperty("isQiang", 1);
            return null;
        });
        s.on("MyVirtualPrice", call -> log(call, "jinbiLog"));
        s.on("MyMoney", call -> log(call, "moneyLog"));
        s.on("Cz_Show", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject option : call.store.table("rechargeOptions")) {
                out.add(copy(option, "id", "price", "JinBi"));
            }
            return out;
        });
        s.on("ChongZhi", call -> {
            JsonObject user = UserActions.user(call);
            JsonObject option = call.store.find("rechargeOptions", "id", call.str("id"));
            if (option == null) {
                throw new BackendServer.Fail("请选择充值金额");
            }
            JsonObject order = newPayOrder(call.store, "CZ", user, option.get("price").getAsString());
            order.addProperty("JinBi", option.get("JinBi").getAsInt());
            order.addProperty("title", "充值" + option.get("JinBi").getAsString() + "金币");
            JsonObject data = new JsonObject();
            data.add("price", order.get("price"));
            data.add("Pay_oid", order.get("Pay_oid"));
            return data;
        });
        s.on("MyZhiFuBao", call -> account(call, "zfbAccounts", "支付宝", "name", "brankNum"));
        s.on("MyWeChat", call -> account(call, "wxAccounts", "微信", "name", "openId"));
        s.on("MyBrank", call -> account(call, "bankCards", "银行卡", "name", "brankName", "brankNum"));
        s.on("W_TiXian", call -> {
            JsonObject user = UserActions.user(call);
            String uid = user.get("id").getAsString();
            BigDecimal price = amount(call.str("price"));
            String[] tables = {"bankCards", "zfbAccounts", "wxAccounts"};
            int method = call.num("method", -1);
            JsonObject target = method >= 0 && method < 3 ? call.store.find(tables[method], "id", call.str("CartId")) : null;
            if (target == null || !target.get("uid").getAsString().equals(uid)) {
                throw new BackendServer.Fail("请先绑定提现账号");
            }
            BigDecimal money = new BigDecimal(user.get("Money").getAsString());
            if (price.compareTo(money) > 0) {
                throw new BackendServer.Fail("提现金额不能大于钱包余额");
            }
            user.addProperty("Money", money.subtract(price).setScale(2).toPlainString());
            addLog(call.store, "moneyLog", uid, "提现申请", "-" + price.setScale(2).toPlainString());
            JsonObject w = new JsonObject();
            w.addProperty("uid", uid);
            w.addProperty("price", price.setScale(2).toPlainString());
            w.addProperty("method", method);
            w.addProperty("CartId", call.str("CartId"));
            w.addProperty("state", 0);
            w.addProperty("date", now());
            call.store.insert("withdrawals", w);
            return null;
        });
    }

    private static boolean live(JsonObject sale, long now) {
        return sale.get("endtime").getAsLong() > now && sale.get("count").getAsInt() > 0;
    }

    /** The unpaid package or recharge order with this Pay_oid, or null: for the WeChat Pay / Alipay stand-ins. */
    static JsonObject payOrder(Store store, String oid) {
        JsonObject order = store.find("payOrders", "Pay_oid", oid);
        return order != null && order.get("state").getAsInt() == 0 ? order : null;
    }

    /**
     * Marks a package or recharge order paid, as the payment service's notice would: a package gives its services,
     * a recharge its gold coins. Only tests call this; no action does.
     */
    public static void paid(Store store, String oid) {
        synchronized (store) {
            JsonObject order = payOrder(store, oid);
            if (order == null) {
                throw new IllegalStateException("no unpaid order " + oid);
            }
            order.addProperty("state", 1);
            String uid = order.get("uid").getAsString();
            JsonObject user = store.find("users", "id", uid);
            if (order.has("tcId")) {
                JsonObject tc = store.find("serverPackages", "tcId", order.get("tcId").getAsString());
                for (int i = 0; i < tc.getAsJsonArray("items").size(); i++) {
                    JsonObject part = tc.getAsJsonArray("items").get(i).getAsJsonObject();
                    int type = part.get("type").getAsInt();
                    for (int n = 0; type == SUB_ACCOUNT && n < part.get("count").getAsInt(); n++) {
                        newChildAccount(store, user);
                    }
                    addService(store, uid, type, part.get("count").getAsInt());
                }
            } else {
                int coins = order.get("JinBi").getAsInt();
                user.addProperty("JinBi", String.valueOf(user.get("JinBi").getAsInt() + coins));
                addLog(store, "jinbiLog", uid, "金币充值", "+" + coins);
            }
        }
    }

    private static JsonObject newPayOrder(Store store, String prefix, JsonObject user, String price) {
        JsonObject order = new JsonObject();
        order.addProperty("uid", user.get("id").getAsString());
        order.addProperty("price", price);
        order.addProperty("state", 0);
        order.addProperty("date", now());
        store.insert("payOrders", order);
        order.addProperty("Pay_oid", prefix + new SimpleDateFormat("yyyyMMdd").format(new Date())
                + order.get("id").getAsString());
        return order;
    }

    private static void spendJinBi(Store store, JsonObject user, int price, String title) {
        int balance = user.get("JinBi").getAsInt();
        if (balance < price) {
            throw new BackendServer.Fail("金币余额不足，请先充值");
        }
        user.addProperty("JinBi", String.valueOf(balance - price));
        addLog(store, "jinbiLog", user.get("id").getAsString(), title, "-" + price);
    }

    private static JsonObject jinBi(JsonObject user) {
        JsonObject data = new JsonObject();
        data.add("JinBi", user.get("JinBi"));
        return data;
    }

    /** Gives a user count units of a service (a purchase does this; tests call it to hand out services). */
    public static void addService(Store store, String uid, int type, int count) {
        for (JsonObject held : store.where("services", "uid", uid)) {
            if (held.get("type").getAsInt() == type) {
                held.addProperty("count", held.get("count").getAsInt() + count);
                return;
            }
        }
        JsonObject held = new JsonObject();
        held.addProperty("uid", uid);
        held.addProperty("type", type);
        held.addProperty("count", count);
        store.insert("services", held);
    }

    /** Uses count units of a held service, or refuses with msg when the user holds fewer. */
    static void takeService(Store store, String uid, int type, int count, String msg) {
        for (JsonObject held : store.where("services", "uid", uid)) {
            if (held.get("type").getAsInt() == type && held.get("count").getAsInt() >= count) {
                held.addProperty("count", held.get("count").getAsInt() - count);
                return;
            }
        }
        throw new BackendServer.Fail(msg);
    }

    private static void newChildAccount(Store store, JsonObject owner) {
        String uid = owner.get("id").getAsString();
        JsonObject child = new JsonObject();
        child.addProperty("uid", uid);
        child.addProperty("U_nick", "子账号" + (store.where("childAccounts", "uid", uid).size() + 1));
        child.addProperty("U_tel", "");
        child.addProperty("endTime", addDays(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), 30));
        store.insert("childAccounts", child);
    }

    private static JsonObject childAccount(Store store, JsonObject owner, String id) {
        JsonObject child = store.find("childAccounts", "id", id);
        if (child == null || !child.get("uid").getAsString().equals(owner.get("id").getAsString())) {
            throw new BackendServer.Fail("子账号不存在");
        }
        return child;
    }

    private static long subAccountDaysLeft(Store store, String uid) {
        long days = 0;
        for (JsonObject child : store.where("childAccounts", "uid", uid)) {
            try {
                long end = new SimpleDateFormat("yyyy-MM-dd").parse(child.get("endTime").getAsString()).getTime();
                days = Math.max(days, (end - System.currentTimeMillis() + 86399999L) / 86400000L);
            } catch (java.text.ParseException ignored) {
            }
        }
        return days;
    }

    private static String addDays(String date, int days) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            Date from = f.parse(date);
            c.setTime(from.after(new Date()) ? from : new Date());
        } catch (java.text.ParseException ignored) {
        }
        c.add(Calendar.DAY_OF_MONTH, days);
        return f.format(c.getTime());
    }

    /** Reads a bound account (msgcode 0 when none), or saves it when the call brings its fields. */
    private static Object account(Call call, String table, String what, String... fields) {
        String uid = UserActions.user(call).get("id").getAsString();
        JsonObject row = call.store.find(table, "uid", uid);
        if (call.has(fields[0])) {
            for (String f : fields) {
                if (call.str(f).trim().isEmpty()) {
                    throw new BackendServer.Fail("请填写完整的" + what + "信息");
                }
            }
            if (table.equals("bankCards") && !call.str("brankNum").matches("\\d{12,19}")) {
                throw new BackendServer.Fail("请输入正确的银行卡号");
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("uid", uid);
                call.store.insert(table, row);
            }
            for (String f : fields) {
                row.addProperty(f, call.str(f).trim());
            }
            return null;
        }
        if (row == null) {
            throw new BackendServer.Fail("您还没有绑定" + what);
        }
        JsonObject data = copy(row, fields);
        data.addProperty("id", row.get("id").getAsInt());
        return data;
    }

    private static Object log(Call call, String table) {
        List<JsonObject> rows = new ArrayList<>(call.store.where(table, "uid", UserActions.user(call).get("id").getAsString()));
        Collections.reverse(rows);
        JsonArray out = new JsonArray();
        for (JsonElement row : Store.page(rows, call.num("index", 1), 10)) {
            out.add(copy(row.getAsJsonObject(), "title", "price", "date"));
        }
        return out;
    }

    private static void addLog(Store store, String table, String uid, String title, String price) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.addProperty("title", title);
        row.addProperty("price", price);
        row.addProperty("date", now());
        store.insert(table, row);
    }

    private static BigDecimal amount(String text) {
        try {
            BigDecimal v = new BigDecimal(text.trim());
            if (v.signum() > 0 && v.scale() <= 2) {
                return v;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new BackendServer.Fail("请输入正确的金额");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static JsonObject copy(JsonObject from, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            if (from.has(f)) {
                out.add(f, from.get(f));
            }
        }
        return out;
    }
}
