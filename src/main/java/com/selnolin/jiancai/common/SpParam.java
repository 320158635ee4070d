/*
 * Names the SharedPreferences keys read and written through PreferencesUtils, so every screen
 * reads the same login, profile and shop state under one string.
 */
package com.selnolin.jiancai.common;

/** SharedPreferences keys (see utils.PreferencesUtils). */
public class SpParam {

    public static final String USER_ID = "user_id";
    public static final String APPID = "appid";
    public static final String APPSECRET = "appsecret";
    /**
     * MainActivity treats the user as logged in only when the int stored here is 1;
     * CustomHttpListener sets it to 0 on a forced logout.
     */
    public static final String IS_LOGIN = "is_login";
    public static final String IS_LOGIN_AGREEMENT = "is_login_agreement";
    public static final String IS_SHIMING = "is_shiming";
    public static final String USER_PHONE = "user_phone";
    public static final String NICK_NAME = "nick_name";
    public static final String HEAD_PIC = "head_pic";
    public static final String SEX = "sex";
    public static final String BIRTHDAY = "birthday";
    public static final String U_ROLE = "u_role";
    public static final String SHOP_ID = "shop_id";
    /**
     * MainActivity shows the shop tab only while this int is 3 and the user is logged in. A change
     * to this key or to IS_LOGIN calls refreshShopTab.
     */
    public static final String SHOP_STATUS = "shop_status";
    public static final String JINBI = "jinbi";
    public static final String YAOQINGMA = "yaoqingma";
    public static final String ERWEIMA = "erweima";
    public static final String RONGYUN_TOKEN = "rongyun_token";
    public static final String MESSAGE_TYPE = "message_type";
    public static final String HISTORY_SEARCH = "history_search";
}
