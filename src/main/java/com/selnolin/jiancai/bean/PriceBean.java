/*
 * Pairs a num string with a price string; the two-argument constructor leaves the public pos field
 * at 0.
 */
package com.selnolin.jiancai.bean;

public class PriceBean {

    public int pos;
    public String num;
    public String price;

    public PriceBean(String num, String price) {
        this.num = num;
        this.price = price;
    }

    public PriceBean(int pos, String num, String price) {
        this.pos = pos;
        this.num = num;
        this.price = price;
    }

}
