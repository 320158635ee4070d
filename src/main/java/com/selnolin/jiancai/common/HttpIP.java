package com.selnolin.jiancai.common;

/** The one address every request goes to (form POSTs with an "action" field). Tests may assign IP. */
public class HttpIP {

    public static String IP = System.getProperty("jiancai.server", "http://127.0.0.1:8080/api");
}
