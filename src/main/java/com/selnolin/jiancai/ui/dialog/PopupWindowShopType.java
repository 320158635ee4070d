/*
 * Full-width drop-down of business-circle categories. setListData refills the list the inner
 * adapter was built on. A tap closes the popup and then reports the position and category name to
 * the registered listener.
 */
package com.selnolin.jiancai.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.MallQuanTypeBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 商圈分类下拉框：列出分类，点选后回调位置和分类名并关闭
 */
public class PopupWindowShopType extends PopupWindow {
    private Activity mContext;

    private RecyclerView rvType;
    private CommonAdapter<MallQuanTypeBean.DataBean> typeAdapter;
    /**
     * The adapter holds this exact list object, so the list is only changed in place, as
     * setListData does, and the adapter keeps showing its current contents.
     */
    private List<MallQuanTypeBean.DataBean> mList = new ArrayList<>();
    private IPopuWindowListener popuWindowListener;

    public PopupWindowShopType(Activity mContext) {
        super(mContext);
        this.mContext = mContext;

        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_shop_type, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key events such as back. Outside-touchable together with a
        // non-null background lets a tap outside dismiss it, and the fully transparent
        // ColorDrawable supplies that background without drawing anything.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        rvType = (RecyclerView) view.findViewById(R.id.rv_type);
        rvType.setLayoutManager(new LinearLayoutManager(mContext));
        typeAdapter = new CommonAdapter<MallQuanTypeBean.DataBean>(mContext, R.layout.item_popup_shop_type, mList) {
            @Override
            protected void convert(ViewHolder holder, MallQuanTypeBean.DataBean dataBean, int position) {
                holder.setText(R.id.tv_type_name, dataBean.getName());
            }
        };
        rvType.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                dismiss();
                if (popuWindowListener != null) {
                    // position indexes the same list the adapter draws from, so the name read here
                    // matches the tapped row even though dismiss ran first.
                    popuWindowListener.onItemClick(position, mList.get(position).getName());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * A null list leaves the popup empty; the adapter is notified either way so the visible rows
     * follow the new contents.
     */
    public void setListData(List<MallQuanTypeBean.DataBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        typeAdapter.notifyDataSetChanged();
    }

    public void setPopuWindowListener(IPopuWindowListener popuWindowListener) {
        this.popuWindowListener = popuWindowListener;
    }

    public interface IPopuWindowListener {
        void onItemClick(int position, String tag);
    }
}
