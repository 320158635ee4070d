/*
 * Holds msgcode, msg and a list of DataBean entries, each with an int id, a name and a check flag,
 * passed through plain getters and setters.
 */
package com.selnolin.jiancai.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一级分类列表
 */
public class TypeOneListBean {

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

    /**
     * Only DataBean implements Serializable; the outer bean does not. Java serialization of a
     * whole TypeOneListBean would therefore throw NotSerializableException, while a single
     * DataBean can be serialized.
     */
    public static class DataBean implements Serializable {

        private int id;
        private String name;
        /**
         * A primitive boolean, so it starts false until setCheck is called.
         */
        private boolean check;  // 是否选中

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
