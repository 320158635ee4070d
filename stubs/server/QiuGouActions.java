/* Part of the backend stand-in: purchase and supply requests (table qiugous). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

final class QiuGouActions {

    private QiuGouActions() {
    }

    static void register(BackendServer s) {
        s.on("GongQiuList", call -> {
            String self = call.str("Selfid");
            String keyword = call.str("keyword");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject q : call.store.table("qiugous")) {
                if (!self.isEmpty() && !self.equals(q.get("uid").getAsString())
                        || !keyword.isEmpty() && !q.get("info").getAsString().contains(keyword)
                        || !matches(q, "sheng", call.str("sheng")) || !matches(q, "city", call.str("city"))
                        || !matches(q, "xian", call.str("xian")) || !matches(q, "Type", call.str("ClassId"))
                        || !matches(q, "ChildType", call.str("ChildClassid"))) {
                    continue;
                }
                found.add(0, shown(call.store, q, call.str("uid")));
            }
            return Store.page(found, call.num("index", 1), 10);
        });
        s.on("GongYingInfo", call -> {
            JsonObject q = request(call.store, call.str("id"));
            q.addProperty("LooksCount", String.valueOf(q.get("LooksCount").getAsInt() + 1));
            return shown(call.store, q, call.str("uid"));
        });
        s.on("AddGongYing", call -> {
            String uid = call.uid();
            if (call.store.find("users", "id", uid) == null) {
                throw new BackendServer.Fail("请先登录");
            }
            if (call.str("info").trim().isEmpty()) {
                throw new BackendServer.Fail("请输入发布信息内容");
            }
            JsonObject q = new JsonObject();
            q.addProperty("uid", uid);
            q.addProperty("info", call.str("info").trim());
            q.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            q.addProperty("LooksCount", "0");
            for (String f : new String[]{"sheng", "city", "xian", "Type", "ChildType"}) {
                q.addProperty(f, call.str(f));
            }
            JsonArray imgs = new JsonArray();
            for (String f : new String[]{"img1", "img2", "img3"}) {
                String url = keepBase64(call.store, call.str(f));
                if (!url.isEmpty()) {
                    imgs.add(url);
                }
            }
            q.add("imgs", imgs);
            call.store.insert("qiugous", q);
            return null;
        });
        s.on("DelQiuGou", call -> {
            JsonObject q = request(call.store, call.str("id"));
            if (!q.get("uid").getAsString().equals(call.uid())) {
                throw new BackendServer.Fail("只能删除自己发布的信息");
            }
            call.store.table("qiugous").remove(q);
            JsonObject data = new JsonObject();
            data.addProperty("IsGuan", 0);
            return data;
        });
    }

    private static boolean matches(JsonObject q, String field, String wanted) {
        return wanted.isEmpty() || "0".equals(wanted) || q.has(field) && q.get(field).getAsString().equals(wanted);
    }

    private static JsonObject request(Store store, String id) {
        JsonObject q = store.find("qiugous", "id", id);
        if (q == null) {
            throw new BackendServer.Fail("信息不存在或已删除");
        }
        return q;
    }

    /** A request as QiuGouListBean / QiuGouInfoBean read it: with its author and whether the viewer follows them. */
    private static JsonObject shown(Store store, JsonObject q, String viewer) {
        JsonObject out = q.deepCopy();
        JsonObject user = store.find("users", "id", q.get("uid").getAsString());
        out.addProperty("U_nick", user == null ? "" : user.get("U_nick").getAsString());
        out.addProperty("U_logo", user == null ? "" : user.get("U_logo").getAsString());
        out.addProperty("IsGuanZhu", MallActions.follow(store, viewer, q.get("uid").getAsString()) != null ? 1 : 0);
        return out;
    }

    /** Keeps a picture the app sends as Base64 text under /files/ and returns its URL ("" for none). */
    static String keepBase64(Store store, String base64) {
        if (base64 == null || base64.trim().isEmpty()) {
            return "";
        }
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(base64.trim());
        } catch (IllegalArgumentException e) {
            return "";
        }
        return store.keep(data, "img.jpg");
    }
}
