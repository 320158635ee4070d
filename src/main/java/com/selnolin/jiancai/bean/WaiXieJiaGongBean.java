/*
 * Plain data holder whose data part is a list of DataBean entries rather than a single object,
 * each entry holding nine shop summary fields. Accessors pass values and the list reference
 * through unchanged, so a caller iterating getData() sees the list exactly as it was set, null
 * included.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

public class WaiXieJiaGongBean {

    private String msgcode;
    private String msg;
    /**
     * Null until setData is called, and stored without copying. A loop over getData() needs a null
     * check, while an empty list simply yields no entries.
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
         * Shop_ID is an int here, as in ShopHeadBean, but a String in ShopHomeBean.
         */
        private int Shop_ID;
        private String Shop_Logo;
        private String Shop_Name;
        /**
         * FunsCount and GzCount are Strings here, as in ShopHomeBean, but ints in ShopHeadBean, so
         * code shared across these beans must convert between the two types.
         */
        private String FunsCount;
        private String GzCount;
        private int IsYou;
        private int IsBao;
        private int Shop_Type;
        private int IsCheng;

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

        public int getShop_Type() {
            return Shop_Type;
        }

        public void setShop_Type(int Shop_Type) {
            this.Shop_Type = Shop_Type;
        }

        public int getIsCheng() {
            return IsCheng;
        }

        public void setIsCheng(int IsCheng) {
            this.IsCheng = IsCheng;
        }

        public String getFunsCount() {
            return FunsCount;
        }

        public void setFunsCount(String FunsCount) {
            this.FunsCount = FunsCount;
        }

        public String getGzCount() {
            return GzCount;
        }

        public void setGzCount(String GzCount) {
            this.GzCount = GzCount;
        }
    }
}
