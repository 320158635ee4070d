/*
 * Holds a list response of order summaries. The envelope keeps msgcode and msg as Strings and data
 * as a List of DataBean, and each DataBean carries one order's scalar fields plus a List of
 * ProlistBean entries. All three classes are plain fields with getter and setter pairs and no
 * checks or conversions, so values come back exactly as set. Object fields stay null and int
 * fields stay 0 until a setter runs. Compared with OrderInfoBean.DataBean, an entry here has fewer
 * fields and holds its order id as the String O_order_id instead of an int O_id; its ProlistBean
 * stores OP_count as an int and adds Unit.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

public class OrderListBean {

    private String msgcode;
    private String msg;
    /**
     * Null until setData runs, so a missing list and an empty one are different states that
     * callers must both handle.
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

    /**
     * A static nested class. O_status and O_refund are ints that read 0 when never set, while the
     * money, count and id fields are Strings.
     */
    public static class DataBean {

        private String O_order_num;
        private String O_order_id;
        private int O_status;
        private String uid;
        private String uName;
        private String O_money;
        /**
         * allCount is a String that is set independently; nothing in this class keeps it in step
         * with the OP_count values in prolist.
         */
        private String allCount;
        private String Pay_oid;
        private String IsOnlinPay;
        private String end_time;
        private int O_refund;
        private String uLogo;
        private List<ProlistBean> prolist;

        public String getO_order_num() {
            return O_order_num;
        }

        public void setO_order_num(String O_order_num) {
            this.O_order_num = O_order_num;
        }

        public String getO_order_id() {
            return O_order_id;
        }

        public void setO_order_id(String O_order_id) {
            this.O_order_id = O_order_id;
        }

        public int getO_status() {
            return O_status;
        }

        public void setO_status(int O_status) {
            this.O_status = O_status;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        /**
         * The accessor names keep the field's lowercase second letter, giving getuName rather than
         * getUName; getuLogo follows the same pattern.
         */
        public String getuName() {
            return uName;
        }

        public void setuName(String uName) {
            this.uName = uName;
        }

        public String getO_money() {
            return O_money;
        }

        public void setO_money(String O_money) {
            this.O_money = O_money;
        }

        public String getAllCount() {
            return allCount;
        }

        public void setAllCount(String allCount) {
            this.allCount = allCount;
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

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public int getO_refund() {
            return O_refund;
        }

        public void setO_refund(int O_refund) {
            this.O_refund = O_refund;
        }

        public String getuLogo() {
            return uLogo;
        }

        public void setuLogo(String uLogo) {
            this.uLogo = uLogo;
        }

        /**
         * Returns the stored list itself, or null if it was never set.
         */
        public List<ProlistBean> getProlist() {
            return prolist;
        }

        public void setProlist(List<ProlistBean> prolist) {
            this.prolist = prolist;
        }

        /**
         * An entry of prolist. OP_count is an int here, so it needs no parsing, but OP_Price is
         * still a String. For example, a count of 3 with a price of "12.00" gives 36.00 only after
         * the price is parsed.
         */
        public static class ProlistBean {
            private String Opid;
            private String ProductId;
            private String p_Fengmian;
            private String P_title;
            private String Unit;
            private String OP_Price;
            private int OP_count;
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

            public int getOP_count() {
                return OP_count;
            }

            public void setOP_count(int OP_count) {
                this.OP_count = OP_count;
            }

            public String getUnit() {
                return Unit;
            }

            /**
             * The parameter differs from the field Unit only in case, so the bare assignment
             * writes the field.
             */
            public void setUnit(String unit) {
                Unit = unit;
            }

            public String getOP_sku() {
                return OP_sku;
            }

            public void setOP_sku(String OP_sku) {
                this.OP_sku = OP_sku;
            }
        }
    }
}
