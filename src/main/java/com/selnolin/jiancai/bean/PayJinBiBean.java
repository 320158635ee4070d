/*
 * Holds a status code, a message and one record with a single balance string.
 */
package com.selnolin.jiancai.bean;

public class PayJinBiBean {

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
         * The balance is text, so callers must parse it before comparing or adding; null or
         * non-numeric text makes the parse throw.
         */
        private String JinBi;  //支付后的金币余额

        public String getJinBi() {
            return JinBi;
        }

        public void setJinBi(String JinBi) {
            this.JinBi = JinBi;
        }
    }
}
