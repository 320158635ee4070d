/*
 * Pairs a count kept as a String with a city name, and the constructor takes the count first.
 */
package com.selnolin.jiancai.bean;

/**
 *  服务店铺城市及数量
 */

public class CityCountBean {

    public String num;
    public String city;

    public CityCountBean(String num, String city) {
        this.num = num;
        this.city = city;
    }
}
