/*
 * Holds a msgcode, a msg text and a list of DataBean items, each mixing an int id, a String uid,
 * text and price Strings, a shop type and five int flags. The item type repeats the fields of
 * HomeBean.DataBean.BaoPinBean and adds uid, IsTop and isListTop, but its id is an int where
 * BaoPinBean's is a String. Every member is a plain getter and setter.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

public class MallListBean {

    private String msgcode;
    private String msg;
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
         * id is an int while uid beside it is a String, and MallQuanListBean.DataBean keeps uid as
         * an int, so copying a uid between these beans needs a conversion.
         */
        private int id;
        private String uid;
        private String logo;
        private String title;
        /**
         * Prices are Strings with no range check, so MinPrice can exceed MaxPrice or be
         * non-numeric; compare them only after parsing.
         */
        private String MinPrice;
        private String MaxPrice;
        private String Unit;
        private String shopName;
        private int Shop_Type;
        /**
         * The five int flags, IsCheng, IsYou, IsBao, IsTop and isListTop, read 0 when unset; the
         * code attaches no meaning to any value.
         */
        private int IsCheng;
        private int IsYou;
        private int IsBao;
        private int IsTop;
        /**
         * Its name starts lowercase while IsTop starts uppercase, and the accessors are
         * getIsListTop and setIsListTop; anything that finds fields by name must use this exact
         * spelling.
         */
        private int isListTop;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMinPrice() {
            return MinPrice;
        }

        public void setMinPrice(String MinPrice) {
            this.MinPrice = MinPrice;
        }

        public String getMaxPrice() {
            return MaxPrice;
        }

        public void setMaxPrice(String MaxPrice) {
            this.MaxPrice = MaxPrice;
        }

        public String getUnit() {
            return Unit;
        }

        public void setUnit(String Unit) {
            this.Unit = Unit;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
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

        public int getIsTop() {
            return IsTop;
        }

        public void setIsTop(int IsTop) {
            this.IsTop = IsTop;
        }

        public int getIsListTop() {
            return isListTop;
        }

        public void setIsListTop(int isListTop) {
            this.isListTop = isListTop;
        }
    }
}
