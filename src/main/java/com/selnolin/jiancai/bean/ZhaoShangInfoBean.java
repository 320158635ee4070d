/*
 * Holds msgcode, msg and one DataBean with an int canJoin, an info string and a list of ListBean
 * items, each with title, logo and info strings. All members are plain fields behind getters and
 * setters. The nested list is returned as the stored instance, so edits through getList() change
 * this bean.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

/**
 * 招商会详情
 */
public class ZhaoShangInfoBean {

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

        /**
         * As a primitive int, canJoin is 0 when never set, which matches the 0 case in its
         * comment, so a missing value cannot be told apart from that case.
         */
        private int canJoin;  // 0 可报名
        private String info;
        private List<ListBean> list;  // 参会商家

        public int getCanJoin() {
            return canJoin;
        }

        public void setCanJoin(int canJoin) {
            this.canJoin = canJoin;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * ListBean is nested inside DataBean, so from outside it is named
         * ZhaoShangInfoBean.DataBean.ListBean.
         */
        public static class ListBean {

            private String title;
            private String logo;
            private String info;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }
        }
    }
}
