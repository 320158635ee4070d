/*
 * Holds a status code, a message and a list of entries. Each entry has an id, a name, a logo, a
 * price, a unit and description text, all stored as Strings exactly as given.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

public class MyTuiGuangBean {

    private String msgcode;
    private String msg;
    /**
     * This is null until setData is called, so iterating callers must test for null.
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

        private String id;
        private String name;
        private String logo;
        /**
         * This is text, so arithmetic needs parsing. For example, new BigDecimal("30") gives 30,
         * but null throws NullPointerException and "abc" throws NumberFormatException.
         */
        private String price;  //金币
        private String Unit;
        /**
         * Stored unchanged; nothing limits its length or content.
         */
        private String Detile;  //服务说明

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUnit() {
            return Unit;
        }

        public void setUnit(String Unit) {
            this.Unit = Unit;
        }

        public String getDetile() {
            return Detile;
        }

        public void setDetile(String Detile) {
            this.Detile = Detile;
        }
    }
}
