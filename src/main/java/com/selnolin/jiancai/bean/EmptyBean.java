package com.selnolin.jiancai.bean;

/** Answer envelope without data of interest: only msgcode and msg. */
public class EmptyBean {

    private String msgcode;
    private String msg;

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
}
