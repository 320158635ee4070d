/*
 * Holds a status code, a message and a DataBean that wraps a single InfoBean, so one settings
 * value is reached by three chained calls such as getData().getInfo().getS_link(). Each level is
 * null until its setter runs, so every step of that chain needs a null check. The innermost
 * InfoBean is a flat set of fields, almost all Strings, with one getter and one setter each and no
 * logic.
 */
package com.selnolin.jiancai.bean;

public class SettingCommonBean {

    private String msgcode;
    private String msg;
    private DataBean data;

    public String getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(String msgcode) {
        this.msgcode = msgcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds only info, so a null info means no settings values are reachable at all.
     */
    public static class DataBean {
        
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        /**
         * No constructor and no validation: S_id and S_Qz_shengji start at 0, every String at
         * null, and setters accept any value including null or empty text.
         */
        public static class InfoBean {

            /**
             * Field names keep their exact case and underscores; renaming one changes the name any
             * reflection-based mapper sees, even if the accessors stay the same.
             */
            private int S_id;
            private String S_RegContent;
            private String S_Kaidian_content;
            private String S_About;
            private String S_Tixian;
            /**
             * S_Tixian_minMony is a String, so checking an amount against it needs the caller to
             * parse it; an empty or non-numeric value is stored unchanged.
             */
            private String S_Tixian_minMony;
            private String S_payment;
            private String S_fukuan;
            private String S_plat_tel;
            /**
             * S_verson and S_Apple_verson are Strings, so comparing them as versions takes
             * parsing; plain String comparison puts "1.10" before "1.9".
             */
            private String S_verson;
            private String S_link;
            /**
             * S_BrakName, S_BrakNum and S_BrakPerson are three independent Strings; nothing keeps
             * them set together.
             */
            private String S_BrakName;
            private String S_BrakNum;
            private String S_BrakPerson;
            private String S_Apple_verson;
            /**
             * S_Qz_shengji is an int but S_Apple_Qz_shengji is a String, so the two cannot be
             * compared directly; unset, the int reads 0 and the String reads null.
             */
            private int S_Qz_shengji;
            private String S_Apple_Qz_shengji;
            /**
             * XianHuo_Show, DingZhi_Show, ChengPin_Show, PerSonShow and LevelShow are all Strings,
             * so any test of them compares text, and null, the unset value, matches no text.
             */
            private String XianHuo_Show;
            private String DingZhi_Show;
            private String ChengPin_Show;
            private String S_Jinbi_Chongzhi;
            private String S_Tuguangfuwu_Shuoming;
            private String PerSonShow;
            /**
             * PinTuanTime is a String; any time value it holds must be parsed by the caller.
             */
            private String PinTuanTime;
            private String LevelShow;

            public int getS_id() {
                return S_id;
            }

            public void setS_id(int s_id) {
                S_id = s_id;
            }

            public String getS_RegContent() {
                return S_RegContent;
            }

            public void setS_RegContent(String s_RegContent) {
                S_RegContent = s_RegContent;
            }

            public String getS_Kaidian_content() {
                return S_Kaidian_content;
            }

            public void setS_Kaidian_content(String s_Kaidian_content) {
                S_Kaidian_content = s_Kaidian_content;
            }

            public String getS_About() {
                return S_About;
            }

            public void setS_About(String s_About) {
                S_About = s_About;
            }

            public String getS_Tixian() {
                return S_Tixian;
            }

            public void setS_Tixian(String s_Tixian) {
                S_Tixian = s_Tixian;
            }

            public String getS_fukuan() {
                return S_fukuan;
            }

            public void setS_fukuan(String s_fukuan) {
                S_fukuan = s_fukuan;
            }

            public String getS_plat_tel() {
                return S_plat_tel;
            }

            public void setS_plat_tel(String s_plat_tel) {
                S_plat_tel = s_plat_tel;
            }

            public String getS_verson() {
                return S_verson;
            }

            public void setS_verson(String s_verson) {
                S_verson = s_verson;
            }

            public String getS_link() {
                return S_link;
            }

            public void setS_link(String s_link) {
                S_link = s_link;
            }

            public int getS_Qz_shengji() {
                return S_Qz_shengji;
            }

            public void setS_Qz_shengji(int s_Qz_shengji) {
                S_Qz_shengji = s_Qz_shengji;
            }

            public String getS_Tixian_minMony() {
                return S_Tixian_minMony;
            }

            /**
             * The parameter has exactly the field's name, so this. is required; without it the
             * line assigns the parameter to itself and the field stays null.
             */
            public void setS_Tixian_minMony(String S_Tixian_minMony) {
                this.S_Tixian_minMony = S_Tixian_minMony;
            }

            public String getS_payment() {
                return S_payment;
            }

            /**
             * The parameter again shadows the field, so this. is needed here too.
             */
            public void setS_payment(String S_payment) {
                this.S_payment = S_payment;
            }

            public String getS_BrakName() {
                return S_BrakName;
            }

            public void setS_BrakName(String s_BrakName) {
                S_BrakName = s_BrakName;
            }

            public String getS_BrakNum() {
                return S_BrakNum;
            }

            public void setS_BrakNum(String s_BrakNum) {
                S_BrakNum = s_BrakNum;
            }

            public String getS_BrakPerson() {
                return S_BrakPerson;
            }

            public void setS_BrakPerson(String s_BrakPerson) {
                S_BrakPerson = s_BrakPerson;
            }

            public String getS_Apple_verson() {
                return S_Apple_verson;
            }

            public void setS_Apple_verson(String s_Apple_verson) {
                S_Apple_verson = s_Apple_verson;
            }

            public String getS_Apple_Qz_shengji() {
                return S_Apple_Qz_shengji;
            }

            public void setS_Apple_Qz_shengji(String s_Apple_Qz_shengji) {
                S_Apple_Qz_shengji = s_Apple_Qz_shengji;
            }

            public String getXianHuo_Show() {
                return XianHuo_Show;
            }

            public void setXianHuo_Show(String xianHuo_Show) {
                XianHuo_Show = xianHuo_Show;
            }

            public String getDingZhi_Show() {
                return DingZhi_Show;
            }

            public void setDingZhi_Show(String dingZhi_Show) {
                DingZhi_Show = dingZhi_Show;
            }

            public String getChengPin_Show() {
                return ChengPin_Show;
            }

            public void setChengPin_Show(String chengPin_Show) {
                ChengPin_Show = chengPin_Show;
            }

            public String getS_Jinbi_Chongzhi() {
                return S_Jinbi_Chongzhi;
            }

            public void setS_Jinbi_Chongzhi(String s_Jinbi_Chongzhi) {
                S_Jinbi_Chongzhi = s_Jinbi_Chongzhi;
            }

            public String getS_Tuguangfuwu_Shuoming() {
                return S_Tuguangfuwu_Shuoming;
            }

            public void setS_Tuguangfuwu_Shuoming(String s_Tuguangfuwu_Shuoming) {
                S_Tuguangfuwu_Shuoming = s_Tuguangfuwu_Shuoming;
            }

            public String getPerSonShow() {
                return PerSonShow;
            }

            public void setPerSonShow(String perSonShow) {
                PerSonShow = perSonShow;
            }

            public String getPinTuanTime() {
                return PinTuanTime;
            }

            public void setPinTuanTime(String pinTuanTime) {
                PinTuanTime = pinTuanTime;
            }

            public String getLevelShow() {
                return LevelShow;
            }

            /**
             * Like every setter here it only stores the value; an empty string and null stay
             * distinct, so callers treating both as absent must check for each.
             */
            public void setLevelShow(String levelShow) {
                LevelShow = levelShow;
            }
        }
    }
}
