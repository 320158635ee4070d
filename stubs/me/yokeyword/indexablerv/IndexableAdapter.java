/* Stand-in for IndexableRecyclerView's IndexableAdapter (library not served): the app makes and binds the letter
   headers and the items; IndexableLayout sorts and groups them. */
package me.yokeyword.indexablerv;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class IndexableAdapter<T extends IndexableEntity> {

    public interface IndexCallback<T> {
        void onFinished(List<EntityWrapper<T>> data);
    }

    public interface OnItemContentClickListener<T> {
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    private List<T> datas = new ArrayList<>();
    private IndexCallback<T> callback;
    private OnItemContentClickListener<T> contentClickListener;
    private IndexableLayout layout;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> datas, IndexCallback<T> callback) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
        this.callback = callback;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (layout != null) {
            layout.refresh();
        }
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        this.contentClickListener = listener;
    }

    void attach(IndexableLayout layout) {
        this.layout = layout;
    }

    List<T> getDatas() {
        return datas;
    }

    IndexCallback<T> getCallback() {
        return callback;
    }

    OnItemContentClickListener<T> getContentClickListener() {
        return contentClickListener;
    }
}
