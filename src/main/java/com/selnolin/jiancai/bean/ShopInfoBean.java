/*
 * Plain data holder: an outer object with a msgcode string, a msg string and one DataBean of
 * fourteen shop fields, twelve of them Strings and two ints. Getters and setters pass values
 * straight through with no checks, so a null or empty String stays as it is and an unset int reads
 * 0.
 */
package com.selnolin.jiancai.bean;

public class ShopInfoBean {

    private String msgcode;
    private String msg;
    /**
     * Null until setData is called, so chained reads such as getData().getShop_Name() need a null
     * check first.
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

    public static class DataBean {

        private String Shop_Logo;
        private String Shop_Name;
        /**
         * Shop_address, Shop_tel and Shop_num have a capital S here, while ShopHeadBean.DataBean
         * uses shop_address, shop_tel and shop_num. The getter names come out the same in both
         * classes (getShop_address and so on), but the field names do not.
         */
        private String Shop_address;
        private String Shop_person;
        private String Shop_tel;
        private String Shop_num;
        private String Shop_Area;
        private String Shop_Detile;
        /**
         * Shop_Type and WaiXie are ints, so an unset value reads 0, which cannot be told apart
         * from an explicit 0.
         */
        private int Shop_Type;
        private int WaiXie;
        /**
         * idCard is the only camel-case field here. Its accessors are getIdCard and setIdCard with
         * the first letter raised, unlike the Shop_ accessors, which keep the field name as
         * written.
         */
        private String idCard;
        private String Shop_Yezz;
        private String Shop_IdCartZheng;
        private String Shop_IdCartFan;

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

        public String getShop_address() {
            return Shop_address;
        }

        public void setShop_address(String Shop_address) {
            this.Shop_address = Shop_address;
        }

        public String getShop_person() {
            return Shop_person;
        }

        public void setShop_person(String Shop_person) {
            this.Shop_person = Shop_person;
        }

        public String getShop_tel() {
            return Shop_tel;
        }

        public void setShop_tel(String Shop_tel) {
            this.Shop_tel = Shop_tel;
        }

        public String getShop_num() {
            return Shop_num;
        }

        public void setShop_num(String Shop_num) {
            this.Shop_num = Shop_num;
        }

        public String getShop_Area() {
            return Shop_Area;
        }

        public void setShop_Area(String Shop_Area) {
            this.Shop_Area = Shop_Area;
        }

        public String getShop_Detile() {
            return Shop_Detile;
        }

        public void setShop_Detile(String Shop_Detile) {
            this.Shop_Detile = Shop_Detile;
        }

        public int getShop_Type() {
            return Shop_Type;
        }

        public void setShop_Type(int Shop_Type) {
            this.Shop_Type = Shop_Type;
        }

        public int getWaiXie() {
            return WaiXie;
        }

        public void setWaiXie(int WaiXie) {
            this.WaiXie = WaiXie;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getShop_Yezz() {
            return Shop_Yezz;
        }

        public void setShop_Yezz(String Shop_Yezz) {
            this.Shop_Yezz = Shop_Yezz;
        }

        public String getShop_IdCartZheng() {
            return Shop_IdCartZheng;
        }

        public void setShop_IdCartZheng(String Shop_IdCartZheng) {
            this.Shop_IdCartZheng = Shop_IdCartZheng;
        }

        public String getShop_IdCartFan() {
            return Shop_IdCartFan;
        }

        public void setShop_IdCartFan(String Shop_IdCartFan) {
            this.Shop_IdCartFan = Shop_IdCartFan;
        }
    }
}
