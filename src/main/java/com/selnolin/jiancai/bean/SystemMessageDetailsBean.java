/*
 * Holds msgcode, msg and a single DataBean with a title, a date and a content string, unlike
 * SystemMessageBean, whose data is a list. Every accessor is a plain get or set of one field, so
 * all three strings stay null until set and nothing is validated.
 */
package com.selnolin.jiancai.bean;

/**
 * 系统消息详情
 */
public class SystemMessageDetailsBean {

    private String msgcode;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String title;
        private String date;
        /**
         * content is stored as one string, with no length limit or formatting applied here.
         */
        private String content;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
