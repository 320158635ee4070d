package com.selnolin.jiancai.common;

public class Params {

    /** DES key (8 chars) for DESUtil.encode of phone numbers at login/register. */
    public static final String DESKEY = "mshjc818";
}
