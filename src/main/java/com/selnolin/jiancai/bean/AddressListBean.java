/*
 * Holds one answer with a status code, a message and a list of address rows. Each row can be
 * passed whole between screens because it is Serializable, while the outer envelope is not.
 * Nothing here validates or combines the values.
 */
package com.selnolin.jiancai.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表
 */

public class AddressListBean {

    private String msgcode;
    private String msg;
    /**
     * Null until set; the getter returns the stored reference, not a copy.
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
     * Serializable lets a row travel through an Intent or Bundle extra, and every field is a
     * String or an int, so the whole row serializes without extra work.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String person;
        private String tel;
        private String sheng;
        private String city;
        private String xian;
        /**
         * address and address_two are stored independently; nothing here builds one from the other
         * or from sheng, city and xian.
         */
        private String address;  //完整地址
        private String address_two;  //详细地址
        /**
         * An int whose unset value is 0, so a row where the flag was never filled in looks the
         * same as one explicitly marked 0.
         */
        private int ismoren;  //1默认地址

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPerson() {
            return person;
        }

        public void setPerson(String person) {
            this.person = person;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getSheng() {
            return sheng;
        }

        public void setSheng(String sheng) {
            this.sheng = sheng;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getXian() {
            return xian;
        }

        public void setXian(String xian) {
            this.xian = xian;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress_two() {
            return address_two;
        }

        public void setAddress_two(String address_two) {
            this.address_two = address_two;
        }

        public int getIsmoren() {
            return ismoren;
        }

        public void setIsmoren(int ismoren) {
            this.ismoren = ismoren;
        }
    }
}
