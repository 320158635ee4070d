/*
 * Holds msgcode, msg and a DataBean with a single int isZan, read and written through plain
 * getters and setters.
 */
package com.selnolin.jiancai.bean;

/**
 * 点赞/取消点赞
 */
public class ZanBean {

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
         * As a primitive int, isZan reads 0 when never set, the same value as the 0 state listed
         * in its comment.
         */
        private int isZan;  // 0 未赞  1 已赞

        public int getIsZan() {
            return isZan;
        }

        public void setIsZan(int isZan) {
            this.isZan = isZan;
        }
    }
}
