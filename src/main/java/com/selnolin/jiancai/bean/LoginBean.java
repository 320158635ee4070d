/*
 * Wraps a msgcode, a msg text and one DataBean of eight Strings: id, U_nick, U_Tel, U_head,
 * U_token, U_role, appid and appsecret. Each field has a plain getter and setter; nothing is
 * validated, masked or derived.
 */
package com.selnolin.jiancai.bean;

public class LoginBean {

    private String msgcode;
    private String msg;
    /**
     * Null until setData runs, and each of its eight fields is null until its own setter runs, so
     * reading getData().getU_token() needs two null checks.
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

        private String id;
        private String U_nick;
        private String U_Tel;
        private String U_head;
        private String U_token;
        /**
         * U_role is a String here, so a role check compares text; parsing it to an int first
         * throws NumberFormatException on non-digits.
         */
        private String U_role;
        private String appid;
        /**
         * appid and appsecret are held and returned as plain Strings, the same as every other
         * field; the bean adds no handling of its own for them.
         */
        private String appsecret;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getU_nick() {
            return U_nick;
        }

        public void setU_nick(String U_nick) {
            this.U_nick = U_nick;
        }

        public String getU_Tel() {
            return U_Tel;
        }

        public void setU_Tel(String U_Tel) {
            this.U_Tel = U_Tel;
        }

        public String getU_head() {
            return U_head;
        }

        public void setU_head(String U_head) {
            this.U_head = U_head;
        }

        public String getU_token() {
            return U_token;
        }

        public void setU_token(String U_token) {
            this.U_token = U_token;
        }

        public String getU_role() {
            return U_role;
        }

        public void setU_role(String U_role) {
            this.U_role = U_role;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getAppsecret() {
            return appsecret;
        }

        public void setAppsecret(String appsecret) {
            this.appsecret = appsecret;
        }
    }
}
