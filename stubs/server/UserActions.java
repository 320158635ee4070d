/* Part of the backend stand-in: accounts and the user centre. */
package server;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Registers the account and user-centre actions on the backend server; each handler reads fields
 * from the call and then returns a JSON answer, returns null, or throws BackendServer.Fail with a
 * message. State lives in the shared store: rows found in users are changed in place, smsCodes
 * keeps one row per phone holding the last code sent, and generated files go into uploads under
 * fileBase. Registration, password reset, password change and third-party registration or binding
 * all pass through checkCode, so user_verify_smscode or user_other_code must first be called for
 * that phone. login puts a fresh appid and appsecret on the user each time it runs, then returns
 * the fields for the session.
 */
final class UserActions {

    private UserActions() {
    }

    static void register(BackendServer s) {
        s.on("user_login", call -> {
            JsonObject user = call.store.find("users", "U_tel", call.str("tel"));
            if (user == null || !user.get("pwd").getAsString().equals(call.str("pwd"))) {
                throw new BackendServer.Fail("账号或密码错误");
            }
            checkEnabled(user);
            return login(user);
        });
        // SMS codes: the gateway can't be had, so the code is printed to the log; the answer does not carry it.
        // type 0 = register (the phone must be new), 1 = find/change password, open a shop.
        s.on("user_verify_smscode", call -> {
            String tel = call.desField("tel");
            if ("0".equals(call.str("type")) && call.store.find("users", "U_tel", tel) != null) {
                throw new BackendServer.Fail("该手机号已注册");
            }
            return sendCode(call.store, tel);
        });
        s.on("user_reg", call -> {
            checkCode(call, call.str("tel"));
            JsonObject user = newUser(call);
            String yqm = call.str("YQM");
            if (!yqm.isEmpty()) {
                JsonObject inviter = call.store.find("users", "YQCode", yqm);
                if (inviter == null) {
                    throw new BackendServer.Fail("邀请码不存在");
                }
                user.addProperty("inviterId", inviter.get("id").getAsString());
            }
            return login(user);
        });
        s.on("user_forget", call -> {
            JsonObject user = call.store.find("users", "U_tel", call.str("tel"));
            if (user == null) {
                throw new BackendServer.Fail("该手机号未注册");
            }
            checkCode(call, call.str("tel"));
            user.addProperty("pwd", checkPwd(call.str("pwd")));
            return null;
        });
        s.on("W_Edit_pwd", call -> {
            JsonObject user = user(call);
            String tel = call.desField("tel");
            if (!user.get("U_tel").getAsString().equals(tel)) {
                throw new BackendServer.Fail("手机号与当前账号不符");
            }
            checkCode(call, tel);
            user.addProperty("pwd", checkPwd(call.str("newpwd")));
            return null;
        });
        // Third-party login: type 0 QQ, 1 WeChat, 2 Weibo; the openid is kept on the user as openid<type>.
        s.on("other_login", call -> {
            JsonObject user = call.store.find("users", "openid" + call.str("type"), call.str("openid"));
            if (user == null) {
                throw new BackendServer.Fail("还未绑定账号");
            }
            return login(user);
        });
        // what 1 = a new phone (register and bind), 0 = bind an existing account.
        s.on("user_other_code", call -> {
            String tel = call.desField("tel");
            boolean exists = call.store.find("users", "U_tel", tel) != null;
            if ("1".equals(call.str("what")) && exists) {
                throw new BackendServer.Fail("该手机号已注册，请直接绑定");
            }
            if ("0".equals(call.str("what")) && !exists) {
                throw new BackendServer.Fail("该手机号未注册");
            }
            return sendCode(call.store, tel);
        });
        s.on("user_other_reg", call -> {
            checkCode(call, call.str("tel"));
            JsonObject user = newUser(call);
            user.addProperty("openid" + call.str("type"), openid(call));
            return login(user);
        });
        s.on("other_login_bind", call -> {
            JsonObject user = call.store.find("users", "U_tel", call.str("tel"));
            if (user == null) {
                throw new BackendServer.Fail("该手机号未注册");
            }
            checkCode(call, call.str("tel"));
            user.addProperty("openid" + call.str("type"), openid(call));
            return login(user);
        });
        s.on("W_Update_info", call -> {
            JsonObject user = user(call);
            if (call.str("uNick").isEmpty()) {
                throw new BackendServer.Fail("请输入昵称");
            }
            user.addProperty("U_nick", call.str("uNick"));
            user.addProperty("U_Sex", call.str("uSex"));
            user.addProperty("birthday", call.str("birthday"));
            if (!call.str("uhead").isEmpty()) {
                String name = call.store.uploads.size() + "_head" + user.get("id").getAsString() + ".jpg";
                call.store.uploads.put(name, Base64.getMimeDecoder().decode(call.str("uhead")));
                user.addProperty("U_logo", call.store.fileBase + name);
            }
            JsonObject data = new JsonObject();
            data.add("U_head", user.get("U_logo"));
            return data;
        });
        // The update package can't be had: a small file stands in for it, served under /files/ by the name in S_link.
        JsonObject settings = s.store.table("siteSettings").get(0);
        s.store.uploads.put(settings.get("S_link").getAsString(),
                ("门商汇 " + settings.get("S_verson").getAsString()).getBytes(StandardCharsets.UTF_8));
        // The platform's setting texts (about, agreement, bank account, group-buy rules...), one row.
        s.on("W_Set", call -> {
            JsonObject info = call.store.table("siteSettings").get(0).deepCopy();
            info.addProperty("S_link", call.store.fileBase + info.get("S_link").getAsString());
            JsonObject data = new JsonObject();
            data.add("info", info);
            return data;
        });
        s.on("W_Fankui", call -> {
            JsonObject row = new JsonObject();
            row.addProperty("uid", user(call).get("id").getAsString());
            row.addProperty("info", call.str("info"));
            row.addProperty("date", today());
            call.store.insert("feedback", row);
            return null;
        });
        s.on("UserTrueNameCertification", call -> {
            JsonObject user = user(call);
            if (call.str("TrueName").isEmpty()) {
                throw new BackendServer.Fail("请输入姓名");
            }
            if (!call.str("IdCart").matches("\\d{17}[\\dXx]")) {
                throw new BackendServer.Fail("身份证号格式不正确");
            }
            user.addProperty("TrueName", call.str("TrueName"));
            user.addProperty("IdCart", call.str("IdCart").toUpperCase());
            user.addProperty("isShiming", 1);
            return shiming(user);
        });
        s.on("IsTrueNameCertification", call -> shiming(user(call)));
        s.on("MyInvitationPerson", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : call.store.where("users", "inviterId", user(call).get("id").getAsString())) {
                JsonObject row = new JsonObject();
                row.add("U_logo", u.get("U_logo"));
                row.add("U_nick", u.get("U_nick"));
                row.add("date", u.get("regDate"));
                rows.add(row);
            }
            return Store.page(rows, call.num("index", 1), 10);
        });
        s.on("W_User_center", call -> userCenter(call.store, user(call)));
        s.on("CanUseWeiShop", call -> {
            if (user(call).get("isShiming").getAsInt() != 1) {
                throw new BackendServer.Fail("请先完成实名认证");
            }
            return null;
        });
    }

    /** A disabled account (users.disabled = 1) is refused with msgcode -2, which the app answers with UserJinyongDialog. */
    static void checkEnabled(JsonObject user) {
        if (user.has("disabled") && user.get("disabled").getAsInt() == 1) {
            throw new BackendServer.Fail("-2", "您的账号已被禁用");
        }
    }

    /** The logged-in user named by uid, or a failure. */
    static JsonObject user(Call call) {
        JsonObject user = call.store.find("users", "id", call.uid());
        if (user == null) {
            throw new BackendServer.Fail("请先登录");
        }
        return user;
    }

    private static JsonObject shiming(JsonObject user) {
        JsonObject data = new JsonObject();
        data.add("isShiming", user.get("isShiming"));
        return data;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Makes a 6-digit code for the phone and "sends" it (prints it to the server log); the answer does not carry it. */
    private static JsonObject sendCode(Store store, String tel) {
        if (!tel.matches("1\\d{10}")) {
            throw new BackendServer.Fail("手机号不合法");
        }
        String code = String.format("%06d", new Random().nextInt(1000000));
        JsonObject row = store.find("smsCodes", "tel", tel);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("tel", tel);
            store.table("smsCodes").add(row);
        }
        row.addProperty("code", code);
        System.out.println("[sms] " + tel + " 验证码 " + code);
        return null;
    }

    /** The code given must be the last one sent to tel. */
    private static void checkCode(Call call, String tel) {
        JsonObject row = call.store.find("smsCodes", "tel", tel);
        if (row == null || !row.get("code").getAsString().equals(call.str("code"))) {
            throw new BackendServer.Fail("验证码错误");
        }
    }

    private static String checkPwd(String pwd) {
        if (pwd.length() < 8 || pwd.length() > 20) {
            throw new BackendServer.Fail("请输入8-20位密码");
        }
        return pwd;
    }

    private static String openid(Call call) {
        if (call.str("openid").isEmpty()) {
            throw new BackendServer.Fail("授权信息无效");
        }
        return call.str("openid");
    }

    /** Registers the phone (tel, pwd) as a new user. */
    private static JsonObject newUser(Call call) {
        String tel = call.str("tel");
        if (call.store.find("users", "U_tel", tel) != null) {
            throw new BackendServer.Fail("该手机号已注册");
        }
        JsonObject user = new JsonObject();
        user.addProperty("U_tel", tel);
        user.addProperty("pwd", checkPwd(call.str("pwd")));
        user.addProperty("U_nick", "用户" + tel.substring(tel.length() - 4));
        user.addProperty("U_logo", "");
        user.addProperty("U_Sex", "");
        user.addProperty("birthday", "");
        user.addProperty("Money", "0.00");
        user.addProperty("JinBi", "0");
        user.addProperty("U_role", "1");
        user.addProperty("isShiming", 0);
        user.addProperty("shopId", "");
        user.addProperty("U_back_reason", "");
        user.addProperty("regDate", today());
        call.store.insert("users", user);
        user.addProperty("YQCode", "A" + (10000 + user.get("id").getAsInt()));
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

    /**
     * The address of the QR image of the user's invite link (registration with their YQCode), made once and served
     * under /files/.
     */
    private static String inviteQr(Store store, JsonObject user) throws Exception {
        String code = user.get("YQCode").getAsString();
        String name = "yq_" + code + ".png";
        if (!store.uploads.containsKey(name)) {
            String link = store.fileBase.replace("/files/", "/reg?YQM=") + code;
            BitMatrix m = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            store.uploads.put(name, png.toByteArray());
        }
        return store.fileBase + name;
    }

    private static JsonObject userCenter(Store store, JsonObject user) throws Exception {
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
        data.addProperty("ErWeiMa", inviteQr(store, user));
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
