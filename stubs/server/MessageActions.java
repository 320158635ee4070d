/* Part of the backend stand-in: chat remarks, service list and notices. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class MessageActions {

    private MessageActions() {
    }

    static void register(BackendServer s) {
        // Remarks: the name a user gives the other side of a chat (table remarks: uid, touid, remark).
        s.on("ViewRemark", call -> {
            JsonObject other = other(call);
            JsonObject row = remark(call.store, call.uid(), other);
            JsonObject data = new JsonObject();
            data.addProperty("remark", row == null ? "" : row.get("remark").getAsString());
            data.addProperty("name", other.get("U_nick").getAsString());
            return data;
        });
        s.on("EditRemark", call -> {
            UserActions.user(call);
            JsonObject other = other(call);
            String text = call.str("remark").trim();
            if (text.isEmpty()) {
                throw new BackendServer.Fail("请输入备注名");
            }
            JsonObject row = remark(call.store, call.uid(), other);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("uid", call.uid());
                row.addProperty("touid", other.get("id").getAsString());
                call.store.insert("remarks", row);
            }
            row.addProperty("remark", text);
            return null;
        });
        // Two-way push partners (table tuisong: uid, touid, either side), 10 a page.
        s.on("DobleTuiSongPerSon", call -> {
            String me = UserActions.user(call).get("id").getAsString();
            List<JsonObject> people = new ArrayList<>();
            for (JsonObject pair : call.store.table("tuisong")) {
                String a = pair.get("uid").getAsString();
                String b = pair.get("touid").getAsString();
                JsonObject user = call.store.find("users", "id", a.equals(me) ? b : b.equals(me) ? a : "");
                if (user != null) {
                    people.add(person(user));
                }
            }
            return Store.page(people, call.num("index", 1), 10);
        });
        // A shop's customer service: the shop's owner.
        s.on("KeFuList", call -> {
            JsonObject shop = call.store.find("shops", "id", call.str("Shop_Uid"));
            JsonObject owner = shop == null ? null : call.store.find("users", "id", shop.get("uid").getAsString());
            if (owner == null) {
                throw new BackendServer.Fail("店铺不存在");
            }
            JsonArray list = new JsonArray();
            list.add(person(owner));
            return list;
        });
        // System notices (table notices: id, uid "0" = everyone, title, date, content), newest first; each user's
        // read and deleted ones are kept in noticeReads / noticeDels (uid, noticeId).
        s.on("mall_notice", call -> {
            String me = UserActions.user(call).get("id").getAsString();
            List<JsonObject> shown = new ArrayList<>();
            List<JsonObject> all = call.store.table("notices");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject n = all.get(i);
                if (visible(call.store, n, me)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", n.get("id").getAsInt());
                    item.addProperty("title", n.get("title").getAsString());
                    item.addProperty("date", n.get("date").getAsString());
                    item.addProperty("read", mark(call.store, "noticeReads", me, n) == null ? 0 : 1);
                    shown.add(item);
                }
            }
            return Store.page(shown, call.num("index", 1), 10);
        });
        s.on("mall_notice_info", call -> {
            String me = UserActions.user(call).get("id").getAsString();
            JsonObject n = notice(call, me);
            if (mark(call.store, "noticeReads", me, n) == null) {
                addMark(call.store, "noticeReads", me, n);
            }
            JsonObject data = new JsonObject();
            data.addProperty("title", n.get("title").getAsString());
            data.addProperty("date", n.get("date").getAsString());
            data.addProperty("content", n.get("content").getAsString());
            return data;
        });
        s.on("Del_Notices", call -> {
            String me = UserActions.user(call).get("id").getAsString();
            addMark(call.store, "noticeDels", me, notice(call, me));
            return null;
        });
    }

    private static JsonObject other(Call call) {
        JsonObject other = call.store.find("users", "id", call.str("touid"));
        if (other == null) {
            throw new BackendServer.Fail("用户不存在");
        }
        return other;
    }

    private static JsonObject remark(Store store, String uid, JsonObject other) {
        for (JsonObject row : store.where("remarks", "uid", uid)) {
            if (row.get("touid").getAsString().equals(other.get("id").getAsString())) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject person(JsonObject user) {
        JsonObject p = new JsonObject();
        p.addProperty("uid", user.get("id").getAsString());
        p.addProperty("U_nick", user.get("U_nick").getAsString());
        p.addProperty("logo", user.has("U_logo") ? user.get("U_logo").getAsString() : "");
        return p;
    }

    private static boolean visible(Store store, JsonObject n, String uid) {
        String to = n.get("uid").getAsString();
        return ("0".equals(to) || to.equals(uid)) && mark(store, "noticeDels", uid, n) == null;
    }

    private static JsonObject notice(Call call, String uid) {
        JsonObject n = call.store.find("notices", "id", call.str("id"));
        if (n == null || !visible(call.store, n, uid)) {
            throw new BackendServer.Fail("消息不存在或已删除");
        }
        return n;
    }

    private static JsonObject mark(Store store, String table, String uid, JsonObject n) {
        for (JsonObject row : store.where(table, "uid", uid)) {
            if (row.get("noticeId").getAsString().equals(n.get("id").getAsString())) {
                return row;
            }
        }
        return null;
    }

    private static void addMark(Store store, String table, String uid, JsonObject n) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.addProperty("noticeId", n.get("id").getAsString());
        store.insert(table, row);
    }
}
