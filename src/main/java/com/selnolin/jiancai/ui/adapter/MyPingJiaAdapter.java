/*
 * Binds each purchased-goods entry to a list row: product logo, title, price, optional unit and
 * quantity. It then shows the first review attached to that entry, with reviewer avatar, name,
 * date, star rating, text and an optional photo grid. CommonAdapter calls convert for each row it
 * binds and passes in the item and its position. initNineGridView turns a review's photo URL list
 * into grid cells.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.MyPingJiaListBean;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.views.CircleImageView;
import com.selnolin.jiancai.views.RatingBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyPingJiaAdapter extends CommonAdapter<MyPingJiaListBean.DataBean> {

    private Context mContext;
    /**
     * Points at the list given to the constructor, or to setData; rows themselves are bound from
     * the item CommonAdapter passes to convert.
     */
    private List<MyPingJiaListBean.DataBean> mList;

    public MyPingJiaAdapter(Context context, int layoutId, List<MyPingJiaListBean.DataBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        this.mList = datas;
    }

    public void setData(List<MyPingJiaListBean.DataBean> data) {
        this.mList = data;
    }

    @Override
    protected void convert(ViewHolder holder, MyPingJiaListBean.DataBean bean, int position) {
        ImageView iv_pic = (ImageView) holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext, bean.getLogo(), iv_pic);

        holder.setText(R.id.tv_mall_name, bean.getTitle());
        holder.setText(R.id.tv_price, "¥ " + bean.getMaxPrice());
        // Unit and count are written only when non-empty, e.g. unit "box" shows "/box" and count
        // "3" shows "x3".
        if (!TextUtils.isEmpty(bean.getUnit()))
            holder.setText(R.id.tv_unit, "/" + bean.getUnit());
        if (!TextUtils.isEmpty(bean.getCount()))
            holder.setText(R.id.tv_count, "x" + bean.getCount());

        // Only the first entry of the item's review list is displayed; with an empty list the
        // review views are not touched at all.
        if (bean.getList().size() > 0) {
            CircleImageView civ_head = (CircleImageView) holder.getView(R.id.civ_head);
            GlideUtils.loadImageViewUser(mContext, bean.getList().get(0).getUlogo(), civ_head);


            holder.setText(R.id.tv_name, bean.getList().get(0).getNick());
            holder.setText(R.id.tv_time, bean.getList().get(0).getDate());

            RatingBar ratingBar = (RatingBar) holder.getView(R.id.rating);
            ratingBar.setStar(bean.getList().get(0).getStar());

            holder.setText(R.id.tv_desc, bean.getList().get(0).getInfo());

            NineGridView nineGridView = (NineGridView) holder.getView(R.id.nineGrid);
            // The grid is shown only when the first review has at least one photo URL; otherwise
            // it is set to GONE so it takes no space.
            if (bean.getList().get(0).getLogo().size() > 0) {
                initNineGridView(nineGridView, bean.getList().get(0).getLogo());
                nineGridView.setVisibility(View.VISIBLE);
            } else
                nineGridView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses each URL as both thumbnail and full-size image; a null list yields an adapter with no
     * cells.
     */
    private void initNineGridView(NineGridView nineGridView, List<String> logo) {

        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        if (logo != null)
            for (String url : logo) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(url);
                info.setBigImageUrl(url);
                imageInfo.add(info);
            }

        NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(mContext, imageInfo);
        nineGridView.setAdapter(adapter);
    }

}
