/*
 * Plain data holder with two levels of nesting. The outer object holds a msgcode string, a msg
 * string and one DataBean, and that DataBean holds shop fields plus a list of QlistBean entries.
 * Every member is a private field with a getter and setter that store and return the value
 * unchanged, with no checks, copies or derived values. Any meaning of the codes and flags lives in
 * the code that fills and reads these objects.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

public class ShopHeadBean {

    /**
     * Kept as a String rather than a number, so comparisons against it need equals() rather than
     * ==, and a numeric check needs parsing first.
     */
    private String msgcode;
    private String msg;
    /**
     * Null until setData is called, so a chained read such as getData().getShop_Name() needs a
     * null check wherever the data may be absent.
     */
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

    /**
     * Static nested class, so it can be created without an outer ShopHeadBean instance and holds
     * no reference to one.
     */
    public static class DataBean {

        /**
         * The int fields below start at 0 and the String fields at null when never set, so a read
         * of 0 cannot be told apart from a value that was never supplied.
         */
        private int Shop_Uid;
        private int Shop_ID;
        private int Shop_status;
        private String Shop_Logo;
        private String Shop_Name;
        private String Shop_break_reason;
        private int FunsCount;
        private int GzCount;
        private int IsYou;
        private int IsBao;
        private int IsGuan;
        /**
         * These three fields start with lowercase shop_ while the ones above use Shop_, yet the
         * accessors are still named getShop_num and so on, so the accessor names do not show the
         * field's case.
         */
        private String shop_num;
        private String shop_tel;
        private String shop_address;
        private String Level;
        private String shop_story;
        private String shop_YingYeimg;
        private int Shop_Type;
        private int IsCheng;
        /**
         * Stored and returned by reference: setQlist does not copy, and getQlist hands back the
         * same list, so a change made through either side is seen by the other. It is null, not
         * empty, until set.
         */
        private List<QlistBean> Qlist;

        public int getShop_Uid() {
            return Shop_Uid;
        }

        public void setShop_Uid(int Shop_Uid) {
            this.Shop_Uid = Shop_Uid;
        }

        public int getShop_ID() {
            return Shop_ID;
        }

        public void setShop_ID(int Shop_ID) {
            this.Shop_ID = Shop_ID;
        }

        public int getShop_status() {
            return Shop_status;
        }

        public void setShop_status(int Shop_status) {
            this.Shop_status = Shop_status;
        }

        public String getShop_Logo() {
            return Shop_Logo;
        }

        public void setShop_Logo(String Shop_Logo) {
            this.Shop_Logo = Shop_Logo;
        }

        public String getShop_Name() {
            return Shop_Name;
        }

        public void setShop_Name(String Shop_Name) {
            this.Shop_Name = Shop_Name;
        }

        public String getShop_break_reason() {
            return Shop_break_reason;
        }

        public void setShop_break_reason(String Shop_break_reason) {
            this.Shop_break_reason = Shop_break_reason;
        }

        public int getFunsCount() {
            return FunsCount;
        }

        public void setFunsCount(int FunsCount) {
            this.FunsCount = FunsCount;
        }

        public int getGzCount() {
            return GzCount;
        }

        public void setGzCount(int GzCount) {
            this.GzCount = GzCount;
        }

        public int getIsYou() {
            return IsYou;
        }

        public void setIsYou(int IsYou) {
            this.IsYou = IsYou;
        }

        public int getIsBao() {
            return IsBao;
        }

        public void setIsBao(int IsBao) {
            this.IsBao = IsBao;
        }

        public int getIsGuan() {
            return IsGuan;
        }

        public void setIsGuan(int IsGuan) {
            this.IsGuan = IsGuan;
        }

        public String getShop_num() {
            return shop_num;
        }

        public void setShop_num(String shop_num) {
            this.shop_num = shop_num;
        }

        public String getShop_tel() {
            return shop_tel;
        }

        public void setShop_tel(String shop_tel) {
            this.shop_tel = shop_tel;
        }

        public String getShop_address() {
            return shop_address;
        }

        public void setShop_address(String shop_address) {
            this.shop_address = shop_address;
        }

        public String getLevel() {
            return Level;
        }

        public void setLevel(String Level) {
            this.Level = Level;
        }

        public String getShop_story() {
            return shop_story;
        }

        public void setShop_story(String shop_story) {
            this.shop_story = shop_story;
        }

        public String getShop_YingYeimg() {
            return shop_YingYeimg;
        }

        public void setShop_YingYeimg(String shop_YingYeimg) {
            this.shop_YingYeimg = shop_YingYeimg;
        }

        public int getShop_Type() {
            return Shop_Type;
        }

        public void setShop_Type(int Shop_Type) {
            this.Shop_Type = Shop_Type;
        }

        public int getIsCheng() {
            return IsCheng;
        }

        public void setIsCheng(int IsCheng) {
            this.IsCheng = IsCheng;
        }

        public List<QlistBean> getQlist() {
            return Qlist;
        }

        public void setQlist(List<QlistBean> Qlist) {
            this.Qlist = Qlist;
        }

        /**
         * Static nested element type of Qlist; each instance is one list entry and has no link
         * back to the DataBean that holds it.
         */
        public static class QlistBean {

            private int Q_id;
            private String Q_title;
            /**
             * The price is a String, so arithmetic or sorting by amount needs parsing first; as
             * plain text, "10" sorts before "9".
             */
            private String Q_price;
            /**
             * Both time values are Strings with no parsing here, so code that compares Q_endtime
             * with Nowtime has to parse them first, because text order need not match time order.
             */
            private String Q_endtime;
            private String Nowtime;
            private String Q_logo;
            /**
             * Like the other ints, this defaults to 0, so an entry whose count was never set reads
             * as 0.
             */
            private int Q_count;
            private int Q_pid;

            public int getQ_id() {
                return Q_id;
            }

            public void setQ_id(int Q_id) {
                this.Q_id = Q_id;
            }

            public String getQ_title() {
                return Q_title;
            }

            public void setQ_title(String Q_title) {
                this.Q_title = Q_title;
            }

            public String getQ_price() {
                return Q_price;
            }

            public void setQ_price(String Q_price) {
                this.Q_price = Q_price;
            }

            public String getQ_endtime() {
                return Q_endtime;
            }

            public void setQ_endtime(String Q_endtime) {
                this.Q_endtime = Q_endtime;
            }

            public String getNowtime() {
                return Nowtime;
            }

            public void setNowtime(String Nowtime) {
                this.Nowtime = Nowtime;
            }

            public String getQ_logo() {
                return Q_logo;
            }

            public void setQ_logo(String Q_logo) {
                this.Q_logo = Q_logo;
            }

            public int getQ_count() {
                return Q_count;
            }

            public void setQ_count(int Q_count) {
                this.Q_count = Q_count;
            }

            public int getQ_pid() {
                return Q_pid;
            }

            public void setQ_pid(int Q_pid) {
                this.Q_pid = Q_pid;
            }
        }
    }
}
