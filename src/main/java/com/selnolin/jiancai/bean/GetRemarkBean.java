/*
 * Wraps a msgcode, a msg text and a single DataBean that carries two Strings, remark and name;
 * every accessor just reads or writes its field.
 */
package com.selnolin.jiancai.bean;

/**
 * 会话对象的备注
 */

public class GetRemarkBean {

    private String msgcode;
    private String msg;
    /**
     * Unlike the list-shaped responses, data here is one object; it is null until setData runs, so
     * getData().getRemark() throws NullPointerException on a bean whose data was never set.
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

        private String remark;
        private String name;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
