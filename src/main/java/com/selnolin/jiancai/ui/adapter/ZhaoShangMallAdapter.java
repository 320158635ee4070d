/*
 * Shows the items of one investment entry's list in a RecyclerView via CommonAdapter. For each
 * bound row, convert loads the item's logo into iv_pic through GlideUtils and sets its title in
 * tv_name.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.ZhaoShangInfoBean;
import com.selnolin.jiancai.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ZhaoShangMallAdapter extends CommonAdapter<ZhaoShangInfoBean.DataBean.ListBean> {

    private List<ZhaoShangInfoBean.DataBean.ListBean> mList = new ArrayList<>();
    private Context mContext;

    public ZhaoShangMallAdapter(Context context, int layoutId, List<ZhaoShangInfoBean.DataBean.ListBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<ZhaoShangInfoBean.DataBean.ListBean> datas) {
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, ZhaoShangInfoBean.DataBean.ListBean item, int position) {
        // The holder's getView result is held as an ImageView so it can go straight to
        // GlideUtils.loadImageView.
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext, item.getLogo(), iv_pic);
        holder.setText(R.id.tv_name, item.getTitle());
    }

}
