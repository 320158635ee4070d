/*
 * Holds one server answer made of a status code string, a message and a list of rows for
 * sub-accounts. The class has only plain getters and setters, with no checks or conversion, so any
 * meaning given to the values comes from callers.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

/**
 * 子账号列表
 */

public class AccountManagerBean {

    private String msgcode;
    private String msg;
    /**
     * Stays null until set, so a caller must check it before iterating; the getter hands back the
     * stored list itself, and changes to that list are seen by every holder.
     */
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

        private String U_id;
        private String U_nick;
        private String U_tel;
        private String endTime;  //到期时间
        /**
         * Kept as a String, so any arithmetic on the amount needs the caller to parse it first,
         * and that parse can fail.
         */
        private String renewalAmount;  //续费金币

        public String getU_id() {
            return U_id;
        }

        public void setU_id(String U_id) {
            this.U_id = U_id;
        }

        public String getU_nick() {
            return U_nick;
        }

        public void setU_nick(String U_nick) {
            this.U_nick = U_nick;
        }

        public String getU_tel() {
            return U_tel;
        }

        public void setU_tel(String U_tel) {
            this.U_tel = U_tel;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getRenewalAmount() {
            return renewalAmount;
        }

        public void setRenewalAmount(String renewalAmount) {
            this.renewalAmount = renewalAmount;
        }
    }
}
