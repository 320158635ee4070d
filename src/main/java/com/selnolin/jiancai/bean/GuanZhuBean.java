/*
 * Carries a msgcode, a msg text and a DataBean holding one int, IsGuan, each reached through a
 * plain getter and setter.
 */
package com.selnolin.jiancai.bean;

/**
 * 关注/取消关注
 */

public class GuanZhuBean {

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
         * An int primitive, so it reads 0 rather than null when never set.
         */
        private int IsGuan;  //1已关注

        public int getIsGuan() {
            return IsGuan;
        }

        public void setIsGuan(int IsGuan) {
            this.IsGuan = IsGuan;
        }
    }
}
