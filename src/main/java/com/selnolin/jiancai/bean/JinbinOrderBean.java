/*
 * Wraps a msgcode, a msg text and one DataBean holding two Strings, price and Pay_oid, behind
 * plain accessors.
 */
package com.selnolin.jiancai.bean;

public class JinbinOrderBean {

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

        private String price;
        /**
         * The field is Pay_oid with a capital P while the accessors are getPay_oid and setPay_oid;
         * both it and price stay null until set, so check data and each value before passing them
         * on.
         */
        private String Pay_oid;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPay_oid() {
            return Pay_oid;
        }

        public void setPay_oid(String Pay_oid) {
            this.Pay_oid = Pay_oid;
        }
    }
}
