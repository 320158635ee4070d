/*
 * Holds a status code, a message and a list of followed entries. Each entry carries four strings:
 * an id, a nickname, a logo and a shop id. All of them are plain stored values with no checks or
 * conversion.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

public class MyGuanzhuBean {

    private String msgcode;
    private String msg;
    /**
     * This is null until setData is called, so a caller that iterates must check for null first.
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
         * The odd capitalisation here and in the other three fields is copied into every getter
         * and setter name, so a rename has to change the field and both accessors together.
         */
        private String U_id;
        private String U_nick;
        private String U_logo;
        /**
         * This is a String rather than an int, so comparing two shop ids needs equals, not ==.
         */
        private String ShopId;

        public String getU_id() {
            return U_id;
        }

        public void setU_id(String U_id) {
            this.U_id = U_id;
        }

        public String getU_nick() {
            return U_nick;
        }

        public void setU_nick(String U_nick) {
            this.U_nick = U_nick;
        }

        public String getU_logo() {
            return U_logo;
        }

        public void setU_logo(String U_logo) {
            this.U_logo = U_logo;
        }

        public String getShopId() {
            return ShopId;
        }

        public void setShopId(String ShopId) {
            this.ShopId = ShopId;
        }
    }
}
