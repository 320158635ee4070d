/*
 * Holds an id, a name and a pinyin string and exposes them through the IndexableEntity interface
 * from indexablerv. The interface methods map onto the same fields. getFieldIndexBy returns name
 * and setFieldIndexBy overwrites it, while setFieldPinyinIndexBy writes pinyin, so index updates
 * change the values seen by getName and getPinyin.
 */
package com.selnolin.jiancai.bean;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * 按字母索引排列的二级分类
 */
public class TypeEntity implements IndexableEntity {

    private String id;
    private String name;
    private String pinyin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public String getFieldIndexBy() {
        return name;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        this.name = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        this.pinyin = pinyin;
    }
}
