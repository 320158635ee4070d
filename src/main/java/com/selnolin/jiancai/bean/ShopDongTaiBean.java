/*
 * Holds msgcode, msg and a list of DataBean entries. Each entry has an int id, a head string,
 * Nick, Date and Info, a LooksCount string, an IsVoide flag, a cover string p_Fengmian and a list
 * of image strings. The getters and setters store and return values unchanged, with no checks
 * between related fields.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

public class ShopDongTaiBean {

    private String msgcode;
    private String msg;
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
         * id is a primitive int, so an entry whose id was never set reads as 0.
         */
        private int id;
        private String head;
        private String Nick;
        private String Date;
        private String Info;
        private String LooksCount;
        /**
         * As an int, IsVoide is 0 when never set. That is not the value 1 marked in its comment,
         * so an unset entry is never treated as that case.
         */
        private int IsVoide;  //1视频
        private String p_Fengmian;  //视频封面
        /**
         * imgs and p_Fengmian are independent fields, and nothing here ties which one is filled to
         * the IsVoide value.
         */
        private List<String> imgs;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getNick() {
            return Nick;
        }

        public void setNick(String Nick) {
            this.Nick = Nick;
        }

        public String getDate() {
            return Date;
        }

        public void setDate(String Date) {
            this.Date = Date;
        }

        public String getInfo() {
            return Info;
        }

        public void setInfo(String Info) {
            this.Info = Info;
        }

        public String getLooksCount() {
            return LooksCount;
        }

        public void setLooksCount(String LooksCount) {
            this.LooksCount = LooksCount;
        }

        public int getIsVoide() {
            return IsVoide;
        }

        public void setIsVoide(int IsVoide) {
            this.IsVoide = IsVoide;
        }

        public String getP_Fengmian() {
            return p_Fengmian;
        }

        public void setP_Fengmian(String p_Fengmian) {
            this.p_Fengmian = p_Fengmian;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }
    }
}
