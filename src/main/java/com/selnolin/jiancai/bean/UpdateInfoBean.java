/*
 * Holds msgcode, msg and a DataBean whose only field is the U_head string, each read and written
 * through plain getters and setters.
 */
package com.selnolin.jiancai.bean;

/**
 * 修改个人资料
 */
public class UpdateInfoBean {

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
         * U_head keeps its underscore and capital letter in the accessor names, getU_head and
         * setU_head.
         */
        private String U_head;  // 头像

        public String getU_head() {
            return U_head;
        }

        public void setU_head(String U_head) {
            this.U_head = U_head;
        }
    }
}
