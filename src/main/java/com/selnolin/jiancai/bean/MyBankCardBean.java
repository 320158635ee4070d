/*
 * Holds a status code, a message and one card record with an id, a name and a number, each stored
 * exactly as given.
 */
package com.selnolin.jiancai.bean;

import java.io.Serializable;

public class MyBankCardBean {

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

    /**
     * Only this inner record implements Serializable. Java serialization of the outer wrapper
     * throws NotSerializableException, but a lone DataBean can be written. No serialVersionUID is
     * declared, so adding or removing a field changes the computed one, and older serialized
     * copies then fail to read back.
     */
    public static class DataBean implements Serializable {

        private int id;
        private String brankName;
        /**
         * Because this is a String, leading zeros and long digit runs are kept exactly, where an
         * int would drop them or overflow.
         */
        private String brankNum;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBrankName() {
            return brankName;
        }

        public void setBrankName(String brankName) {
            this.brankName = brankName;
        }

        public String getBrankNum() {
            return brankNum;
        }

        public void setBrankNum(String brankNum) {
            this.brankNum = brankNum;
        }
    }
}
