/*
 * Holds a status code, a message and one record with a single order string.
 */
package com.selnolin.jiancai.bean;

public class PayZhiBean {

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
         * Stored and returned unchanged; any change to its characters between getter and use would
         * alter the order string itself.
         */
        private String mySign;  //支付宝订单串

        public String getMySign() {
            return mySign;
        }

        public void setMySign(String mySign) {
            this.mySign = mySign;
        }
    }
}
