/*
 * Holds a status code, a message and a list of records, each with nested participant image strings
 * and per-province counts. The record resembles the one in MyPinTuanListBean but differs: id is a
 * String here, there are int flags for follow and join, and state and role are absent. All prices,
 * counts and limits are text, and no member checks or relates them.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

public class PinTuanListBean {

    private String msgcode;
    private String msg;
    /**
     * This is null until setData is called, so callers test for null before iterating.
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
        // Stores the given list reference without copying, so later changes to the caller's list
        // are seen here.
        this.data = data;
    }

    public static class DataBean {

        /**
         * This is a String, unlike the int id in MyPinTuanListBean, so compare ids with equals.
         */
        private String id;
        private String U_id;
        private String U_nick;
        private String U_logo;
        private String date;
        /**
         * Both flags are ints that default to 0 when never set, so a missing value reads the same
         * as 0.
         */
        private int IsGuanZhu;  //是否已关注
        private int IsJoin;  //是否已参与
        private String logo;
        private String title;
        private String price;
        private String Unit;
        /**
         * This is text, so the finished case is matched as a String. "0".equals(getUserendtime())
         * is true for "0" but false for "00" or null.
         */
        private String Userendtime;  //剩余天数 0表示已结束
        /**
         * Nowtime and endtime are ints beside the String Userendtime. They are set separately, and
         * nothing keeps them consistent.
         */
        private int Nowtime;
        private int endtime;
        /**
         * This and the String counts below need parsing before comparison. For example, comparing
         * the strings "9" and "10" by compareTo puts "10" first, while parsing them puts 9 first.
         */
        private String AllCount;
        private String MiniNum;
        private String NowCount;
        private String NowPrice;
        /**
         * This count is not worked out from perSonLogos or Citylist. Each is stored as given, so
         * they can disagree.
         */
        private String PersonCount;
        private String Detile;
        private String remark;
        private String MinPerson;
        private String GoTime;
        /**
         * This may be null, and its size is independent of PersonCount; a count of "4" with two
         * images is accepted.
         */
        private List<String> perSonLogos;  //参团人头像
        /**
         * This is null unless set, independently of the outer data list.
         */
        private List<CitylistBean> Citylist;

        public String getId() {
            return id;
        }

        public void setId(String id) {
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

        public int getIsJoin() {
            return IsJoin;
        }

        public void setIsJoin(int IsJoin) {
            this.IsJoin = IsJoin;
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

        public String getUserendtime() {
            return Userendtime;
        }

        public void setUserendtime(String Userendtime) {
            this.Userendtime = Userendtime;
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

        public String getAllCount() {
            return AllCount;
        }

        public void setAllCount(String AllCount) {
            this.AllCount = AllCount;
        }

        public String getMiniNum() {
            return MiniNum;
        }

        public void setMiniNum(String MiniNum) {
            this.MiniNum = MiniNum;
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

        public String getMinPerson() {
            return MinPerson;
        }

        public void setMinPerson(String MinPerson) {
            this.MinPerson = MinPerson;
        }

        public String getGoTime() {
            return GoTime;
        }

        public void setGoTime(String GoTime) {
            this.GoTime = GoTime;
        }

        public List<String> getPerSonLogos() {
            return perSonLogos;
        }

        public void setPerSonLogos(List<String> perSonLogos) {
            // Stores the caller's list reference itself, so later edits to that list show through
            // this record.
            this.perSonLogos = perSonLogos;
        }

        public List<CitylistBean> getCitylist() {
            return Citylist;
        }

        public void setCitylist(List<CitylistBean> Citylist) {
            this.Citylist = Citylist;
        }

        /**
         * Same shape as the CitylistBean in MyPinTuanListBean but a separate class, so values of
         * one type cannot be assigned to the other.
         */
        public static class CitylistBean {

            private String provinceName;
            /**
             * This inner count is separate from the outer PersonCount, and nothing makes the inner
             * counts add up to it.
             */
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
                this.PersonCount = PersonCount;
            }
        }
    }
}
