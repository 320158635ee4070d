/*
 * Holds a msgcode, a msg text and a list of DataBean entries, each with String id, price and JinBi
 * plus a boolean checked flag.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

public class JinbiChongzhiListBean {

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

        private String id;
        /**
         * price and JinBi are Strings, so sums or comparisons across entries need parsing; as
         * text, "100" sorts before "20".
         */
        private String price;
        private String JinBi;
        /**
         * Starts false on each new entry and changes only through setChecked; nothing here keeps
         * only one entry checked at a time.
         */
        private boolean checked;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getJinBi() {
            return JinBi;
        }

        public void setJinBi(String JinBi) {
            this.JinBi = JinBi;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
