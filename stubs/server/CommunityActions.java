/* Part of the backend stand-in: the community (posts, short videos "逗货", comments, praise, reports, follows,
   user pages, collections) and the experts' lectures (讲堂). Posts and short videos share the table "posts"
   (kind "post" / "douhuo"); pictures and videos the app sends as Base64 text are kept like uploaded files. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static server.Store.now;
import static server.Store.num;
import static server.Store.text;

final class CommunityActions {

    private static final String POST = "post";
    private static final String DOUHUO = "douhuo";

    private CommunityActions() {
    }

    static void register(BackendServer s) {
        s.on("PostType", call -> HomeActions.array(call.store.table("postTypes")));

        s.on("SheQuIndex", call -> {
            Store store = call.store;
            String viewer = call.uid();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : newestFirst(store, POST)) {
                if ((isSet(call.str("Type")) && !call.str("Type").equals(text(p, "Type")))
                        || (isSet(call.str("SelfUid")) && !call.str("SelfUid").equals(text(p, "uid")))
                        || ("1".equals(call.str("GuanZhu")) && MallActions.follow(store, viewer, text(p, "uid")) == null)
                        || !text(p, "info").contains(call.str("keyword").trim())
                        || !inArea(call, p)) {
                    continue;
                }
                rows.add(p);
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.page(rows, call.num("index", 1), 10)) {
                out.add(postItem(store, e.getAsJsonObject(), viewer));
            }
            return out;
        });
        s.on("SheQuInfo", call -> {
            JsonObject p = post(call.store, call.str("Id"));
            p.addProperty("looks", num(p, "looks") + 1);
            return postItem(call.store, p, call.uid());
        });
        s.on("AddPost", call -> {
            JsonObject user = UserActions.user(call);
            if (call.store.find("postTypes", "id", call.str("Type")) == null) {
                throw new BackendServer.Fail("请选择分类");
            }
            if (call.str("info").trim().isEmpty()) {
                throw new BackendServer.Fail("请输入内容");
            }
            requireArea(call);
            JsonObject p = newPost(call, user, POST);
            p.addProperty("Type", call.str("Type"));
            JsonArray imgs = new JsonArray();
            boolean video = "1".equals(call.str("isImgs"));
            for (String part : call.str("imgs").split(";")) {
                if (!part.trim().isEmpty()) {
                    imgs.add(keepBase64(call.store, part, video ? "video.mp4" : "img.jpg"));
                }
            }
            if (imgs.size() == 0 || (video && call.str("VideoFengmian").isEmpty())) {
                throw new BackendServer.Fail("请添加图片或视频");
            }
            p.add("imgs", imgs);
            p.addProperty("IsVoide", video ? 1 : 0);
            p.addProperty("fengmian", video ? keepBase64(call.store, call.str("VideoFengmian"), "cover.jpg") : "");
            call.store.insert("posts", p);
            return null;
        });
        s.on("UpPost", call -> {
            JsonObject user = UserActions.user(call);
            JsonObject p = mine(call, post(call.store, call.str("PostId")), user);
            if (num(p, "isTop") == 1) {
                p.addProperty("isTop", 0);
                return null;
            }
            MoneyActions.takeService(call.store, text(user, "id"), call.num("Type", 11),
                    Math.max(1, call.num("UseCount", 1)), "置顶服务次数不足");
            p.addProperty("isTop", 1);
            return null;
        });
        s.on("DelPost", call -> {
            JsonObject p = mine(call, post(call.store, call.str("id")), UserActions.user(call));
            String id = text(p, "id");
            call.store.table("posts").remove(p);
            call.store.table("praises").removeAll(call.store.where("praises", "postId", id));
            call.store.table("replies").removeAll(call.store.where("replies", "postId", id));
            for (JsonObject c : call.store.where("collects", "targetId", id)) {
                if ("1".equals(text(c, "type"))) {
                    call.store.table("collects").remove(c);
                }
            }
            return null;
        });
        s.on("Praise", call -> {
            JsonObject user = UserActions.user(call);
            JsonObject p = post(call.store, call.str("id"));
            JsonObject mine = praise(call.store, text(user, "id"), text(p, "id"));
            if (mine != null) {
                call.store.table("praises").remove(mine);
            } else {
                JsonObject row = new JsonObject();
                row.addProperty("uid", text(user, "id"));
                row.addProperty("postId", text(p, "id"));
                call.store.insert("praises", row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("isZan", mine == null ? 1 : 0);
            return data;
        });
        s.on("Reply", call -> {
            JsonObject user = UserActions.user(call);
            JsonObject p = post(call.store, call.str("id"));
            String cid = call.str("cid").isEmpty() ? "0" : call.str("cid");
            if (call.str("info").trim().isEmpty()) {
                throw new BackendServer.Fail("请输入评论内容");
            }
            JsonObject to = call.store.find("replies", "id", cid);
            if (!"0".equals(cid) && (to == null || !text(to, "postId").equals(text(p, "id")))) {
                throw new BackendServer.Fail("该评论不存在");
            }
            JsonObject row = new JsonObject();
            row.addProperty("postId", text(p, "id"));
            row.addProperty("uid", text(user, "id"));
            row.addProperty("cid", cid);
            row.addProperty("info", call.str("info").trim());
            row.addProperty("date", now());
            call.store.insert("replies", row);
            return null;
        });
        s.on("Comments", call -> {
            Store store = call.store;
            List<JsonObject> top = new ArrayList<>();
            for (JsonObject r : store.where("replies", "postId", post(store, call.str("Id")).get("id").getAsString())) {
                if ("0".equals(text(r, "cid"))) {
                    top.add(r);
                }
            }
            Collections.reverse(top);
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.page(top, call.num("index", 1), 10)) {
                JsonObject r = e.getAsJsonObject();
                JsonObject u = store.find("users", "id", text(r, "uid"));
                JsonObject item = new JsonObject();
                item.addProperty("id", num(r, "id"));
                item.addProperty("uid", num(r, "uid"));
                item.addProperty("head", text(u, "U_logo"));
                item.addProperty("Nick", text(u, "U_nick"));
                item.addProperty("Date", text(r, "date"));
                item.addProperty("Info", text(r, "info"));
                JsonArray children = new JsonArray();
                addReplies(store, r, children);
                item.add("childList", children);
                out.add(item);
            }
            return out;
        });
        s.on("Post_Report", call -> {
            JsonObject user = UserActions.user(call);
            JsonObject p = post(call.store, call.str("postId"));
            if (call.str("Info").trim().isEmpty()) {
                throw new BackendServer.Fail("请选择举报原因");
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", text(user, "id"));
            row.addProperty("postId", text(p, "id"));
            row.addProperty("info", call.str("Info").trim());
            row.addProperty("date", now());
            call.store.insert("reports", row);
            return null;
        });

        s.on("User_Index", call -> {
            Store store = call.store;
            JsonObject u = store.find("users", "id", call.str("ToUid"));
            if (u == null) {
                throw new BackendServer.Fail("该用户不存在");
            }
            String id = text(u, "id");
            JsonObject data = new JsonObject();
            data.addProperty("uid", id);
            data.addProperty("logo", text(u, "U_logo"));
            data.addProperty("name", text(u, "U_nick"));
            data.addProperty("GzCount", String.valueOf(store.where("follows", "uid", id).size()));
            data.addProperty("FunsCount", String.valueOf(store.where("follows", "toUid", id).size()));
            data.addProperty("IsGuan", MallActions.follow(store, call.str("Uid"), id) == null ? 0 : 1);
            return data;
        });
        s.on("My_Focus", call -> {
            Store store = call.store;
            List<JsonObject> rows = store.where("follows", "uid", text(UserActions.user(call), "id"));
            Collections.reverse(rows);
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.page(rows, call.num("index", 1), 10)) {
                out.add(person(store, text(e.getAsJsonObject(), "toUid")));
            }
            return out;
        });
        s.on("My_Funs", call -> {
            Store store = call.store;
            String me = text(UserActions.user(call), "id");
            List<JsonObject> rows = store.where("follows", "toUid", me);
            Collections.reverse(rows);
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.page(rows, call.num("index", 1), 10)) {
                String fan = text(e.getAsJsonObject(), "uid");
                JsonObject item = person(store, fan);
                item.addProperty("U_id", Integer.parseInt(fan));
                item.addProperty("IsGuan", MallActions.follow(store, me, fan) == null ? 0 : 1);
                out.add(item);
            }
            return out;
        });
        s.on("My_Collection", call -> {
            Store store = call.store;
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.page(myCollects(call, "0"), call.num("index", 1), 10)) {
                JsonObject p = store.find("products", "id", text(e.getAsJsonObject(), "targetId"));
                if (p == null) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", num(p, "id"));
                item.addProperty("logo", text(p, "logo"));
                item.addProperty("title", text(p, "title"));
                String min = text(p, "MinPrice");
                item.addProperty("newprice", min.isEmpty() || "-1".equals(min) ? text(p, "MaxPrice") : min);
                out.add(item);
            }
            return out;
        });
        s.on("My_Collection_Post", call -> {
            Store store = call.store;
            String me = call.uid();
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.page(myCollects(call, "1"), call.num("index", 1), 10)) {
                JsonObject p = store.find("posts", "id", text(e.getAsJsonObject(), "targetId"));
                if (p != null) {
                    out.add(postItem(store, p, me));
                }
            }
            return out;
        });

        s.on("DouHuo", call -> douhuoList(call, null));
        s.on("MyDouHuo", call -> douhuoList(call, text(UserActions.user(call), "id")));
        s.on("AddDouHuo", call -> {
            JsonObject user = UserActions.user(call);
            if (!isSet(call.str("ClassId")) || !isSet(call.str("ChildClassid"))) {
                throw new BackendServer.Fail("请选择分类");
            }
            requireArea(call);
            if (call.str("info").trim().isEmpty()) {
                throw new BackendServer.Fail("请输入内容");
            }
            if (call.str("Video").isEmpty()) {
                throw new BackendServer.Fail("请发布视频");
            }
            if (call.str("VideoFengmian").isEmpty()) {
                throw new BackendServer.Fail("视频封面不能为空");
            }
            String pid = call.str("pid");
            if (isSet(pid)) {
                JsonObject product = call.store.find("products", "id", pid);
                JsonObject shop = product == null ? null : call.store.find("shops", "id", text(product, "shopId"));
                if (shop == null || !text(shop, "uid").equals(text(user, "id"))) {
                    throw new BackendServer.Fail("只能关联自己店铺的商品");
                }
            }
            JsonObject p = newPost(call, user, DOUHUO);
            p.addProperty("ClassId", call.str("ClassId"));
            p.addProperty("ChildClassid", call.str("ChildClassid"));
            p.addProperty("pid", isSet(pid) ? pid : "");
            JsonArray imgs = new JsonArray();
            imgs.add(keepBase64(call.store, call.str("Video"), "video.mp4"));
            p.add("imgs", imgs);
            p.addProperty("IsVoide", 1);
            p.addProperty("fengmian", keepBase64(call.store, call.str("VideoFengmian"), "cover.jpg"));
            call.store.insert("posts", p);
            return null;
        });

        s.on("JiangTang", call -> {
            Store store = call.store;
            String mine = call.has("uid") ? call.uid() : "";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject l : store.table("lectures")) {
                if (text(l, "type").equals(String.valueOf(call.num("Type", 0)))
                        && (mine.isEmpty() || mine.equals(text(l, "uid")))
                        && text(l, "title").contains(call.str("keyword").trim())) {
                    rows.add(l);
                }
            }
            Collections.reverse(rows);
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.page(rows, call.num("index", 1), 10)) {
                JsonObject l = e.getAsJsonObject();
                JsonObject u = store.find("users", "id", text(l, "uid"));
                JsonObject shop = store.find("shops", "uid", text(l, "uid"));
                JsonObject item = lecture(l);
                item.addProperty("id", num(l, "id"));
                item.addProperty("LooksCount", num(l, "looks"));
                item.addProperty("U_id", text(l, "uid"));
                item.addProperty("U_logo", text(u, "U_logo"));
                item.addProperty("ShopId", shop == null ? "0" : text(shop, "id"));
                out.add(item);
            }
            return out;
        });
        s.on("JiangTangInfo", call -> {
            JsonObject l = call.store.find("lectures", "id", call.str("id"));
            if (l == null) {
                throw new BackendServer.Fail("该讲堂不存在");
            }
            l.addProperty("looks", num(l, "looks") + 1);
            return lecture(l);
        });
        s.on("AddJiangTang", call -> {
            JsonObject user = UserActions.user(call);
            if (call.str("Title").trim().isEmpty()) {
                throw new BackendServer.Fail("请输入标题");
            }
            String video = call.keepFile("Video");
            if (video.isEmpty()) {
                throw new BackendServer.Fail("请发布视频");
            }
            if (call.str("VideoFengmian").isEmpty()) {
                throw new BackendServer.Fail("视频封面不能为空");
            }
            JsonObject l = new JsonObject();
            l.addProperty("type", "2");
            l.addProperty("uid", text(user, "id"));
            l.addProperty("title", call.str("Title").trim());
            l.addProperty("info", call.str("info").trim());
            l.addProperty("video", video);
            l.addProperty("FengMian", keepBase64(call.store, call.str("VideoFengmian"), "cover.jpg"));
            l.addProperty("date", now());
            l.addProperty("looks", 0);
            call.store.insert("lectures", l);
            return null;
        });
        s.on("Del_JangTang", call -> {
            JsonObject user = UserActions.user(call);
            JsonObject l = call.store.find("lectures", "id", call.str("id"));
            if (l == null || !text(l, "uid").equals(text(user, "id"))) {
                throw new BackendServer.Fail("该讲堂不存在");
            }
            call.store.table("lectures").remove(l);
            return null;
        });
    }

    private static JsonArray douhuoList(Call call, String owner) {
        Store store = call.store;
        String viewer = owner != null ? owner : call.uid();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : newestFirst(store, DOUHUO)) {
            if ((owner != null && !owner.equals(text(p, "uid")))
                    || (isSet(call.str("Type")) && !call.str("Type").equals(text(p, "ClassId")))
                    || (isSet(call.str("ChildType")) && !call.str("ChildType").equals(text(p, "ChildClassid")))
                    || !text(p, "info").contains(call.str("keyword").trim())
                    || !inArea(call, p)) {
                continue;
            }
            rows.add(p);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.page(rows, call.num("index", 1), 10)) {
            JsonObject p = e.getAsJsonObject();
            JsonObject item = postItem(store, p, viewer);
            JsonObject u = store.find("users", "id", text(p, "uid"));
            item.addProperty("uid", text(p, "uid"));
            item.addProperty("Sex", text(u, "U_Sex"));
            item.addProperty("LooksCount", String.valueOf(num(p, "looks")));
            JsonObject product = store.find("products", "id", text(p, "pid"));
            item.addProperty("proid", product == null ? 0 : num(product, "id"));
            item.addProperty("title", text(product, "title"));
            item.addProperty("MaxPrice", price(text(product, "MaxPrice")));
            item.addProperty("MinPrice", price(text(product, "MinPrice")));
            item.addProperty("Unit", text(product, "Unit"));
            item.addProperty("FengMian", text(product, "logo"));
            out.add(item);
        }
        return out;
    }

    /** A post as the community lists and the post page read it (MallQuanListBean / MallQuanInfoBean). */
    private static JsonObject postItem(Store store, JsonObject p, String viewer) {
        String id = text(p, "id");
        JsonObject u = store.find("users", "id", text(p, "uid"));
        JsonObject item = new JsonObject();
        item.addProperty("id", num(p, "id"));
        item.addProperty("uid", num(p, "uid"));
        item.addProperty("head", text(u, "U_logo"));
        item.addProperty("Nick", text(u, "U_nick"));
        item.addProperty("Date", text(p, "date"));
        item.addProperty("Info", text(p, "info"));
        item.addProperty("LooksCount", num(p, "looks"));
        int collects = 0;
        boolean collected = false;
        for (JsonObject c : store.where("collects", "targetId", id)) {
            if ("1".equals(text(c, "type"))) {
                collects++;
                collected |= text(c, "uid").equals(viewer);
            }
        }
        item.addProperty("scCount", collects);
        item.addProperty("issc", collected ? 1 : 0);
        item.addProperty("Praise", store.where("praises", "postId", id).size());
        item.addProperty("IsPraise", praise(store, viewer, id) == null ? 0 : 1);
        item.addProperty("CommentCount", store.where("replies", "postId", id).size());
        item.addProperty("IsGuanZhu", MallActions.follow(store, viewer, text(p, "uid")) == null ? 0 : 1);
        item.addProperty("IsVoide", num(p, "IsVoide"));
        item.addProperty("p_Fengmian", text(p, "fengmian"));
        item.add("imgs", p.has("imgs") ? p.get("imgs") : new JsonArray());
        item.addProperty("IsTop", num(p, "isTop"));
        return item;
    }

    private static JsonObject newPost(Call call, JsonObject user, String kind) {
        JsonObject p = new JsonObject();
        p.addProperty("kind", kind);
        p.addProperty("uid", text(user, "id"));
        p.addProperty("info", call.str("info").trim());
        p.addProperty("sheng", call.str("sheng"));
        p.addProperty("city", call.str("city"));
        p.addProperty("xian", call.str("xian"));
        p.addProperty("date", now());
        p.addProperty("looks", 0);
        p.addProperty("isTop", 0);
        return p;
    }

    private static void requireArea(Call call) {
        if (call.str("sheng").isEmpty() || call.str("city").isEmpty() || call.str("xian").isEmpty()) {
            throw new BackendServer.Fail("请选择地区");
        }
    }

    /** Posts of a kind, the ones placed on top first, then newest first. */
    private static List<JsonObject> newestFirst(Store store, String kind) {
        List<JsonObject> rows = store.where("posts", "kind", kind);
        Collections.reverse(rows);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : rows) {
            if (num(p, "isTop") == 1) {
                out.add(p);
            }
        }
        for (JsonObject p : rows) {
            if (num(p, "isTop") != 1) {
                out.add(p);
            }
        }
        return out;
    }

    private static boolean inArea(Call call, JsonObject p) {
        for (String f : new String[]{"sheng", "city", "xian"}) {
            if (isSet(call.str(f)) && !call.str(f).equals(text(p, f))) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject post(Store store, String id) {
        JsonObject p = store.find("posts", "id", id);
        if (p == null) {
            throw new BackendServer.Fail("该帖子已删除");
        }
        return p;
    }

    private static JsonObject mine(Call call, JsonObject p, JsonObject user) {
        if (!text(p, "uid").equals(text(user, "id"))) {
            throw new BackendServer.Fail("只能操作自己发布的内容");
        }
        return p;
    }

    private static JsonObject praise(Store store, String uid, String postId) {
        for (JsonObject row : store.where("praises", "postId", postId)) {
            if (text(row, "uid").equals(uid)) {
                return row;
            }
        }
        return null;
    }

    /** Replies under a comment, and replies to those, as the comment's childList. */
    private static void addReplies(Store store, JsonObject comment, JsonArray into) {
        JsonObject author = store.find("users", "id", text(comment, "uid"));
        for (JsonObject r : store.where("replies", "cid", text(comment, "id"))) {
            JsonObject child = new JsonObject();
            child.addProperty("Nick", text(store.find("users", "id", text(r, "uid")), "U_nick"));
            child.addProperty("toname", text(author, "U_nick"));
            child.addProperty("Info", text(r, "info"));
            into.add(child);
            addReplies(store, r, into);
        }
    }

    private static JsonObject person(Store store, String uid) {
        JsonObject u = store.find("users", "id", uid);
        JsonObject shop = store.find("shops", "uid", uid);
        JsonObject item = new JsonObject();
        item.addProperty("U_id", uid);
        item.addProperty("U_nick", shop != null ? text(shop, "Shop_Name") : text(u, "U_nick"));
        item.addProperty("U_logo", shop != null ? text(shop, "Shop_Logo") : text(u, "U_logo"));
        item.addProperty("ShopId", shop == null ? "0" : text(shop, "id"));
        return item;
    }

    private static List<JsonObject> myCollects(Call call, String type) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : call.store.where("collects", "uid", text(UserActions.user(call), "id"))) {
            if (type.equals(text(c, "type"))) {
                rows.add(c);
            }
        }
        Collections.reverse(rows);
        return rows;
    }

    private static JsonObject lecture(JsonObject l) {
        JsonObject item = new JsonObject();
        item.addProperty("title", text(l, "title"));
        item.addProperty("date", text(l, "date"));
        item.addProperty("info", text(l, "info"));
        item.addProperty("video", text(l, "video"));
        item.addProperty("FengMian", text(l, "FengMian"));
        return item;
    }

    /** Keeps a file the app sent as Base64 text and returns its URL. */
    private static String keepBase64(Store store, String base64, String name) {
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(base64.trim());
        } catch (IllegalArgumentException e) {
            throw new BackendServer.Fail("文件格式有误");
        }
        return store.keep(data, name);
    }

    private static double price(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isSet(String filter) {
        String f = filter.trim();
        return !f.isEmpty() && !"0".equals(f) && !"全国".equals(f) && !"全部".equals(f) && !"null".equals(f);
    }
}
