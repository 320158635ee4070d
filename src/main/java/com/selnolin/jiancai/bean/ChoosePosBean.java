/*
 * Holds a position string, a title and a check flag as public mutable fields, and the constructor
 * sets all three in one step.
 */
package com.selnolin.jiancai.bean;

/**
 * 选择跳转的对象
 */

public class ChoosePosBean {
    public String position;
    public String title;
    public boolean isCheck;

    public ChoosePosBean(String position, String title, boolean isCheck) {
        this.position = position;
        this.title = title;
        this.isCheck = isCheck;
    }
}
