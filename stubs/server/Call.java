/* Part of the backend stand-in: one request's fields, headers and uploaded files, with the app's DES fields read. */
package server;

import com.google.gson.JsonObject;
import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.common.Params;

import java.util.Map;

public class Call {

    public final Store store;
    private final Map<String, String> form;
    private final Map<String, String> headers;
    private final Map<String, byte[]> files;

    Call(Store store, Map<String, String> form, Map<String, String> headers, Map<String, byte[]> files) {
        this.store = store;
        this.form = form;
        this.headers = headers;
        this.files = files;
    }

    public String str(String name) {
        String v = form.get(name);
        return v == null ? "" : v;
    }

    public int num(String name, int fallback) {
        try {
            return Integer.parseInt(str(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public boolean has(String name) {
        return form.containsKey(name);
    }

    /** The user id: plain, or DES-encoded (encode2) with the key and IV made from timestamp + appid/appsecret. */
    public String uid() {
        String uid = str("uid");
        if (uid.isEmpty() || uid.matches("-?\\d+")) {
            return uid;
        }
        String time = str("timestamp");
        String id = DESUtil.decrypt(JiaMiUtils.getkey(time, headers.get("appid")),
                JiaMiUtils.getiv(time, headers.get("appsecret")), uid);
        // A session ends when the account logs in elsewhere (a new appid) or is disabled.
        JsonObject user = store.find("users", "id", id);
        if (user != null && user.has("appid") && !user.get("appid").getAsString().equals(headers.get("appid"))) {
            throw new BackendServer.Fail("-1", "您的帐号在别的设备上登录，您被迫下线！");
        }
        if (user != null) {
            UserActions.checkEnabled(user);
        }
        return id;
    }

    /** A field the app encodes with DESUtil.encode(Params.DESKEY, ...), e.g. the phone number. */
    public String desField(String name) {
        String v = str(name);
        return v.isEmpty() || v.matches("\\d+") ? v : DESUtil.decode(Params.DESKEY, v);
    }

    /** Keeps an uploaded file under /files/ and returns its URL, or "" when the field holds no file. */
    public String keepFile(String name) {
        byte[] data = files.get(name);
        if (data == null) {
            return "";
        }
        return store.keep(data, str(name).replaceAll("[^A-Za-z0-9._-]", ""));
    }
}
