/*
 * Holds one response as three parts, a msgcode, a msg text and a list of DataBean entries, each
 * pairing an int id with a name and a mutable boolean flag. Every member is a plain field behind a
 * getter and setter, with no checks or derived values.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

/**
 * 省份列表
 */

public class GetProListBean {

    private String msgcode;
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int province_id;
        private String province_name;
        /**
         * Starts false on every new DataBean and changes only through setCheck, so a caller that
         * wants a single flagged entry has to clear the others itself.
         */
        private boolean check;

        public int getProvince_id() {
            return province_id;
        }

        public void setProvince_id(int province_id) {
            this.province_id = province_id;
        }

        public String getProvince_name() {
            return province_name;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
