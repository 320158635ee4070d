/*
 * Holds one answer with a code, a message and a list of shop rows. Each row carries display
 * fields, a vote count and two int vote flags. The count and the flags are stored separately and
 * nothing keeps them consistent.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

/**
 * 参与拼团的商家列表
 */

public class CanTuanShopListBean {

    private String msgcode;
    private String msg;
    /**
     * Null until set; the stored reference is returned as is.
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

        private int id;
        /**
         * Here the user id field is lowercase uid, unlike U_id in the other beans, so code shared
         * between these types cannot assume one name.
         */
        private String uid;
        private String U_nick;
        private String U_logo;
        private String date;
        private String remark;
        /**
         * An int that reads 0 when unset, so it cannot tell "no votes" apart from "not provided".
         */
        private int voteCount;  //得票数
        /**
         * The two flags differ in case (isTouGuoToPinTuan versus IsTouGuoToShop), and their
         * accessors follow each spelling; both are ints that default to 0.
         */
        private int isTouGuoToPinTuan;  //是否已在该拼团投过票
        private int IsTouGuoToShop;  //是否投票给该商家

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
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

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getVoteCount() {
            return voteCount;
        }

        public void setVoteCount(int voteCount) {
            this.voteCount = voteCount;
        }

        public int getIsTouGuoToPinTuan() {
            return isTouGuoToPinTuan;
        }

        public void setIsTouGuoToPinTuan(int isTouGuoToPinTuan) {
            this.isTouGuoToPinTuan = isTouGuoToPinTuan;
        }

        public int getIsTouGuoToShop() {
            return IsTouGuoToShop;
        }

        public void setIsTouGuoToShop(int IsTouGuoToShop) {
            this.IsTouGuoToShop = IsTouGuoToShop;
        }
    }
}
