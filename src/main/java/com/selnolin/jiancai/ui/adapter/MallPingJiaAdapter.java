/*
 * Binds product reviews on the detail page. Each row shows the reviewer's avatar, nickname, date,
 * star rating and text, plus a nine-image grid when the review carries pictures.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.view.View;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.MallInfoBean;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.views.CircleImageView;
import com.selnolin.jiancai.views.RatingBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情页的评价
 */
public class MallPingJiaAdapter extends CommonAdapter<MallInfoBean.DataBean.CommentsListBean> {

    private Context mContext;
    private List<MallInfoBean.DataBean.CommentsListBean> mList = new ArrayList<>();

    public MallPingJiaAdapter(Context context, int layoutId, List<MallInfoBean.DataBean.CommentsListBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<MallInfoBean.DataBean.CommentsListBean> data) {
        mList = data;
    }

    @Override
    protected void convert(ViewHolder holder, MallInfoBean.DataBean.CommentsListBean bean, int position) {
        CircleImageView civ_head = (CircleImageView) holder.getView(R.id.civ_head);
        // The avatar goes through the user-image loader of GlideUtils rather than the plain loader
        // used for other images.
        GlideUtils.loadImageViewUser(mContext, bean.getU_logo(), civ_head);

        holder.setText(R.id.tv_name, bean.getU_nick());
        holder.setText(R.id.tv_time, bean.getDate());

        RatingBar ratingBar = (RatingBar) holder.getView(R.id.rating);
        ratingBar.setStar(bean.getPj_count());

        holder.setText(R.id.tv_desc, bean.getInfo());

        NineGridView nineGridView = (NineGridView) holder.getView(R.id.nineGrid);
        // Rows are recycled, so the grid is hidden explicitly when the image list is null or
        // empty; otherwise a reused row could keep the previous review's pictures. When images
        // exist, each URL becomes both thumbnail and big image, and NineGridViewClickAdapter
        // supplies tap-to-preview.
        if (bean.getImgs() != null && bean.getImgs().size() > 0) {
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            for (String url : bean.getImgs()) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(url);
                info.setBigImageUrl(url);
                imageInfo.add(info);
            }
            nineGridView.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
            nineGridView.setVisibility(View.VISIBLE);
        } else {
            nineGridView.setVisibility(View.GONE);
        }
    }
}
