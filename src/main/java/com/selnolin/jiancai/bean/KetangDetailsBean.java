/*
 * Holds a msgcode, a msg text and one DataBean of five Strings, title, date, info, video and
 * FengMian, each with a plain getter and setter and no checks.
 */
package com.selnolin.jiancai.bean;

public class KetangDetailsBean {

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
        /**
         * date is kept as a raw String with no format enforced, so sorting or comparing dates
         * needs parsing by the caller.
         */
        private String date;
        private String info;
        /**
         * video and FengMian are plain Strings; nothing here checks that either is present, so
         * either can be null while the other is set.
         */
        private String video;
        private String FengMian;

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

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getFengMian() {
            return FengMian;
        }

        public void setFengMian(String FengMian) {
            this.FengMian = FengMian;
        }
    }
}
