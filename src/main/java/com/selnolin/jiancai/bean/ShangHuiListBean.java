/*
 * Holds msgcode, msg and a list of DataBean entries whose fields, title, FengMian, info, Detile
 * and date, are all strings. The class only stores values: each getter returns exactly what its
 * setter last received. The list returned by getData() is the stored instance, not a copy.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

public class ShangHuiListBean {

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

        private String title;
        private String FengMian;
        private String info;
        /**
         * The field is spelled Detile, and its getter and setter follow that spelling, so code
         * reaching it must call getDetile and setDetile.
         */
        private String Detile;
        private String date;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFengMian() {
            return FengMian;
        }

        public void setFengMian(String FengMian) {
            this.FengMian = FengMian;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getDetile() {
            return Detile;
        }

        public void setDetile(String Detile) {
            this.Detile = Detile;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
