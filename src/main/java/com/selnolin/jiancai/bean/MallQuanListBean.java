/*
 * Holds a msgcode, a msg text and a list of DataBean items, each with int id and uid, head, Nick,
 * Date and Info Strings, four int counts, five int flags, a String p_Fengmian and a list of String
 * imgs. Every member is a plain getter and setter; no count is derived from another field or kept
 * in step with a flag.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

public class MallQuanListBean {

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

        private int id;
        /**
         * uid is an int here but a String in MallListBean.DataBean and HomeInfoBean.DataBean, so
         * matching a user across them needs String.valueOf or Integer.parseInt.
         */
        private int uid;
        private String head;
        private String Nick;
        /**
         * Date is a String with no format enforced; any ordering by time needs parsing first.
         */
        private String Date;
        private String Info;
        private int LooksCount;
        private int scCount;
        /**
         * setIsPraise leaves Praise untouched, so a caller that changes one and wants the count to
         * follow must call setPraise too, for example moving Praise from 5 to 6.
         */
        private int Praise;
        private int CommentCount;
        private int issc;
        private int IsPraise;
        private int IsGuanZhu;
        /**
         * IsVoide and p_Fengmian sit beside imgs; the code does not tie them together, so any of
         * them can be set while the others are 0, null or empty.
         */
        private int IsVoide;
        private String p_Fengmian;
        /**
         * A list reference stored as given: null until setImgs runs, and shared with the caller,
         * so later changes to that list show up here.
         */
        private List<String> imgs;
        private int IsTop;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getNick() {
            return Nick;
        }

        public void setNick(String Nick) {
            this.Nick = Nick;
        }

        public String getDate() {
            return Date;
        }

        public void setDate(String Date) {
            this.Date = Date;
        }

        public String getInfo() {
            return Info;
        }

        public void setInfo(String Info) {
            this.Info = Info;
        }

        public int getLooksCount() {
            return LooksCount;
        }

        public void setLooksCount(int LooksCount) {
            this.LooksCount = LooksCount;
        }

        public int getScCount() {
            return scCount;
        }

        public void setScCount(int scCount) {
            this.scCount = scCount;
        }

        public int getPraise() {
            return Praise;
        }

        public void setPraise(int Praise) {
            this.Praise = Praise;
        }

        public int getCommentCount() {
            return CommentCount;
        }

        public void setCommentCount(int CommentCount) {
            this.CommentCount = CommentCount;
        }

        public int getIssc() {
            return issc;
        }

        public void setIssc(int issc) {
            this.issc = issc;
        }

        public int getIsPraise() {
            return IsPraise;
        }

        public void setIsPraise(int IsPraise) {
            this.IsPraise = IsPraise;
        }

        public int getIsGuanZhu() {
            return IsGuanZhu;
        }

        public void setIsGuanZhu(int IsGuanZhu) {
            this.IsGuanZhu = IsGuanZhu;
        }

        public int getIsVoide() {
            return IsVoide;
        }

        public void setIsVoide(int IsVoide) {
            this.IsVoide = IsVoide;
        }

        public String getP_Fengmian() {
            return p_Fengmian;
        }

        public void setP_Fengmian(String p_Fengmian) {
            this.p_Fengmian = p_Fengmian;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public int getIsTop() {
            return IsTop;
        }

        public void setIsTop(int IsTop) {
            this.IsTop = IsTop;
        }
    }
}
