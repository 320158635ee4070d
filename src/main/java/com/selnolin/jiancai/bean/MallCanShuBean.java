/*
 * Holds a guige string and a canshu string as public fields, both set by the constructor.
 */
package com.selnolin.jiancai.bean;

/**
 * 商城宝贝参数
 */

public class MallCanShuBean {

    public String guige;
    public String canshu;

    public MallCanShuBean(String guige, String canshu) {
        this.guige = guige;
        this.canshu = canshu;
    }
}
