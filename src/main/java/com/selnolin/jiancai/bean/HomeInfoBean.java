/*
 * Wraps a msgcode, a msg text and a DataBean of five Strings and one int, IsGuan; each field is
 * read and written through a plain getter and setter.
 */
package com.selnolin.jiancai.bean;

public class HomeInfoBean {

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

        private String uid;
        private String logo;
        private String name;
        /**
         * GzCount and FunsCount are counts stored as Strings, so incrementing one means parsing
         * it, for example "12" to 12, adding 1 and writing "13" back through the setter.
         */
        private String GzCount;
        private String FunsCount;
        /**
         * Defaults to 0 when unset; GuanZhuBean.DataBean carries a field of the same name and
         * type, so one value can be copied straight into the other.
         */
        private int IsGuan;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGzCount() {
            return GzCount;
        }

        public void setGzCount(String GzCount) {
            this.GzCount = GzCount;
        }

        public String getFunsCount() {
            return FunsCount;
        }

        public void setFunsCount(String FunsCount) {
            this.FunsCount = FunsCount;
        }

        public int getIsGuan() {
            return IsGuan;
        }

        public void setIsGuan(int IsGuan) {
            this.IsGuan = IsGuan;
        }
    }
}
