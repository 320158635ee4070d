/*
 * Holds msgcode, msg and a list of DataBean entries, each with id, title, logo, info and date
 * strings. The accessors store and return values unchanged, with no checks.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

/**
 * 招商会列表
 */
public class ZhaoShangListBean {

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
         * id is a String here, so matching it against an int id from another bean needs a
         * conversion; equals between a String and an Integer is always false.
         */
        private String id;
        private String title;
        private String logo;
        private String info;
        /**
         * date is kept as text, so sorting these entries by it would be a string comparison, not a
         * date comparison.
         */
        private String date;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
