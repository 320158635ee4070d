package com.selnolin.jiancai.common;

import com.selnolin.jiancai.bean.HomeBean;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

public class Consts {

    public static final RequestMethod POST = RequestMethod.POST;

    /** Whether paid services (置顶/预售...) are on: when true, actions first check the remaining service count. */
    public static boolean isOpenFuWu = true;

    /** Tab MainActivity should show next (PaySuccessActivity sets 1). */
    public static int Index = 0;

    /** Withdrawal notes shown on TiXian/MoneyPackage pages. */
    public static String S_Tixian = "提现申请提交后，平台将在1-3个工作日内处理。";

    /** Hot search words, filled by HomeFragment from the home data. */
    public static List<HomeBean.DataBean.HotWordBean> keyWordList = new ArrayList<>();

    public static final String WXAPP_ID = "wx0000000000000000";

    private static final String SHARE_HOST = "http://127.0.0.1:8080";
    public static final String shareUrl = SHARE_HOST + "/share/app.html";
    public static final String shareLogo = SHARE_HOST + "/share/logo.png";
    public static final String shareXianHuoPTUrl = SHARE_HOST + "/share/xianhuo_pintuan.html?id=";
    public static final String shareChengPinPTUrl = SHARE_HOST + "/share/chengpin_pintuan.html?id=";
    public static final String shareDingZhiPTUrl = SHARE_HOST + "/share/dingzhi_pintuan.html?id=";

    /** Prepended to HTML fragments shown in WebViews: fit the screen, scale images down. */
    public static final String Html_Head = "<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
            + "<style>body{margin:8px;word-wrap:break-word;}img{max-width:100%;height:auto;}</style></head><body>";
}
