/*
 * Carries one answer whose data object holds a single order id string, alongside the code and
 * message.
 */
package com.selnolin.jiancai.bean;

/**
 * 补款下单
 */

public class BuKuanBean {

    private String msgcode;
    private String msg;
    /**
     * Null until set, so a caller must check it before reading oid.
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

        private String oid;  //补款订单id

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }
    }
}
