/* Part of the backend stand-in: the home page and product cards. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class HomeActions {

    private HomeActions() {
    }

    static void register(BackendServer s) {
        s.on("Index", call -> {
            Store store = call.store;
            JsonObject data = new JsonObject();
            data.addProperty("hangQingDaTing", setting(store, "hangQingDaTing"));
            data.addProperty("xianShangZhanHui", setting(store, "xianShangZhanHui"));
            data.addProperty("shangHui", setting(store, "shangHui"));
            data.add("hotWord", array(store.table("hotWords")));
            data.add("adList", array(store.table("ads")));
            JsonArray four = new JsonArray();
            for (JsonObject row : store.where("settings", "key", "fourimg")) {
                four.add(row.get("value"));
            }
            data.add("fourimgList", four);
            data.add("pinTuanList", PinTuanActions.home(store));
            data.add("youLook", array(store.table("zhaoshang")));
            JsonArray baoPin = new JsonArray();
            JsonArray group = new JsonArray();
            for (JsonObject p : onSale(store)) {
                if (p.get("isBao").getAsInt() == 1) {
                    if (group.size() == 6) {
                        baoPin.add(group);
                        group = new JsonArray();
                    }
                    group.add(card(store, p));
                }
            }
            if (group.size() > 0) {
                baoPin.add(group);
            }
            data.add("baoPin", baoPin);
            data.add("classList", array(store.where("classes", "pid", "0")));
            return data;
        });
        s.on("IndexProduct", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : onSale(call.store)) {
                if (p.get("classId").getAsString().equals(call.str("type"))) {
                    found.add(card(call.store, p));
                }
            }
            return Store.page(found, call.num("index", 1), 7);
        });
    }

    static String setting(Store store, String key) {
        JsonObject row = store.find("settings", "key", key);
        return row == null ? "" : row.get("value").getAsString();
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(row);
        }
        return out;
    }

    /** Products on sale (state 1). */
    static List<JsonObject> onSale(Store store) {
        return store.where("products", "state", "1");
    }

    /** A product as the product cards of the app's lists read it, with its shop's marks. */
    static JsonObject card(Store store, JsonObject p) {
        JsonObject c = p.deepCopy();
        JsonObject shop = store.find("shops", "id", p.get("shopId").getAsString());
        c.addProperty("shopName", shop.get("Shop_Name").getAsString());
        c.add("Shop_Type", shop.get("Shop_Type"));
        c.add("IsCheng", shop.get("IsCheng"));
        c.add("IsYou", shop.get("IsYou"));
        c.add("IsBao", p.get("isBao"));
        return c;
    }
}
