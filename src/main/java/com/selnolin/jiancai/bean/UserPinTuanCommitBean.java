/*
 * Holds msgcode, msg and a DataBean with an id and a price, both strings, passed through plain
 * getters and setters without checks.
 */
package com.selnolin.jiancai.bean;

/**
 * 提交拼团
 */
public class UserPinTuanCommitBean {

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

        private String id;  // 支付用的拼团订单id
        /**
         * price is text. It is not parsed or checked against id here, so a null or non-numeric
         * value is stored as given.
         */
        private String price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
