/*
 * Holds one answer with a code, a message and a list of comment rows. Each row carries author
 * fields, text and a nested list of replies. The replies hold only names and text, so they attach
 * to a comment solely by being inside that comment's childList.
 */
package com.selnolin.jiancai.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 抖货评论列表
 */

public class DouhuoCommentBean {

    private String msgcode;
    private String msg;
    /**
     * Null until set, unlike childList below, so callers must check it.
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

        private int id;
        /**
         * uid is an int here, whereas other beans keep the user id as a String.
         */
        private int uid;
        private String head;
        private String Nick;
        private String Date;
        private String Info;
        /**
         * Starts as an empty list, so getChildList returns non-null unless setChildList is given
         * null; the setter replaces the reference rather than copying into it.
         */
        private List<ChildListBean> childList = new ArrayList<>();  //回复列表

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

        public List<ChildListBean> getChildList() {
            return childList;
        }

        public void setChildList(List<ChildListBean> childList) {
            this.childList = childList;
        }

        /**
         * Has no id fields, so a reply can be identified only through its position in the parent
         * list and its text.
         */
        public static class ChildListBean {

            private String Nick;
            private String toname;  //被回复人
            private String Info;

            public String getNick() {
                return Nick;
            }

            public void setNick(String Nick) {
                this.Nick = Nick;
            }

            public String getToname() {
                return toname;
            }

            public void setToname(String toname) {
                this.toname = toname;
            }

            public String getInfo() {
                return Info;
            }

            public void setInfo(String Info) {
                this.Info = Info;
            }
        }
    }
}
