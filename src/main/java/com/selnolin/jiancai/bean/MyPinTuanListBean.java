/*
 * Holds a status code, a message and a list of records, and each record carries its own nested
 * list of per-province counts, making three levels: wrapper, DataBean and CitylistBean. Prices and
 * counts are stored as Strings, while state, role, Nowtime and endtime are ints, so arithmetic on
 * the String ones needs parsing first. No member validates, converts or links any field to
 * another.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

public class MyPinTuanListBean {

    private String msgcode;
    private String msg;
    /**
     * This is null until setData is called, so iterating callers must check for null as well as
     * for emptiness.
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
        // Stores the caller's list reference without copying it, so later changes the caller makes
        // to that list show through getData.
        this.data = data;
    }

    public static class DataBean {

        /**
         * This is an int here, unlike the String id in PinTuanListBean, so ids from the two
         * records are compared differently.
         */
        private int id;
        /**
         * If never set, state and role read 0, so a real 0 cannot be told apart from a missing
         * value.
         */
        private int state;
        private int role;
        private String U_id;
        private String U_nick;
        private String U_logo;
        private String date;
        private String logo;
        private String title;
        /**
         * This and the counts below are text. For example, Integer.parseInt on "12" gives 12, but
         * on null or "" it throws NumberFormatException, so guard before parsing.
         */
        private String price;
        private String Unit;
        private String NowCount;
        private String NowPrice;
        /**
         * This count is its own stored value. Nothing here ties it to the size of perSonLogos or
         * to the sum of the Citylist counts.
         */
        private String PersonCount;
        /**
         * This may be null, and its length is independent of PersonCount; a count of "5" with
         * three logos is accepted.
         */
        private List<String> perSonLogos;
        /**
         * Nowtime and endtime are ints, while Userendtime beside them is a String. The three are
         * set separately, and nothing keeps them consistent.
         */
        private int Nowtime;
        private int endtime;
        private String Userendtime;
        private String GoTime;
        private String MinPerson;
        private String Detile;
        private String remark;
        /**
         * This is the per-record list of CitylistBean entries, and it is null unless set,
         * separately from the outer data list.
         */
        private List<CitylistBean> Citylist;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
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

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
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

        public String getNowCount() {
            return NowCount;
        }

        public void setNowCount(String NowCount) {
            this.NowCount = NowCount;
        }

        public String getNowPrice() {
            return NowPrice;
        }

        public void setNowPrice(String NowPrice) {
            this.NowPrice = NowPrice;
        }

        public String getPersonCount() {
            return PersonCount;
        }

        public void setPersonCount(String PersonCount) {
            this.PersonCount = PersonCount;
        }

        public List<String> getPerSonLogos() {
            return perSonLogos;
        }

        public void setPerSonLogos(List<String> perSonLogos) {
            // Stores the given list reference itself, so later changes to that list are visible
            // through this record.
            this.perSonLogos = perSonLogos;
        }

        public int getNowtime() {
            return Nowtime;
        }

        public void setNowtime(int Nowtime) {
            this.Nowtime = Nowtime;
        }

        public int getEndtime() {
            return endtime;
        }

        public void setEndtime(int endtime) {
            this.endtime = endtime;
        }

        public String getUserendtime() {
            return Userendtime;
        }

        public void setUserendtime(String Userendtime) {
            this.Userendtime = Userendtime;
        }

        public String getGoTime() {
            return GoTime;
        }

        public void setGoTime(String GoTime) {
            this.GoTime = GoTime;
        }

        public String getMinPerson() {
            return MinPerson;
        }

        public void setMinPerson(String MinPerson) {
            this.MinPerson = MinPerson;
        }

        public String getDetile() {
            return Detile;
        }

        public void setDetile(String Detile) {
            this.Detile = Detile;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<CitylistBean> getCitylist() {
            return Citylist;
        }

        public void setCitylist(List<CitylistBean> Citylist) {
            this.Citylist = Citylist;
        }

        /**
         * Pairs a province name with a count string. Its PersonCount shares a name with the outer
         * record's field but is a separate value at a different level.
         */
        public static class CitylistBean {

            private String provinceName;
            private String PersonCount;

            public String getProvinceName() {
                return provinceName;
            }

            public void setProvinceName(String provinceName) {
                this.provinceName = provinceName;
            }

            public String getPersonCount() {
                return PersonCount;
            }

            public void setPersonCount(String PersonCount) {
                // Only stores the text; no check makes the inner counts add up to the outer
                // PersonCount.
                this.PersonCount = PersonCount;
            }
        }
    }
}
