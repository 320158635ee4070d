/*
 * Holds one answer with a code, a message and a list of participant rows. Each row mixes user
 * display fields, int flags and counts, price and unit text, a status code, and delivery-related
 * strings. Everything is plain storage: no field is derived from another, and nothing checks the
 * values.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

/**
 * 参团用户列表
 */

public class CanTuanHeadListBean {

    private String msgcode;
    private String msg;
    /**
     * Null until set; the getter returns the same list instance the setter stored.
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

        /**
         * The row's own id is an int, while U_id is a String, so the two cannot be compared
         * without converting one of them.
         */
        private int id;
        private String U_id;
        private String U_nick;
        private String U_logo;
        /**
         * FaQiRen and IsGuanZhu are int flags, not booleans; an unset value reads 0, and any other
         * integer is stored unchanged.
         */
        private int FaQiRen;  //是否是发起人
        private String date;
        private int IsGuanZhu;  //是否已关注
        private String remark;
        /**
         * The capitalised field names Count and Unit still map to getCount/getUnit, so a rename
         * has to keep the field and its accessors in step.
         */
        private int Count;
        private String Unit;
        /**
         * price is text while Count is an int; a total such as Count 3 with price "2.5" needs the
         * caller to parse the price first, giving 7.5.
         */
        private String price;
        /**
         * An unset status reads 0, which none of the codes in the comment covers, so callers
         * should be ready for that value.
         */
        private int status;  //1待发货2已发货3已收货
        private String person;
        private String tel;
        private String address;
        /**
         * The time and delivery fields are plain Strings, so no parsing, ordering or presence
         * check happens here; any of them can be null.
         */
        private String fahuoTime;
        private String wuliuName;
        private String wuliuNum;
        private String shouHuoTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getU_id() {
            return U_id;
        }

        public void setU_id(String U_id) {
            this.U_id = U_id;
        }

        public String getU_nick() {
            return U_nick;
        }

        public void setU_nick(String U_nick) {
            this.U_nick = U_nick;
        }

        public String getU_logo() {
            return U_logo;
        }

        public void setU_logo(String U_logo) {
            this.U_logo = U_logo;
        }

        public int getFaQiRen() {
            return FaQiRen;
        }

        public void setFaQiRen(int FaQiRen) {
            this.FaQiRen = FaQiRen;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getIsGuanZhu() {
            return IsGuanZhu;
        }

        public void setIsGuanZhu(int IsGuanZhu) {
            this.IsGuanZhu = IsGuanZhu;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }

        public String getUnit() {
            return Unit;
        }

        public void setUnit(String Unit) {
            this.Unit = Unit;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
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

        public String getFahuoTime() {
            return fahuoTime;
        }

        public void setFahuoTime(String fahuoTime) {
            this.fahuoTime = fahuoTime;
        }

        public String getWuliuName() {
            return wuliuName;
        }

        public void setWuliuName(String wuliuName) {
            this.wuliuName = wuliuName;
        }

        public String getWuliuNum() {
            return wuliuNum;
        }

        public void setWuliuNum(String wuliuNum) {
            this.wuliuNum = wuliuNum;
        }

        public String getShouHuoTime() {
            return shouHuoTime;
        }

        public void setShouHuoTime(String shouHuoTime) {
            this.shouHuoTime = shouHuoTime;
        }
    }
}
