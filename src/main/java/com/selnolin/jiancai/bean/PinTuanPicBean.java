/*
 * Holds msgcode, msg and one nested DataBean carrying three image strings, pt_img1 to pt_img3.
 * Every member is a plain field behind a getter and setter, so nothing is checked or derived, and
 * any string that was never set stays null.
 */
package com.selnolin.jiancai.bean;

public class PinTuanPicBean {

    private String msgcode;
    private String msg;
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
     * There are exactly three fixed image slots rather than a list, so a fourth image has no field
     * to go in.
     */
    public static class DataBean {

        private String pt_img1;
        private String pt_img2;
        private String pt_img3;

        public String getPt_img1() {
            return pt_img1;
        }

        public void setPt_img1(String pt_img1) {
            this.pt_img1 = pt_img1;
        }

        public String getPt_img2() {
            return pt_img2;
        }

        public void setPt_img2(String pt_img2) {
            this.pt_img2 = pt_img2;
        }

        public String getPt_img3() {
            return pt_img3;
        }

        public void setPt_img3(String pt_img3) {
            this.pt_img3 = pt_img3;
        }
    }
}
