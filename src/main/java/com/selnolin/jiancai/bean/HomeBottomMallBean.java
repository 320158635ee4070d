/*
 * Holds a msgcode, a msg text and a list of DataBean items, each with String id, logo and title
 * and a MinPrice and MaxPrice pair; all members are plain accessors.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

/**
 * 首页底部商品
 */

public class HomeBottomMallBean {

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

        /**
         * The id is a String here, while MallListBean.DataBean keeps id as an int.
         */
        private String id;
        private String logo;
        private String title;
        /**
         * Both prices are Strings, so the marker in the trailing comment has to be matched as text
         * with equals, not with ==, and any numeric use needs parsing first.
         */
        private String MinPrice;  //-1表示只有一个价格
        private String MaxPrice;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMinPrice() {
            return MinPrice;
        }

        public void setMinPrice(String MinPrice) {
            this.MinPrice = MinPrice;
        }

        public String getMaxPrice() {
            return MaxPrice;
        }

        public void setMaxPrice(String MaxPrice) {
            this.MaxPrice = MaxPrice;
        }
    }
}
