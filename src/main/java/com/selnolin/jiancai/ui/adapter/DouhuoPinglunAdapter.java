/*
 * Binds top-level comments with avatar, nickname, date and text, plus a reply button whose tap
 * reports the row position through OnViewOnClickListener. Each row hosts a nested RecyclerView
 * that lists that comment's child replies through a fresh DouhuoHuifuAdapter built during every
 * bind.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.DouhuoCommentBean;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.views.CircleImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DouhuoPinglunAdapter extends CommonAdapter<DouhuoCommentBean.DataBean> {

    private Context mContext;
    private OnViewOnClickListener onViewOnClickListener;
    private List<DouhuoCommentBean.DataBean> mList = new ArrayList<>();

    public DouhuoPinglunAdapter(Context context, int layoutId, List<DouhuoCommentBean.DataBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setOnViewOnClickListener(OnViewOnClickListener onViewOnClickListener) {
        this.onViewOnClickListener = onViewOnClickListener;
    }

    /**
     * Swaps only mList; the base adapter keeps the list it received in the constructor.
     */
    public void setData(List<DouhuoCommentBean.DataBean> datas) {
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, DouhuoCommentBean.DataBean bean, final int position) {
        CircleImageView civ_head = holder.getView(R.id.civ_head);
        GlideUtils.loadImageViewUser(mContext, bean.getHead(), civ_head);

        holder.setText(R.id.tv_name, bean.getNick());
        holder.setText(R.id.tv_time, bean.getDate());
        holder.setText(R.id.tv_desc, bean.getInfo());

        holder.setOnClickListener(R.id.tv_huifu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewOnClickListener != null) {
                    // Nothing happens on tap until a listener is registered.
                    onViewOnClickListener.reply(position);
                }
            }
        });

        // getChildList() must not be null, or addAll throws. The copy keeps the nested adapter's
        // list separate from the bean.
        List<DouhuoCommentBean.DataBean.ChildListBean> huifu_list=new ArrayList<>();
        RecyclerView rv_huifu = holder.getView(R.id.rv_huifu);
        huifu_list.addAll(bean.getChildList());
        // The nested list is hidden when there are no replies, but it still gets a layout manager
        // and an adapter.
        holder.setVisible(R.id.rv_huifu, huifu_list.size()>0);

        // A new layout manager and adapter are set on each bind because a recycled holder's
        // RecyclerView may still be showing another comment's replies.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_huifu.setLayoutManager(layoutManager);

        DouhuoHuifuAdapter dhfAdapter=new DouhuoHuifuAdapter(mContext,R.layout.item_huifu,huifu_list);
        rv_huifu.setAdapter(dhfAdapter);
    }

    public interface OnViewOnClickListener {
        void reply(int position);
    }
}
