/*
 * Feeds an alphabetically indexed list of second-level categories. The indexing library asks for
 * title rows, one per index letter, and content rows, one per TypeEntity. Both kinds inflate their
 * own layout with the inflater taken in the constructor and wrap it in one shared holder type that
 * keeps a single TextView.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.TypeEntity;

import me.yokeyword.indexablerv.IndexableAdapter;

/**
 * 按字母索引排列的二级分类
 */
public class IndexTypeAdapter extends IndexableAdapter<TypeEntity> {

    private LayoutInflater mInflater;

    public IndexTypeAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_index_title, parent, false);
        return new TextHolder(view, (TextView) view.findViewById(R.id.tv_index));
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_index_type, parent, false);
        return new TextHolder(view, (TextView) view.findViewById(R.id.tv_name));
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        ((TextHolder) holder).tv.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, TypeEntity entity) {
        ((TextHolder) holder).tv.setText(entity.getName());
    }

    /**
     * Both row kinds use this holder, so each bind method can cast to it safely. The holder
     * receives the text view already looked up: tv_index for titles and tv_name for content.
     */
    private static class TextHolder extends RecyclerView.ViewHolder {
        TextView tv;

        TextHolder(View itemView, TextView tv) {
            super(itemView);
            this.tv = tv;
        }
    }
}
