/*
 * Holds a status code, a message and one shop record. The record has a nick, a logo, an image
 * string and a list of ListBean goods entries. Only ListBean implements Serializable, so single
 * goods entries can be written with Java serialization, but the shop record and the wrapper
 * cannot.
 */
package com.selnolin.jiancai.bean;

import java.io.Serializable;
import java.util.List;

public class MyWeiDianBean {

    private String msgcode;
    private String msg;
    /**
     * This is a single object rather than a list, and it is null until setData is called.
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
     * This class does not implement Serializable, so Java serialization of a DataBean throws
     * NotSerializableException even though its list entries are serializable.
     */
    public static class DataBean {

        private String U_nick;
        private String U_logo;
        private String U_SmallProgramImg;  //微店小程序码
        /**
         * This is null unless set, so check it before iterating the goods.
         */
        private List<ListBean> list;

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

        public String getU_SmallProgramImg() {
            return U_SmallProgramImg;
        }

        public void setU_SmallProgramImg(String U_SmallProgramImg) {
            this.U_SmallProgramImg = U_SmallProgramImg;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * All fields are Strings or an int, so serializing a ListBean succeeds. No
         * serialVersionUID is declared, so adding or removing a field stops older serialized
         * copies from reading back.
         */
        public static class ListBean implements Serializable {

            /**
             * id and P_id are two separate identifiers on one entry. Nothing here links them, so
             * use the one the call needs.
             */
            private String id;
            private String P_id;  //商品id
            private String title;
            private String logo;
            /**
             * price and MaxPrice are both text, so working out a margin needs parsing. For
             * example, "25" and "20" parsed as BigDecimal give 5.
             */
            private String price;  //微店售价
            private String MaxPrice;  //拿货价
            private String Unit;
            private String tuiWorld;  //推广语
            /**
             * This is an int that defaults to 0 when never set, so a missing value reads the same
             * as the 0 state in the note.
             */
            private int states;  //0已下架 1上架中

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getP_id() {
                return P_id;
            }

            public void setP_id(String P_id) {
                this.P_id = P_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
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

            public String getTuiWorld() {
                return tuiWorld;
            }

            public void setTuiWorld(String tuiWorld) {
                this.tuiWorld = tuiWorld;
            }

            public int getStates() {
                return states;
            }

            public void setStates(int states) {
                this.states = states;
            }
        }
    }
}
