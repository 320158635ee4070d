/*
 * Holds msgcode, msg and a list of DataBean entries, each with U_logo, U_nick and date strings.
 * The accessors store and return values unchanged. getData returns the stored list itself, so a
 * null list stays null until setData is called.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

/**
 * 邀请列表
 */
public class YaoQingListBean {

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

        private String U_logo;
        private String U_nick;
        /**
         * date is a plain string; no parsing or format check happens here.
         */
        private String date;  // 注册日期

        public String getU_logo() {
            return U_logo;
        }

        public void setU_logo(String U_logo) {
            this.U_logo = U_logo;
        }

        public String getU_nick() {
            return U_nick;
        }

        public void setU_nick(String U_nick) {
            this.U_nick = U_nick;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
