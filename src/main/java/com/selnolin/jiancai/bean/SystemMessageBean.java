/*
 * Holds msgcode, msg and a list of DataBean entries, each with an int id, a title, a date string
 * and an int read marker. Values pass through the getters and setters unchanged, and the list is
 * returned as the stored instance.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

public class SystemMessageBean {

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

        /**
         * id is a primitive int, so an entry without it reads as 0.
         */
        private int id;
        private String title;
        private String date;
        /**
         * read is a primitive int, so an entry where it was never set reads as 0 and falls outside
         * the value 1 marked in its comment.
         */
        private int read;  //1已读

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getRead() {
            return read;
        }

        public void setRead(int read) {
            this.read = read;
        }
    }
}
