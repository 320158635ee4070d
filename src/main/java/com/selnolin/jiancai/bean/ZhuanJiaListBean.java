/*
 * Holds msgcode, msg and a list of DataBean entries, each with an int id, title, date, info, a
 * video string, a cover string FengMian, an int LooksCount, U_id, U_logo and ShopId. Getters
 * return fields as stored and setters overwrite them; no field is derived from another.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

/**
 * 专家讲堂列表
 */
public class ZhuanJiaListBean {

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
         * id is a primitive int, so an entry without it reads as 0.
         */
        private int id;
        private String title;
        private String date;
        private String info;
        private String video;
        private String FengMian;  // 视频封面
        /**
         * LooksCount is an int here, while QiuGouListBean and ShopDongTaiBean keep their
         * LooksCount as a String, so code shared between them cannot use one type for it.
         */
        private int LooksCount;  // 浏览量
        private String U_id;
        private String U_logo;
        /**
         * ShopId is a String, so the 0 case in its comment must be tested as text, for example
         * "0".equals(getShopId()), which is also false when ShopId is null.
         */
        private String ShopId;  // 0 表示不是店铺

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getFengMian() {
            return FengMian;
        }

        public void setFengMian(String FengMian) {
            this.FengMian = FengMian;
        }

        public int getLooksCount() {
            return LooksCount;
        }

        public void setLooksCount(int LooksCount) {
            this.LooksCount = LooksCount;
        }

        public String getU_id() {
            return U_id;
        }

        public void setU_id(String U_id) {
            this.U_id = U_id;
        }

        public String getU_logo() {
            return U_logo;
        }

        public void setU_logo(String U_logo) {
            this.U_logo = U_logo;
        }

        public String getShopId() {
            return ShopId;
        }

        public void setShopId(String ShopId) {
            this.ShopId = ShopId;
        }
    }
}
