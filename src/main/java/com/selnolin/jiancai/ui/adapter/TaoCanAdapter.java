/*
 * Draws each service package as a card whose title, backgrounds and nested grid of items follow
 * the check flags kept on the beans. Selection state is not stored here: the caller sets isCheck
 * on packages and their children and then refreshes, and convert re-reads the flags. Each card
 * also opens a ShuoMingDialog with the package detail and holds an inner TaoCanInfoAdapter laid
 * out three to a row.
 */
package com.selnolin.jiancai.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.TaoCanListBean;
import com.selnolin.jiancai.ui.dialog.ShuoMingDialog;
import com.selnolin.jiancai.utils.LogUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class TaoCanAdapter extends CommonAdapter<TaoCanListBean.DataBean> {
    private Activity mContext;
    private List<TaoCanListBean.DataBean> mList;

    private ShuoMingDialog numDialog;  // 说明查看
    public TaoCanAdapter(Activity context, int layoutId, List<TaoCanListBean.DataBean> data) {
        super(context,layoutId,data);
        this.mContext = context;
        this.mList = data;
    }

    public void setData(List<TaoCanListBean.DataBean> datas) {
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, final TaoCanListBean.DataBean dataBean, int position) {
        // The title joins name and price, e.g. name A with price 99 shows as A  服务费 ¥ 99.
        holder.setText(R.id.tv_title, dataBean.getName() + "  服务费 ¥ " + dataBean.getPrice());
        // Both branches set both backgrounds, so a recycled row never keeps the look of the row it
        // showed before.
        if (dataBean.isCheck()) {
            holder.setBackgroundRes(R.id.ll_info, R.drawable.bg_9395a4_13);
            holder.setBackgroundRes(R.id.tv_title, R.drawable.bg_matching1_20);
        } else {
            holder.setBackgroundRes(R.id.ll_info, R.drawable.bg_d3_white_13);
            holder.setBackgroundRes(R.id.tv_title, R.drawable.bg_d9b488_20);
        }

        holder.setOnClickListener(R.id.tv_shuoming, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap and replaces the one held in numDialog.
                numDialog = new ShuoMingDialog(mContext, R.style.Dialog, "套餐说明", dataBean.getDetile());
                numDialog.setCanceledOnTouchOutside(true);
                numDialog.show();
            }
        });

        // Each bind gives the nested RecyclerView a fresh three-column grid and a fresh adapter
        // over this package's child list, so child check flags set before notifyDataSetChanged
        // show at once.
        RecyclerView recyclerView = holder.getView(R.id.rv_info);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        TaoCanInfoAdapter taoCanInfoAdapter = new TaoCanInfoAdapter(mContext, R.layout.item_taocan_info, dataBean.getEachChild());
        recyclerView.setAdapter(taoCanInfoAdapter);

    }

    /**
     * Renders one child item of a package as a keyword chip: white text on the selected background
     * when checked, grey text on the plain background otherwise.
     */
    class TaoCanInfoAdapter extends CommonAdapter<TaoCanListBean.DataBean.EachChildBean> {
        private Context mContext;
        private List<TaoCanListBean.DataBean.EachChildBean> mInfoList;

        public TaoCanInfoAdapter(Context context, int layoutId, List<TaoCanListBean.DataBean.EachChildBean> data) {
            super(context,layoutId,data);
            this.mContext = context;
            this.mInfoList = data;
        }

        public void setData(List<TaoCanListBean.DataBean.EachChildBean> datas) {
            this.mInfoList = datas;
        }

        @Override
        protected void convert(ViewHolder holder, final TaoCanListBean.DataBean.EachChildBean dataBean, final int position) {
            holder.setText(R.id.tv_keyword, dataBean.getEachName());

            if (dataBean.isCheck()) {
                LogUtils.e("EachChildBean isCheck:" + dataBean.isCheck() + "---" + position);
                holder.setTextColor(R.id.tv_keyword, mContext.getResources().getColor(R.color.white));
                holder.setBackgroundRes(R.id.tv_keyword, R.drawable.bg_trans_15_13);
            } else {
                holder.setTextColor(R.id.tv_keyword, mContext.getResources().getColor(R.color.text_666));
                holder.setBackgroundRes(R.id.tv_keyword, R.drawable.bg_d3_white_13);
            }
        }
    }
}
