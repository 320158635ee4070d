/*
 * Holds one answer with a code, a message and a three-level tree: DataBean holds shengname and a
 * list of CitysBean, each CitysBean holds cityname and a list of XianBean, and each XianBean holds
 * only xianname. There are no ids at any level, so items are told apart only by their names and
 * positions.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

/**
 * 省市区三级列表
 */

public class GetAllAreaBean {

    private String msgcode;
    private String msg;
    /**
     * Null until set; the top of the tree must be checked before walking down.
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

        private String shengname;
        /**
         * Each nested list is null until set, so code walking from DataBean to CitysBean to
         * XianBean needs a null check at every level.
         */
        private List<CitysBean> citys;

        public String getShengname() {
            return shengname;
        }

        public void setShengname(String shengname) {
            this.shengname = shengname;
        }

        public List<CitysBean> getCitys() {
            return citys;
        }

        public void setCitys(List<CitysBean> citys) {
            this.citys = citys;
        }

        public static class CitysBean {

            private String cityname;
            /**
             * Same rule one level down: a CitysBean without xian returns null here, not an empty
             * list.
             */
            private List<XianBean> xian;

            public String getCityname() {
                return cityname;
            }

            public void setCityname(String cityname) {
                this.cityname = cityname;
            }

            public List<XianBean> getXian() {
                return xian;
            }

            public void setXian(List<XianBean> xian) {
                this.xian = xian;
            }

            public static class XianBean {

                private String xianname;

                public String getXianname() {
                    return xianname;
                }

                public void setXianname(String xianname) {
                    this.xianname = xianname;
                }
            }
        }
    }
}
