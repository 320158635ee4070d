/*
 * Lists cities for a picker. The item whose check flag is set gets a white background and
 * theme-colored text, while the others get an f5 background and text_333 color. The caller sets
 * the flags and refreshes.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.GetCityListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GetCityAdapter extends CommonAdapter<GetCityListBean.DataBean> {
    private List<GetCityListBean.DataBean> mList = new ArrayList<>();
    private Context mContext;

    public GetCityAdapter(Context context, int layoutId, List<GetCityListBean.DataBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<GetCityListBean.DataBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, final GetCityListBean.DataBean bean, final int position) {
        RelativeLayout rl_type = holder.getView(R.id.rl_type);
        holder.setText(R.id.tv_city, bean.getCity_name());
        // Both branches set background and text color because recycled rows would otherwise keep
        // the colors of the item they showed before, leaving more than one city highlighted.
        if (bean.isCheck()) {
            rl_type.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.setTextColor(R.id.tv_city, mContext.getResources().getColor(R.color.theme));
        } else {
            rl_type.setBackgroundColor(mContext.getResources().getColor(R.color.f5));
            holder.setTextColor(R.id.tv_city, mContext.getResources().getColor(R.color.text_333));
        }
    }
}
