/*
 * Holds one order response as plain mutable objects: an envelope with msgcode and msg strings and
 * a single DataBean. The DataBean carries the order's scalar fields, a list of ProListBean entries
 * and a list of BuKuanListBean entries. Every class here is only fields with matching getter and
 * setter pairs, with no validation, parsing or derived values, so whatever is set comes back
 * unchanged. Nothing is initialised, so object fields start null and int fields start 0 until a
 * setter runs. Callers reach the nested entries by calling getData() and then getProlist() or
 * getBuKuanList().
 */
package com.selnolin.jiancai.bean;

import java.util.List;

/**
 * At the envelope level msgcode is a String, so any check on it is a text comparison rather than a
 * numeric one.
 */
public class OrderInfoBean {

    private String msgcode;
    private String msg;
    /**
     * A single order object, unlike OrderListBean whose data is a list; it stays null until
     * setData is called, so callers must check for null before reading it.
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

    /**
     * Returns the stored reference itself, so changes made through the returned object are seen by
     * every holder of this bean.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A static nested class, so instances can be created without an outer OrderInfoBean. Field
     * names keep their exact spelling, underscores and leading capitals included, and each
     * accessor name is built from them, e.g. O_id gives getO_id and setO_id.
     */
    public static class DataBean {

        /**
         * Identifier fields are mixed in type: O_id and O_uid are ints, while O_order_num, Pay_oid
         * and shop_uid are Strings, so comparing O_uid with shop_uid needs a conversion first.
         */
        private int O_id;
        private String O_order_num;
        private String Pay_oid;
        private int O_uid;
        private String O_pro;
        private String O_city;
        private String O_county;
        private String O_address;
        private String O_fa_kdname;
        private String O_fa_kdnum;
        /**
         * O_money is kept as text, and no arithmetic happens in this class, so a caller that adds
         * or compares amounts must parse it first.
         */
        private String O_money;
        /**
         * O_pay_way and O_status are plain ints with no named constants here; an unset value reads
         * as 0 and cannot be told apart from a real 0.
         */
        private int O_pay_way;
        private int O_status;
        private String O_name;
        private String O_tel;
        /**
         * The time fields are Strings that are never parsed or compared in this class, so their
         * format is whatever was set.
         */
        private String O_add_time;
        private String O_pay_time;
        private String O_fahuo_time;
        private String O_real_shouhuo_time;
        private String O_desc;
        private int bid;
        private String shop_name;
        private String shop_uid;
        private String shop_logo;
        private String EndShouHuo;
        /**
         * IsOnlinPay is a String, not a boolean, so tests on it must compare text.
         */
        private String IsOnlinPay;

        /**
         * O_refund reads 0 when its setter was never called.
         */
        private int O_refund;

        /**
         * Both lists are null rather than empty until set, so loops over getProlist() or
         * getBuKuanList() need a null check first.
         */
        private List<ProListBean> prolist;
        private List<BuKuanListBean> BuKuanList;
        private String end_time;

        public int getO_id() {
            return O_id;
        }

        public void setO_id(int O_id) {
            this.O_id = O_id;
        }

        public String getPay_oid() {
            return Pay_oid;
        }


        public void setPay_oid(String Pay_oid) {
            this.Pay_oid = Pay_oid;
        }

        public String getIsOnlinPay() {
            return IsOnlinPay;
        }

        public void setIsOnlinPay(String IsOnlinPay) {
            this.IsOnlinPay = IsOnlinPay;
        }

        public String getO_order_num() {
            return O_order_num;
        }

        public void setO_order_num(String O_order_num) {
            this.O_order_num = O_order_num;
        }

        public int getO_uid() {
            return O_uid;
        }

        public void setO_uid(int O_uid) {
            this.O_uid = O_uid;
        }

        public String getO_pro() {
            return O_pro;
        }

        public void setO_pro(String O_pro) {
            this.O_pro = O_pro;
        }

        public String getO_city() {
            return O_city;
        }

        public void setO_city(String O_city) {
            this.O_city = O_city;
        }

        public String getO_county() {
            return O_county;
        }

        public void setO_county(String O_county) {
            this.O_county = O_county;
        }

        public String getO_address() {
            return O_address;
        }

        public void setO_address(String O_address) {
            this.O_address = O_address;
        }

        public String getO_fa_kdname() {
            return O_fa_kdname;
        }

        public void setO_fa_kdname(String O_fa_kdname) {
            this.O_fa_kdname = O_fa_kdname;
        }

        public String getO_fa_kdnum() {
            return O_fa_kdnum;
        }

        public void setO_fa_kdnum(String O_fa_kdnum) {
            this.O_fa_kdnum = O_fa_kdnum;
        }

        public String getO_money() {
            return O_money;
        }

        public void setO_money(String O_money) {
            this.O_money = O_money;
        }

        public int getO_pay_way() {
            return O_pay_way;
        }

        public void setO_pay_way(int O_pay_way) {
            this.O_pay_way = O_pay_way;
        }

        public int getO_status() {
            return O_status;
        }

        public void setO_status(int O_status) {
            this.O_status = O_status;
        }

        public String getO_name() {
            return O_name;
        }

        public void setO_name(String O_name) {
            this.O_name = O_name;
        }

        public String getO_tel() {
            return O_tel;
        }

        public void setO_tel(String O_tel) {
            this.O_tel = O_tel;
        }

        public String getO_add_time() {
            return O_add_time;
        }

        public void setO_add_time(String O_add_time) {
            this.O_add_time = O_add_time;
        }

