/*
 * Holds a response envelope with msgcode and msg Strings and a List of DataBean records. Each
 * record has an int Shop_ID, String logo and name fields, and four int values, all exposed through
 * plain getters and setters with no checks. It matches PinPaiGuanBean field for field, yet the two
 * types are unrelated, so values must be copied member by member to move between them.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

public class PinPaiListBean {

    private String msgcode;
    private String msg;
    /**
     * Stays null until set, and the getter hands back the stored list itself, so changes made
     * through it alter this bean.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Shop_ID is an int while Shop_Logo and Shop_Name are Strings; an unset Shop_ID reads 0.
         */
        private int Shop_ID;
        private String Shop_Logo;
        private String Shop_Name;
        /**
         * The flag-like IsYou and IsBao are ints, so tests on them compare numbers, and an unset
         * value is 0.
         */
        private int IsYou;
        private int IsBao;
        private int FunsCount;
        private int GuZhuCount;

        public int getShop_ID() {
            return Shop_ID;
        }

        public void setShop_ID(int Shop_ID) {
            this.Shop_ID = Shop_ID;
        }

        public String getShop_Logo() {
            return Shop_Logo;
        }

        public void setShop_Logo(String Shop_Logo) {
            this.Shop_Logo = Shop_Logo;
        }

        public String getShop_Name() {
            return Shop_Name;
        }

        public void setShop_Name(String Shop_Name) {
            this.Shop_Name = Shop_Name;
        }

        public int getIsYou() {
            return IsYou;
        }

        public void setIsYou(int IsYou) {
            this.IsYou = IsYou;
        }

        public int getIsBao() {
            return IsBao;
        }

        public void setIsBao(int IsBao) {
            this.IsBao = IsBao;
        }

        public int getFunsCount() {
            return FunsCount;
        }

        public void setFunsCount(int FunsCount) {
            this.FunsCount = FunsCount;
        }

        public int getGuZhuCount() {
            return GuZhuCount;
        }

        public void setGuZhuCount(int GuZhuCount) {
            this.GuZhuCount = GuZhuCount;
        }
    }
}
