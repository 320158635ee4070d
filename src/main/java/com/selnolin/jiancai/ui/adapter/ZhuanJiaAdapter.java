/*
 * Binds expert entries to list rows: title, date, view count, an HTML body shown in a WebView, and
 * an optional video cover that opens FullVideoPlayActivity with the video URL.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.ZhuanJiaListBean;
import com.selnolin.jiancai.ui.activity.home.FullVideoPlayActivity;
import com.selnolin.jiancai.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ZhuanJiaAdapter extends CommonAdapter<ZhuanJiaListBean.DataBean> {
    private Context mContext;
    /**
     * The constructor copies the given items into this list, so later changes to the caller's list
     * do not reach it, while setData swaps in the passed list itself.
     */
    private List<ZhuanJiaListBean.DataBean> mList = new ArrayList<>();

    public ZhuanJiaAdapter(Context context, int layoutId, List<ZhuanJiaListBean.DataBean> data) {
        super(context,layoutId,data);
        this.mContext = context;
        mList.clear();
        mList.addAll(data);
    }

    public void setData(List<ZhuanJiaListBean.DataBean> datas) {
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, final ZhuanJiaListBean.DataBean dataBean, final int position) {
        holder.setText(R.id.tv_name, dataBean.getTitle());
        holder.setText(R.id.tv_time, dataBean.getDate());

        ((WebView) holder.getView(R.id.tv_desc)).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        ((WebView) holder.getView(R.id.tv_desc)).loadDataWithBaseURL(null, dataBean.getInfo(), "text/html", "utf-8", null);

        // Visibility is set in both branches because rows are recycled; an empty or null video
        // hides the video area, so text-only entries show no cover and no click handler.
        if (!TextUtils.isEmpty(dataBean.getVideo())) {
            holder.setVisible(R.id.rl_video, true);
            GlideUtils.loadImageView(mContext, dataBean.getFengMian(), holder.<ImageView>getView(R.id.iv_play_image));

            holder.setOnClickListener(R.id.rl_video, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, FullVideoPlayActivity.class);
                    intent.putExtra("title", "视频播放");
                    intent.putExtra("url", dataBean.getVideo());
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.setVisible(R.id.rl_video, false);
        }
        holder.setText(R.id.tv_look_count, "浏览" + dataBean.getLooksCount());
    }
}