        public String getO_pay_time() {
            return O_pay_time;
        }

        public void setO_pay_time(String O_pay_time) {
            this.O_pay_time = O_pay_time;
        }

        public String getO_fahuo_time() {
            return O_fahuo_time;
        }

        public void setO_fahuo_time(String O_fahuo_time) {
            this.O_fahuo_time = O_fahuo_time;
        }

        public String getO_real_shouhuo_time() {
            return O_real_shouhuo_time;
        }

        public void setO_real_shouhuo_time(String O_real_shouhuo_time) {
            this.O_real_shouhuo_time = O_real_shouhuo_time;
        }

        public String getO_desc() {
            return O_desc;
        }

        public void setO_desc(String O_desc) {
            this.O_desc = O_desc;
        }

        /**
         * bid is the one all-lowercase scalar among otherwise prefixed names, and its accessors
         * capitalise it as getBid and setBid.
         */
        public int getBid() {
            return bid;
        }

        public void setBid(int bid) {
            this.bid = bid;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getShop_uid() {
            return shop_uid;
        }

        public void setShop_uid(String shop_uid) {
            this.shop_uid = shop_uid;
        }

        public String getShop_logo() {
            return shop_logo;
        }

        public void setShop_logo(String shop_logo) {
            this.shop_logo = shop_logo;
        }

        public String getEndShouHuo() {
            return EndShouHuo;
        }

        public void setEndShouHuo(String EndShouHuo) {
            this.EndShouHuo = EndShouHuo;
        }

        public int getO_refund() {
            return O_refund;
        }

        /**
         * The parameter differs from the field only in the case of its first letter, so the bare
         * assignment still writes the field. Naming the parameter O_refund would make this line
         * assign the parameter to itself and leave the field unchanged.
         */
        public void setO_refund(int o_refund) {
            O_refund = o_refund;
        }

        /**
         * Returns the held list itself, so adding or removing entries through it changes this
         * bean's contents.
         */
        public List<ProListBean> getProlist() {
            return prolist;
        }

        /**
         * Stores the caller's list reference, so later changes to that list show through this
         * bean.
         */
        public void setProlist(List<ProListBean> prolist) {
            this.prolist = prolist;
        }

        public List<BuKuanListBean> getBuKuanList() {
            return BuKuanList;
        }

        public void setBuKuanList(List<BuKuanListBean> BuKuanList) {
            this.BuKuanList = BuKuanList;
        }

        /**
         * One entry of prolist. Every field here is a String, price and count included, so
         * OP_Price and OP_count must be parsed before any total is formed; for example, "2" and
         * "15.50" give 31.00 only after both are converted.
         */
        public static class ProListBean {

            private String Opid;
            private String ProductId;
            private String p_Fengmian;
            private String P_title;
            private String OP_Price;
            private String OP_count;
            private String OP_sku;

            public String getOpid() {
                return Opid;
            }

            public void setOpid(String Opid) {
                this.Opid = Opid;
            }

            public String getProductId() {
                return ProductId;
            }

            public void setProductId(String ProductId) {
                this.ProductId = ProductId;
            }

            public String getP_Fengmian() {
                return p_Fengmian;
            }

            public void setP_Fengmian(String p_Fengmian) {
                this.p_Fengmian = p_Fengmian;
            }

            public String getP_title() {
                return P_title;
            }

            public void setP_title(String P_title) {
                this.P_title = P_title;
            }

            public String getOP_Price() {
                return OP_Price;
            }

            public void setOP_Price(String OP_Price) {
                this.OP_Price = OP_Price;
            }

            public String getOP_count() {
                return OP_count;
            }

            public void setOP_count(String OP_count) {
                this.OP_count = OP_count;
            }

            public String getOP_sku() {
                return OP_sku;
            }

            public void setOP_sku(String OP_sku) {
                this.OP_sku = OP_sku;
            }
        }

        /**
         * One entry of BuKuanList. Bprice is a String, while Bpayway, Bstates and TuiStates are
         * ints that read 0 when never set.
         */
        public static class BuKuanListBean {

            private String Tid;
            private String B_date;
            private String Bprice;
            private int Bpayway;
            private int Bstates;
            private int TuiStates;
            private String TuiTime;
            /**
             * Bimg is a list of strings that stays null until setBimg runs.
             */
            private List<String> Bimg;

            public String getTid() {
                return Tid;
            }

            public void setTid(String Tid) {
                this.Tid = Tid;
            }

            public String getB_date() {
                return B_date;
            }

            public void setB_date(String B_date) {
                this.B_date = B_date;
            }

            public String getBprice() {
                return Bprice;
            }

            public void setBprice(String Bprice) {
                this.Bprice = Bprice;
            }

            public int getBpayway() {
                return Bpayway;
            }

            public void setBpayway(int Bpayway) {
                this.Bpayway = Bpayway;
            }

            public int getBstates() {
                return Bstates;
            }

            public void setBstates(int Bstates) {
                this.Bstates = Bstates;
            }

            public int getTuiStates() {
                return TuiStates;
            }

            public void setTuiStates(int TuiStates) {
                this.TuiStates = TuiStates;
            }

            public String getTuiTime() {
                return TuiTime;
            }

            public void setTuiTime(String TuiTime) {
                this.TuiTime = TuiTime;
            }

            /**
             * Returns the stored list rather than a copy, so edits made through it change this
             * entry.
             */
            public List<String> getBimg() {
                return Bimg;
            }

            public void setBimg(List<String> Bimg) {
                this.Bimg = Bimg;
            }
        }
    }


}
