/*
 * Carries one answer whose data object holds a collected flag and a count, alongside the code and
 * message.
 */
package com.selnolin.jiancai.bean;

/**
 * 收藏/取消收藏
 */

public class CollectBean {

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

        /**
         * issc and sccount are independent ints; nothing here updates the count when the flag
         * changes, so both come from whoever sets them.
         */
        private int issc;  //1已收藏
        private int sccount;  //收藏数

        public int getIssc() {
            return issc;
        }

        public void setIssc(int issc) {
            this.issc = issc;
        }

        public int getSccount() {
            return sccount;
        }

        public void setSccount(int sccount) {
            this.sccount = sccount;
        }
    }
}
