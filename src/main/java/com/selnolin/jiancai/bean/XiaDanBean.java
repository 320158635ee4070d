/*
 * Holds msgcode, msg and a DataBean with Pay_oid, onum, price and IsOnlinPay, all strings, passed
 * through plain getters and setters.
 */
package com.selnolin.jiancai.bean;

/**
 * 下单
 */
public class XiaDanBean {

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

        private String Pay_oid;  // 支付id
        private String onum;  // 订单号
        /**
         * price is text and is not parsed here, so a caller doing arithmetic must convert it.
         */
        private String price;
        /**
         * IsOnlinPay is a String, not a boolean or int, so any check on it must compare text, and
         * it is null when never set.
         */
        private String IsOnlinPay;

        public String getPay_oid() {
            return Pay_oid;
        }

        public void setPay_oid(String Pay_oid) {
            this.Pay_oid = Pay_oid;
        }

        public String getOnum() {
            return onum;
        }

        public void setOnum(String onum) {
            this.onum = onum;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getIsOnlinPay() {
            return IsOnlinPay;
        }

        public void setIsOnlinPay(String IsOnlinPay) {
            this.IsOnlinPay = IsOnlinPay;
        }
    }
}
