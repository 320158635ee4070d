/*
 * Holds a status code, a message and a list of product records. Each record has text fields for
 * id, logo, title, prices and unit, int flags, and a local boolean selection. Only the inner
 * record implements Serializable, so a single product can be written with Java serialization, but
 * the wrapper cannot.
 */
package com.selnolin.jiancai.bean;

import java.io.Serializable;
import java.util.List;

public class MyProductBean {

    private String msgcode;
    private String msg;
    /**
     * This is null until setData runs, so callers check for null before iterating.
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
     * Every field here is a String, an int or a boolean, so serializing a DataBean succeeds. No
     * serialVersionUID is declared, so changing the fields breaks reading older serialized copies.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String logo;
        private String title;
        /**
         * Both prices are Strings, so the single-price case is matched as text. With MinPrice "-1"
         * and MaxPrice "35", only 35 applies, but "-1".equals("-1.0") is false, so an equals check
         * sees "-1.0" as a real minimum.
         */
        private String MinPrice;  //-1表示单一价格(只看MaxPrice)
        private String MaxPrice;
        private String Unit;
        /**
         * The int flags default to 0 if never set, so a missing value reads the same as the 0
         * meaning in the existing notes.
         */
        private int IsTop;  //首页置顶 0否1是
        private int IsListTop;  //商品置顶 0否1是
        private int IsZhuanLi;  //专利 0未申请1已申请2审核中
        private int isQiang;  //是否在秒杀中
        /**
         * This field is not transient, so it is written along with the server fields when a
         * DataBean is serialized. It starts false on each new record.
         */
        private boolean checked;  //选中状态(本地)

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getMinPrice() {
            return MinPrice;
        }

        public void setMinPrice(String MinPrice) {
            this.MinPrice = MinPrice;
        }

        public String getMaxPrice() {
            return MaxPrice;
        }

        public void setMaxPrice(String MaxPrice) {
            this.MaxPrice = MaxPrice;
        }

        public String getUnit() {
            return Unit;
        }

        public void setUnit(String Unit) {
            this.Unit = Unit;
        }

        public int getIsTop() {
            return IsTop;
        }

        public void setIsTop(int IsTop) {
            this.IsTop = IsTop;
        }

        public int getIsListTop() {
            return IsListTop;
        }

        public void setIsListTop(int IsListTop) {
            this.IsListTop = IsListTop;
        }

        public int getIsZhuanLi() {
            return IsZhuanLi;
        }

        public void setIsZhuanLi(int IsZhuanLi) {
            this.IsZhuanLi = IsZhuanLi;
        }

        public int getIsQiang() {
            return isQiang;
        }

        public void setIsQiang(int isQiang) {
            this.isQiang = isQiang;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
