/*
 * Binds short-video-style cards showing a cover image, author avatar, nickname, title and view
 * count. The type passed to the constructor picks one of two modes: type 1 hides tv_delete, and
 * any other type shows it. Both modes style tv_zhiding from isTop: 1 shows "已置顶", disabled;
 * anything else shows "置顶", enabled. Taps on tv_zhiding and tv_delete are handed to an optional
 * OnViewClickListener as the bound position. Alternating positions show view_left or view_right.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.DouHuoListBean;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.views.CircleImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DouHuoAdapter extends CommonAdapter<DouHuoListBean.DataBean> {

    private Context mContext;
    private List<DouHuoListBean.DataBean> mList = new ArrayList<>();
    /**
     * 1 selects the mode without delete; every other value selects the delete mode.
     */
    private int type = 1;
    private OnViewClickListener onViewClickListener;

    public DouHuoAdapter(Context context, int layoutId, List<DouHuoListBean.DataBean> datas,int types) {
        super(context, layoutId, datas);
        mContext = context;
        type = types;
        mList.clear();
        mList.addAll(datas);
    }
    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public void setData(List<DouHuoListBean.DataBean> datas) {
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, final DouHuoListBean.DataBean bean, final int position) {
        // Odd positions show view_left and even positions show view_right. For example, position 3
        // shows view_left and position 4 shows view_right.
        if (position % 2 == 1) {
            holder.setVisible(R.id.view_left, true);
            holder.setVisible(R.id.view_right, false);
        } else {
            holder.setVisible(R.id.view_left, false);
            holder.setVisible(R.id.view_right, true);
        }

        TextView tv_zhiding = holder.getView(R.id.tv_zhiding);
        // In type 1, tv_zhiding ends up hidden whether or not the item's uid matches the stored
        // user id. The matching branch still sets its text, colour, background and enabled state.
        if (type == 1) {
            holder.setVisible(R.id.tv_delete, false);
            // Compares against the stored USER_ID, which defaults to "0" when none is saved.
            if(bean.getUid().equals(PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"))){
                holder.setVisible(R.id.tv_zhiding, false);

                if (bean.getIsTop() == 1) {
                    tv_zhiding.setText("已置顶");
                    tv_zhiding.setTextColor(mContext.getResources().getColor(R.color.white));
                    tv_zhiding.setBackgroundResource(R.drawable.bg_6c_13);
                    tv_zhiding.setEnabled(false);
                } else {
                    tv_zhiding.setText("置顶");
                    tv_zhiding.setTextColor(mContext.getResources().getColor(R.color.white));
                    tv_zhiding.setBackgroundResource(R.drawable.bg_matching1_13);
                    tv_zhiding.setEnabled(true);
                }
            }else {
                holder.setVisible(R.id.tv_zhiding, false);
            }

        } else {
            // tv_zhiding is hidden here as well; only tv_delete is shown in this mode.
            holder.setVisible(R.id.tv_zhiding, false);
            holder.setVisible(R.id.tv_delete, true);
            // mutate() gives this view its own drawable state, so the 180/255 alpha does not
            // spread to other views that share the same background resource.
            holder.getView(R.id.tv_zhiding).getBackground().mutate().setAlpha(180);
            holder.getView(R.id.tv_delete).getBackground().mutate().setAlpha(180);
            if (bean.getIsTop() == 1) {
                tv_zhiding.setText("已置顶");
                tv_zhiding.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_zhiding.setBackgroundResource(R.drawable.bg_6c_13);
                tv_zhiding.setEnabled(false);
            } else {
                tv_zhiding.setText("置顶");
                tv_zhiding.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_zhiding.setBackgroundResource(R.drawable.bg_matching1_13);
                tv_zhiding.setEnabled(true);
            }
        }

        ImageView iv_pic = holder.getView(R.id.iv_pic);
        // Falls back to moren_douhuo when the cover fails to load.
        GlideUtils.loadImageViewError(mContext, bean.getP_Fengmian(), iv_pic, R.mipmap.moren_douhuo);

        CircleImageView civ_head=holder.getView(R.id.civ_head);
        GlideUtils.loadImageViewUser(mContext, bean.getHead(), civ_head);
        holder.setText(R.id.tv_title, bean.getInfo());
        holder.setText(R.id.tv_name, bean.getNick());
        holder.setText(R.id.tv_look_count, bean.getLooksCount());

        holder.setOnClickListener(R.id.tv_zhiding, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set; the listener receives the position
                // captured at bind time.
                if (onViewClickListener != null) {
                    onViewClickListener.zhidingClick(position);
                }
            }
        });

        holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.deleteClick(position);
                }
            }
        });
    }

    /**
     * Callbacks receive an adapter position; the caller maps it back to its own data.
     */
    public interface OnViewClickListener {
        void zhidingClick(int position);
        void deleteClick(int position);
    }
}
