/*
 * Holds a status code, a message and a list of items. Each item has header fields plus a nested
 * list of ListBean reviews, where each review has an image string, a nick, a date, an int star,
 * text and a list of image strings. All members store and return values unchanged.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

public class MyPingJiaListBean {

    private String msgcode;
    private String msg;
    /**
     * This is null until setData is called, so test for null before looping.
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

        private String logo;
        private String title;
        private String MaxPrice;
        private String Unit;
        /**
         * Count is stored text and is not worked out from list, so Count "10" can sit beside a
         * list of two entries.
         */
        private String Count;
        /**
         * This nested list is null unless set, independently of the outer data list.
         */
        private List<ListBean> list;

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

        public String getMaxPrice() {
            return MaxPrice;
        }

        public void setMaxPrice(String MaxPrice) {
            this.MaxPrice = MaxPrice;
        }

        public String getUnit() {
            return Unit;
        }

        public void setUnit(String Unit) {
            this.Unit = Unit;
        }

        public String getCount() {
            return Count;
        }

        public void setCount(String Count) {
            this.Count = Count;
        }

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
             * Any int is accepted, including negatives or values above a usual rating scale,
             * because the setter does not check the range; it defaults to 0 when never set.
             */
            private int star;
            private String info;
            /**
             * Unlike the String logo field on the enclosing DataBean, this logo is a List<String>.
             * The two share a name but differ in type and level.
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
