/* Part of the backend stand-in: accounts and the user centre. */
package server;

import com.google.gson.JsonObject;

import java.util.UUID;

final class UserActions {

    private UserActions() {
    }

    static void register(BackendServer s) {
        s.on("user_login", call -> {
            JsonObject user = call.store.find("users", "U_tel", call.str("tel"));
            if (user == null || !user.get("pwd").getAsString().equals(call.str("pwd"))) {
                throw new BackendServer.Fail("账号或密码错误");
            }
            return login(user);
        });
        s.on("W_User_center", call -> userCenter(call.store, user(call)));
        s.on("CanUseWeiShop", call -> {
            if (user(call).get("isShiming").getAsInt() != 1) {
                throw new BackendServer.Fail("请先完成实名认证");
            }
            return null;
        });
    }

    /** The logged-in user named by uid, or a failure. */
    static JsonObject user(Call call) {
        JsonObject user = call.store.find("users", "id", call.uid());
        if (user == null) {
            throw new BackendServer.Fail("请先登录");
        }
        return user;
    }

    /** New appid/appsecret for the session (the keys of the DES fields), and the user as LoginBean reads it. */
    static JsonObject login(JsonObject user) {
        user.addProperty("appid", UUID.randomUUID().toString().substring(0, 8));
        user.addProperty("appsecret", UUID.randomUUID().toString().substring(0, 8));
        JsonObject data = new JsonObject();
        data.addProperty("id", user.get("id").getAsString());
        data.addProperty("U_nick", user.get("U_nick").getAsString());
        data.addProperty("U_Tel", user.get("U_tel").getAsString());
        data.addProperty("U_head", user.get("U_logo").getAsString());
        data.addProperty("U_token", "rong_" + user.get("id").getAsString());
        data.add("U_role", user.get("U_role"));
        data.add("appid", user.get("appid"));
        data.add("appsecret", user.get("appsecret"));
        return data;
    }

    /** Order states: 0 to pay, 1 to ship, 2 to receive, 3 to review, 4 done, 10 refunding, 11 refunded. */
    static int countOrders(Store store, String field, String id, int state) {
        int n = 0;
        for (JsonObject o : store.where("orders", field, id)) {
            if (o.get("state").getAsInt() == state) {
                n++;
            }
        }
        return n;
    }

    private static JsonObject userCenter(Store store, JsonObject user) {
        JsonObject data = user.deepCopy();
        data.remove("pwd");
        String id = user.get("id").getAsString();
        data.addProperty("Order_All", store.where("orders", "uid", id).size());
        data.addProperty("Order_DZF", countOrders(store, "uid", id, 0));
        data.addProperty("Order_DFH", countOrders(store, "uid", id, 1));
        data.addProperty("Order_DSH", countOrders(store, "uid", id, 2));
        data.addProperty("Order_DPJ", countOrders(store, "uid", id, 3));
        data.addProperty("Order_YWC", countOrders(store, "uid", id, 4));
        data.addProperty("Order_TUI", countOrders(store, "uid", id, 10));
        data.addProperty("ErWeiMa", "");
        JsonObject shop = store.find("shops", "uid", id);
        data.addProperty("IsShop", shop != null && shop.get("Shop_status").getAsInt() == 3 ? 1 : 0);
        data.addProperty("shop_status", shop == null ? 0 : shop.get("Shop_status").getAsInt());
        data.addProperty("ShopId", shop == null ? "" : shop.get("id").getAsString());
        if (shop != null) {
            data.add("U_back_reason", shop.get("Shop_break_reason"));
        }
        return data;
    }
}
