/*
 * Holds a status code, a message and a list of entries, each with a uid, a nickname and a logo
 * string. Every member stores or returns its value unchanged and checks nothing, so a null that
 * comes in stays null.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

public class MessageTuisongBean {

    private String msgcode;
    private String msg;
    /**
     * This is null until setData runs, so callers must check for null before looping over it.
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

        private String uid;
        /**
         * The field keeps its capital letter and underscore, and getU_nick and setU_nick copy that
         * spelling, so renaming one means renaming the others.
         */
        private String U_nick;
        private String logo;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getU_nick() {
            return U_nick;
        }

        public void setU_nick(String U_nick) {
            this.U_nick = U_nick;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }
}
