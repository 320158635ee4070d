/*
 * Lists provinces for a picker. The item with its check flag set gets a white background,
 * theme-colored text and a visible view_line marker; the rest get a dc background, text_333 color
 * and no marker. The adapter never sets the flags itself, so the caller drives selection.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.GetProListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GetProAdapter extends CommonAdapter<GetProListBean.DataBean> {
    private List<GetProListBean.DataBean> mList = new ArrayList<>();
    private Context mContext;

    public GetProAdapter(Context context, int layoutId, List<GetProListBean.DataBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<GetProListBean.DataBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, final GetProListBean.DataBean bean, final int position) {
        RelativeLayout rl_type = holder.getView(R.id.rl_type);
        holder.setText(R.id.tv_pro, bean.getProvince_name());
        // Every property is set in both branches so a recycled row drops the previous province's
        // highlight and marker; with three provinces and only the second checked, only that row
        // shows the line.
        if (bean.isCheck()) {
            rl_type.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.setVisible(R.id.view_line, true);
            holder.setTextColor(R.id.tv_pro, mContext.getResources().getColor(R.color.theme));
        } else {
            rl_type.setBackgroundColor(mContext.getResources().getColor(R.color.dc));
            holder.setVisible(R.id.view_line, false);
            holder.setTextColor(R.id.tv_pro, mContext.getResources().getColor(R.color.text_333));
        }
    }
}
