/*
 * Holds one decoded response envelope: a status code string, a message, and a data object that
 * wraps a single InfoBean of platform settings. Callers reach the settings through
 * getData().getInfo(), and either step returns null when that object was never set. The classes
 * only store values and never parse, check or default them, so unset strings stay null and unset
 * ints stay 0.
 */
package com.selnolin.jiancai.bean;

public class CommonBean {

    /**
     * Kept as a String, so a status check must compare text, not a number.
     */
    private String msgcode;
    private String msg;
    /**
     * Null until setData is called, so check getData() for null before calling getInfo().
     */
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
     * Static nested, so it can be created without a CommonBean instance; its only content is the
     * info object.
     */
    public static class DataBean {

        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public static class InfoBean {

            /**
             * An int, so a missing value reads as 0 rather than null.
             */
            private int S_id;
            private String S_RegContent;
            private String S_Kaidian_content;
            private String S_About;
            private String S_Tixian;
            private String S_fukuan;
            private String S_plat_tel;
            /**
             * This upgrade flag is an int, while S_Apple_Qz_shengji below is a String, so the two
             * flags need different comparisons, such as 1 against "1".
             */
            private int S_Qz_shengji;
            /**
             * Amount kept as text, so parse it before any numeric comparison; a null value or a
             * blank one will not parse.
             */
            private String S_Tixian_minMony;
            private String S_payment;
            private String S_BrakName;
            private String S_BrakNum;
            private String S_BrakPerson;
            private String S_verson;   //app最新版本号
            private String S_link;   //更新链接
            private String S_Apple_verson;   //app最新版本号
            private String S_Apple_Qz_shengji;   //是否升级

            public int getS_id() {
                return S_id;
            }

            public void setS_id(int S_id) {
                this.S_id = S_id;
            }

            public String getS_RegContent() {
                return S_RegContent;
            }

            public void setS_RegContent(String S_RegContent) {
                this.S_RegContent = S_RegContent;
            }

            public String getS_Kaidian_content() {
                return S_Kaidian_content;
            }

            public void setS_Kaidian_content(String S_Kaidian_content) {
                this.S_Kaidian_content = S_Kaidian_content;
            }

            public String getS_About() {
                return S_About;
            }

            public void setS_About(String S_About) {
                this.S_About = S_About;
            }

            public String getS_Tixian() {
                return S_Tixian;
            }

            public void setS_Tixian(String S_Tixian) {
                this.S_Tixian = S_Tixian;
            }

            public String getS_fukuan() {
                return S_fukuan;
            }

            public void setS_fukuan(String S_fukuan) {
                this.S_fukuan = S_fukuan;
            }

            public String getS_plat_tel() {
                return S_plat_tel;
            }

            public void setS_plat_tel(String S_plat_tel) {
                this.S_plat_tel = S_plat_tel;
            }

            /**
             * The version is a String, so ordering two versions such as "1.10" and "1.9" needs the
             * parts split and compared as numbers, not String.compareTo.
             */
            public String getS_verson() {
                return S_verson;
            }

            public void setS_verson(String S_verson) {
                this.S_verson = S_verson;
            }

            public String getS_link() {
                return S_link;
            }

            public void setS_link(String S_link) {
                this.S_link = S_link;
            }

            /**
             * Returns 0 when the field was never set, which cannot be told apart from an explicit
             * 0.
             */
            public int getS_Qz_shengji() {
                return S_Qz_shengji;
            }

            public void setS_Qz_shengji(int S_Qz_shengji) {
                this.S_Qz_shengji = S_Qz_shengji;
            }

            public String getS_Tixian_minMony() {
                return S_Tixian_minMony;
            }

            public void setS_Tixian_minMony(String S_Tixian_minMony) {
                this.S_Tixian_minMony = S_Tixian_minMony;
            }

            public String getS_payment() {
                return S_payment;
            }

            public void setS_payment(String S_payment) {
                this.S_payment = S_payment;
            }

            public String getS_BrakName() {
                return S_BrakName;
            }

            public void setS_BrakName(String S_BrakName) {
                this.S_BrakName = S_BrakName;
            }

            public String getS_BrakNum() {
                return S_BrakNum;
            }

            public void setS_BrakNum(String S_BrakNum) {
                this.S_BrakNum = S_BrakNum;
            }

            public String getS_BrakPerson() {
                return S_BrakPerson;
            }

            public void setS_BrakPerson(String S_BrakPerson) {
                this.S_BrakPerson = S_BrakPerson;
            }

            public String getS_Apple_verson() {
                return S_Apple_verson;
            }

            public void setS_Apple_verson(String S_Apple_verson) {
                this.S_Apple_verson = S_Apple_verson;
            }

            /**
             * Returns null when unset, unlike getS_Qz_shengji, which returns 0.
             */
            public String getS_Apple_Qz_shengji() {
                return S_Apple_Qz_shengji;
            }

            public void setS_Apple_Qz_shengji(String S_Apple_Qz_shengji) {
                this.S_Apple_Qz_shengji = S_Apple_Qz_shengji;
            }
        }
    }
}
