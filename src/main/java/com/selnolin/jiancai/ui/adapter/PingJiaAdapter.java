/*
 * Binds each review to a row with reviewer avatar, nickname, date, star rating and text, plus a
 * photo grid when the review carries photo URLs. CommonAdapter hands convert one review and its
 * position at a time. initNineGridView converts the URL list into the grid's image entries.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.view.View;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.MallPingJiaListBean;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.views.CircleImageView;
import com.selnolin.jiancai.views.RatingBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PingJiaAdapter extends CommonAdapter<MallPingJiaListBean.DataBean.ListBean> {

    private Context mContext;
    private List<MallPingJiaListBean.DataBean.ListBean> mList = new ArrayList<>();

    public PingJiaAdapter(Context context, int layoutId, List<MallPingJiaListBean.DataBean.ListBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(datas);
    }

    public void setData(List<MallPingJiaListBean.DataBean.ListBean> data) {
        this.mList = data;
    }

    @Override
    protected void convert(ViewHolder holder, final MallPingJiaListBean.DataBean.ListBean bean, final int position) {
        CircleImageView civ_head = (CircleImageView) holder.getView(R.id.civ_head);
        // The avatar goes through loadImageViewUser rather than the loadImageView used for product
        // pictures in the other adapters.
        GlideUtils.loadImageViewUser(mContext,bean.getUlogo(),civ_head);

        holder.setText(R.id.tv_name,bean.getNick());

        holder.setText(R.id.tv_time,bean.getDate());


        RatingBar ratingBar = (RatingBar) holder.getView(R.id.rating);
        ratingBar.setStar(bean.getStar());

        holder.setText(R.id.tv_desc, bean.getInfo());

        NineGridView nineGridView = (NineGridView) holder.getView(R.id.nineGrid);
        // A review with one or more photo URLs gets a newly built grid adapter and is made
        // visible; an empty list sets the grid to GONE.
        if (bean.getLogo().size() > 0) {
            initNineGridView(nineGridView, bean.getLogo());
            nineGridView.setVisibility(View.VISIBLE);
        } else
            nineGridView.setVisibility(View.GONE);

    }

    /**
     * Each URL serves as both thumbnail and large image, so 3 URLs become 3 grid entries; a null
     * list gives an empty adapter.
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
