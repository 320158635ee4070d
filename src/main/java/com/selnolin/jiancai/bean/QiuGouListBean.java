/*
 * Holds msgcode, msg and a list of DataBean entries, each with id, uid, U_nick, U_logo, date,
 * info, LooksCount, IsGuanZhu and a list of image strings. Nothing is computed: each getter
 * returns the stored field unchanged. Lists are returned as the same object that was set, so a
 * null list stays null until its setter runs.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

public class QiuGouListBean {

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
        private String uid;
        private String U_nick;
        private String U_logo;
        private String date;
        private String info;
        /**
         * LooksCount is a String here, so any arithmetic on it needs an explicit parse, and a
         * non-numeric value would make Integer.parseInt throw NumberFormatException.
         */
        private String LooksCount;
        /**
         * IsGuanZhu is a primitive int, so when it is never set it reads as 0 rather than null.
         */
        private int IsGuanZhu;
        /**
         * imgs stays null until setImgs is called, so code that loops over getImgs() must check
         * for null first.
         */
        private List<String> imgs;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getU_nick() {
            return U_nick;
        }

        public void setU_nick(String U_nick) {
            this.U_nick = U_nick;
        }

        public String getU_logo() {
            return U_logo;
        }

        public void setU_logo(String U_logo) {
            this.U_logo = U_logo;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getLooksCount() {
            return LooksCount;
        }

        public void setLooksCount(String LooksCount) {
            this.LooksCount = LooksCount;
        }

        public int getIsGuanZhu() {
            return IsGuanZhu;
        }

        public void setIsGuanZhu(int IsGuanZhu) {
            this.IsGuanZhu = IsGuanZhu;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }
    }
}
