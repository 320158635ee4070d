/* Stand-in for IndexableRecyclerView's IndexableEntity (library not served): an item listed by the pinyin of its index field. */
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
