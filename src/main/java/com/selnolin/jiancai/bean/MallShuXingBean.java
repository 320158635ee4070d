/*
 * Wraps one shuxing string in a public field set by the constructor.
 */
package com.selnolin.jiancai.bean;

/**
 * 商城宝贝属性
 */

public class MallShuXingBean {

    public String shuxing;

    public MallShuXingBean(String shuxing) {
        this.shuxing = shuxing;
    }
}
