/*
 * Holds a status code, a message and a list of service entries. Each entry carries both a count
 * field and an end-time field, plus a type that says which one applies. Nothing in the class
 * enforces that choice or clears the unused field.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

public class MyTuiguangFuwuBean {

    private String msgcode;
    private String msg;
    /**
     * This is null until setData is called, so check for null before looping.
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

        private String name;
        private String logo;
        /**
         * Because type is a String, the 0 case is matched as text. "0".equals(type) is true only
         * for exactly "0", and returns false rather than throwing when type is null.
         */
        private String type;  //0按次数 其他按时间
        /**
         * Count is an int and endTime is a String, and both exist on every entry. A caller picks
         * one by type, and the other keeps whatever was set, or 0 or null.
         */
        private int Count;  //剩余次数
        private String endTime;  //剩余天数
        /**
         * This is an int, so if never set it reads 0, which is neither 3 nor 4.
         */
        private int serverType;  //3可管理 4可使用

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getServerType() {
            return serverType;
        }

        public void setServerType(int serverType) {
            this.serverType = serverType;
        }
    }
}
