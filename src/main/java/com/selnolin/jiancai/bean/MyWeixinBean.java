/*
 * Holds a status code, a message and one account record with an int id, a name, an openId and an
 * account number string, all stored as given.
 */
package com.selnolin.jiancai.bean;

import java.io.Serializable;

public class MyWeixinBean {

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

    /**
     * Only this inner record is Serializable, so a DataBean can be written alone, but the wrapper
     * cannot. No serialVersionUID is declared, so field changes break older serialized copies.
     */
    public static class DataBean implements Serializable {

        private int id;
        private String name;
        private String openId;
        /**
         * This field has the same name and type as the one in MyBankCardBean, but the note here
         * marks a different kind of account, so the two are not interchangeable.
         */
        private String brankNum;  //支付宝账号

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public String getBrankNum() {
            return brankNum;
        }

        public void setBrankNum(String brankNum) {
            this.brankNum = brankNum;
        }
    }
}
