/* Stand-in for IndexableRecyclerView's EntityWrapper (library not served): one row of the list, a letter header or an item. */
package me.yokeyword.indexablerv;

public class EntityWrapper<T> {
    private final T data;
    private final String index;
    private final String pinyin;
    private final int originalPosition;

    EntityWrapper(T data, String index, String pinyin, int originalPosition) {
        this.data = data;
        this.index = index;
        this.pinyin = pinyin;
        this.originalPosition = originalPosition;
    }

    public T getData() {
        return data;
    }

    public String getIndex() {
        return index;
    }

    public String getPinyin() {
        return pinyin;
    }

    public int getOriginalPosition() {
        return originalPosition;
    }

    public boolean isTitle() {
        return data == null;
    }
}
