/*
 * Holds msgcode, msg and a list of DataBean entries, each with a title, a price and a date, all
 * kept as strings. The getters and setters only store and return references. getData() hands back
 * the stored list itself, so changes made through it are seen by this bean, and it stays null
 * until setData is called.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

public class QianbaomingxiBean {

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

        private String title;  //明细说明
        /**
         * Kept as text, so any leading sign stays inside the string and arithmetic needs an
         * explicit parse first.
         */
        private String price;  //金额(带+/-)
        private String date;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
