/* Part of the backend stand-in: the shop side. */
package server;

import com.google.gson.JsonObject;

final class ShopActions {

    private ShopActions() {
    }

    static void register(BackendServer s) {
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
    }

    /** The shop of the user named by uid, or a failure. */
    static JsonObject myShop(Call call) {
        JsonObject shop = call.store.find("shops", "uid", UserActions.user(call).get("id").getAsString());
        if (shop == null) {
            throw new BackendServer.Fail("您还没有店铺");
        }
        return shop;
    }
}
