/*
 * Binds a feed row with avatar, nickname, date, text and a labelled view count, then shows one of
 * three media states: nothing, a video cover, or an image grid. The grid's click callback opens
 * MallQuanInfoActivity for that row and takes the item id from mList at the row's position. mList
 * is either the copy made in the constructor or the list given to setData, so it must hold items
 * in the same order as the bound data for the id to match the tapped row.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.ShopDongTaiBean;
import com.selnolin.jiancai.ui.activity.my.MallQuanInfoActivity;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.views.CircleImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShopDongTaiAdapter extends CommonAdapter<ShopDongTaiBean.DataBean> {
    /**
     * Read by the grid click to look up the tapped item's id by adapter position.
     */
    private List<ShopDongTaiBean.DataBean> mList = new ArrayList<>();
    private Context mContext;

    public ShopDongTaiAdapter(Context context, int layoutId, List<ShopDongTaiBean.DataBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    /**
     * Replaces only the list used for id lookups. CommonAdapter binds rows from its own list, so
     * the two must be kept in step.
     */
    public void setData(List<ShopDongTaiBean.DataBean> datas) {
        mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, final ShopDongTaiBean.DataBean dataBean, final int position) {
        CircleImageView civ_head = holder.getView(R.id.civ_head);
        GlideUtils.loadImageViewUser(mContext, dataBean.getHead(), civ_head);

        holder.setText(R.id.tv_name, dataBean.getNick());
        holder.setText(R.id.tv_time, dataBean.getDate());
        holder.setText(R.id.tv_desc, dataBean.getInfo());
        // The fixed label and the count are joined with no separator.
        holder.setText(R.id.tv_look_count, "浏览"+dataBean.getLooksCount());

        NineGridView nineGrid = holder.getView(R.id.nineGrid);
        // With no URLs, both media views are hidden. With URLs and an isVoide of 1, the grid is
        // hidden and the video block shows the P_Fengmian cover; any other isVoide value shows the
        // grid built from the URLs. A video cover therefore appears only when the URL list is
        // non-empty.
        if (dataBean.getImgs().size() > 0) {
            if(dataBean.getIsVoide()==1){
                nineGrid.setVisibility(View.GONE);
                holder.getView(R.id.rl_video).setVisibility(View.VISIBLE);

                ImageView iv_play_image = holder.getView(R.id.iv_play_image);
                // The cover is loaded with the loadImageViewBlack variant rather than the plain
                // loader.
                GlideUtils.loadImageViewBlack(mContext,dataBean.getP_Fengmian(), iv_play_image);

            }else{
                initNineGridView(nineGrid, dataBean.getImgs(), position);
                nineGrid.setVisibility(View.VISIBLE);
                holder.getView(R.id.rl_video).setVisibility(View.GONE);
            }
        } else {
            nineGrid.setVisibility(View.GONE);
            holder.getView(R.id.rl_video).setVisibility(View.GONE);
        }
    }

    /**
     * position is captured so the click callback can find the row's item later; it is the position
     * at bind time.
     */
    private void initNineGridView(NineGridView nineGridView, List<String> photosBeen, final int position) {
        List<ImageInfo> imageInfo = new ArrayList<>();
        if (photosBeen != null) {
            for (final String item : photosBeen) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(item);
                info.setBigImageUrl(item);
                imageInfo.add(info);
            }
        }

        // Uses the click-adapter variant that takes a callback, so a tap on the grid runs
        // nineClick.
        NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(mContext, imageInfo, false, new NineGridViewClickAdapter.OnViewClickListener() {
            @Override
            public void nineClick() {
                Bundle bundle = new Bundle();
                // The extras carry the item id as a string, the row position as choosePos, and a
                // from value of 1.
                bundle.putString("ID", String.valueOf(mList.get(position).getId()));
                bundle.putInt("choosePos", position);
                bundle.putInt("from", 1);
                Intent intent = new Intent(mContext, MallQuanInfoActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        nineGridView.setAdapter(adapter);
    }
}
