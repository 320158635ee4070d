/*
 * Holds a status code string, a message string and a list of DataBean records, each a flat set of
 * fields with plain getters and setters and no logic. Because data is a List, callers iterate it
 * and must handle null when setData was never called.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

public class QiangGouListBean {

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

    /**
     * No constructor, so ints start at 0 and Strings at null; Q_id is an int while Q_pid and
     * Q_count are Strings, so comparing them needs conversion.
     */
    public static class DataBean {

        private int Q_id;
        private String Q_title;
        private String Unit;
        private String Q_price;
        /**
         * Q_endtime and Nowtime are both ints and nothing here computes time left; a caller
         * subtracting them, for example 900 minus 600, gets 300 in whatever unit both share.
         */
        private int Q_endtime;
        private int Nowtime;
        private String Q_logo;
        private String Q_count; //商品库存
        private String Q_pid;//商品的id
        private String Submitcount;

        public int getQ_id() {
            return Q_id;
        }

        public void setQ_id(int q_id) {
            Q_id = q_id;
        }

        public String getQ_title() {
            return Q_title;
        }

        public void setQ_title(String q_title) {
            Q_title = q_title;
        }

        public String getQ_price() {
            return Q_price;
        }

        public void setQ_price(String q_price) {
            Q_price = q_price;
        }

        public int getQ_endtime() {
            return Q_endtime;
        }

        public void setQ_endtime(int q_endtime) {
            Q_endtime = q_endtime;
        }

        public int getNowtime() {
            return Nowtime;
        }

        public void setNowtime(int nowtime) {
            Nowtime = nowtime;
        }

        public String getQ_logo() {
            return Q_logo;
        }

        public void setQ_logo(String q_logo) {
            Q_logo = q_logo;
        }

        public String getQ_count() {
            return Q_count;
        }

        public void setQ_count(String q_count) {
            Q_count = q_count;
        }

        public String getQ_pid() {
            return Q_pid;
        }

        public void setQ_pid(String q_pid) {
            Q_pid = q_pid;
        }

        public String getSubmitcount() {
            return Submitcount;
        }

        public void setSubmitcount(String submitcount) {
            Submitcount = submitcount;
        }

        public String getUnit() {
            return Unit;
        }

        public void setUnit(String unit) {
            Unit = unit;
        }
    }
}
