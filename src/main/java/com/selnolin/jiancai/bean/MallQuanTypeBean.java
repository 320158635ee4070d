/*
 * Holds a status code, a message and a list of entries. Each entry has an id, a name and a check
 * flag. There is no logic in any member, so a getter returns exactly what its setter last stored,
 * or null, 0 or false if nothing was set.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

public class MallQuanTypeBean {

    private String msgcode;
    private String msg;
    /**
     * This is null until setData is called, so a caller must test for null before iterating, and
     * not only for an empty list.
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
        private String name;
        /**
         * A new entry starts with this flag false, so it reads as unchecked until setCheck(true)
         * is called on that entry.
         */
        private boolean check;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
