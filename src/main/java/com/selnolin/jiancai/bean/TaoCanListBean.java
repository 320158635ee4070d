/*
 * Holds msgcode, msg and a list of DataBean entries, each carrying tcId, name, price and Detile
 * strings, a nested list of EachChildBean items and a check flag. Each EachChildBean has its own
 * name and check flag. The two check flags are separate fields: setting one never changes the
 * other or any sibling's. Code that wants a single chosen entry, or child marks that match their
 * entry, must set each flag itself.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

/**
 * 服务套餐列表
 */
public class TaoCanListBean {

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

        private String tcId;  // 套餐id
        private String name;
        /**
         * price is a String, so comparing or adding prices needs parsing first; text order would
         * rank "100" before "20".
         */
        private String price;  // 服务费
        private String Detile;  // 套餐说明
        private List<EachChildBean> eachChild;  // 套餐包含的服务
        /**
         * A primitive boolean, so every entry starts unchecked (false) until setCheck is called.
         */
        private boolean check;  // 是否选中

        public String getTcId() {
            return tcId;
        }

        public void setTcId(String tcId) {
            this.tcId = tcId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDetile() {
            return Detile;
        }

        public void setDetile(String Detile) {
            this.Detile = Detile;
        }

        public List<EachChildBean> getEachChild() {
            return eachChild;
        }

        public void setEachChild(List<EachChildBean> eachChild) {
            this.eachChild = eachChild;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        /**
         * Child items carry only a name and a check flag, with no link back to their parent entry.
         */
        public static class EachChildBean {

            private String eachName;
            private boolean check;

            public String getEachName() {
                return eachName;
            }

            public void setEachName(String eachName) {
                this.eachName = eachName;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
