/*
 * Holds one answer whose data is a single address object, not a list. The row carries the id,
 * person, tel, full address text and an int flag. It is a separate type from
 * AddressListBean.DataBean, so the two cannot be passed where the other is expected.
 */
package com.selnolin.jiancai.bean;

/**
 * 默认收货地址
 */

public class GetMoRenAddressBean {

    private String msgcode;
    private String msg;
    /**
     * A single object that stays null until set, for example when the answer carries no address,
     * so callers must check it.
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
     * Not Serializable, unlike the list version, so passing it as an Intent extra needs its fields
     * copied out first.
     */
    public static class DataBean {

        private String id;
        private String person;
        private String tel;
        private String address;
        /**
         * An unset value reads 0, the same as an explicit 0.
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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getIsmoren() {
            return ismoren;
        }

        public void setIsmoren(int ismoren) {
            this.ismoren = ismoren;
        }
    }
}
