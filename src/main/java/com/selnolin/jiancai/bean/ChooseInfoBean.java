/*
 * Pairs a display title with a check flag, both public and mutable, and the constructor sets them
 * together.
 */
package com.selnolin.jiancai.bean;

/**
 * 选择信息
 */

public class ChooseInfoBean {
    public String title;
    public boolean isCheck;

    public ChooseInfoBean(String title, boolean isCheck) {
        this.title = title;
        this.isCheck = isCheck;
    }
}
