/*
 * Binds each category entry to one text row and styles it by its checked flag: blue and bold when
 * checked, text_333 and normal weight otherwise.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.HomeBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeClassAdapter extends CommonAdapter<HomeBean.DataBean.ClassListBean> {
    private Context mContext;
    /**
     * A copy of the constructor's entries; setData replaces it with the caller's list without
     * copying it or redrawing.
     */
    private List<HomeBean.DataBean.ClassListBean> mList = new ArrayList<>();

    public HomeClassAdapter(Context context, int layoutId, List<HomeBean.DataBean.ClassListBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<HomeBean.DataBean.ClassListBean> data) {
        mList = data;
    }

    @Override
    protected void convert(ViewHolder holder, HomeBean.DataBean.ClassListBean bean, int position) {
        TextView textView = (TextView) holder.getView(R.id.tv_name);

        textView.setText(bean.getName());
        // Both branches set the color and the typeface, so a recycled row that was checked before
        // is reset. getColor resolves through mContext's resources.
        if (bean.isCheck()) {
            textView.setTextColor(mContext.getResources().getColor(R.color.blue));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.text_333));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
