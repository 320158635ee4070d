/*
 * Carries one answer whose data object has a single int status, alongside the usual code and
 * message.
 */
package com.selnolin.jiancai.bean;

/**
 * 实名认证状态
 */

public class AuthBean {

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
         * Unset reads as 0, the same as an explicit 0.
         */
        private int isShiming;

        public int getIsShiming() {
            return isShiming;
        }

        public void setIsShiming(int isShiming) {
            this.isShiming = isShiming;
        }
    }
}
