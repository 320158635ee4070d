/*
 * Wraps a msgcode, a msg text and one DataBean whose only field is a list of ListBean entries, so
 * reading an entry takes getData().getList().get(i), with both getData() and getList() able to
 * return null. Each ListBean holds ulogo, Nick, date and info Strings, an int star and a list of
 * String logo values.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

public class MallPingJiaListBean {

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

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String ulogo;
            private String Nick;
            private String date;
            /**
             * An int with no range check that defaults to 0 when unset, so a display built for a
             * fixed number of stars has to clamp values outside that range itself.
             */
            private int star;
            private String info;
            /**
             * logo here is a List of Strings, whereas logo in the other beans is a single String;
             * it can be null or empty, and a loop over it needs a null check.
             */
            private List<String> logo;

            public String getUlogo() {
                return ulogo;
            }

            public void setUlogo(String ulogo) {
                this.ulogo = ulogo;
            }

            public String getNick() {
                return Nick;
            }

            public void setNick(String Nick) {
                this.Nick = Nick;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public int getStar() {
                return star;
            }

            public void setStar(int star) {
                this.star = star;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public List<String> getLogo() {
                return logo;
            }

            public void setLogo(List<String> logo) {
                this.logo = logo;
            }
        }
    }
}
