/*
 * Carries one answer with a code, a message and a list of city rows. Each row pairs an int id and
 * a name with a mutable boolean check that the answer itself may never set.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

/**
 * 城市列表
 */

public class GetCityListBean {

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

        private int city_id;
        private String city_name;
        /**
         * Starts false and changes only through setCheck; it lives on the row object, so every
         * holder of that row sees the change.
         */
        private boolean check;

        public int getCity_id() {
            return city_id;
        }

        public void setCity_id(int city_id) {
            this.city_id = city_id;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
