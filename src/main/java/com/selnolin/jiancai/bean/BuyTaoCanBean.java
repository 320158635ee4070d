/*
 * Carries one answer whose data object pairs an order id with a price, both strings, alongside the
 * code and message.
 */
package com.selnolin.jiancai.bean;

/**
 * 购买服务套餐
 */

public class BuyTaoCanBean {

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

    public static class DataBean {

        private String FWid;  //服务订单id
        /**
         * Stored as a String, so a caller has to parse it before using it as a number, and that
         * parse can fail on malformed text.
         */
        private String price;

        public String getFWid() {
            return FWid;
        }

        public void setFWid(String FWid) {
            this.FWid = FWid;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
