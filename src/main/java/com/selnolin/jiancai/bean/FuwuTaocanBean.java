package com.selnolin.jiancai.bean;

/**
 * 服务类型
 */

public class FuwuTaocanBean {
}
