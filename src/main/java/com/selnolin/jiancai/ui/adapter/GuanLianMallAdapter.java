/*
 * Binds each MyProductBean entry into a recycler row with a choose image picked from its checked
 * flag, its logo loaded through GlideUtils, its title and a price line. The base CommonAdapter
 * calls convert for each bound row. The constructor copies the given entries into mList, and
 * setData replaces that field with the passed list.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.MyProductBean;
import com.selnolin.jiancai.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GuanLianMallAdapter extends CommonAdapter<MyProductBean.DataBean> {

    private List<MyProductBean.DataBean> mList = new ArrayList<>();

    private Context mContext;

    public GuanLianMallAdapter(Context context, int layoutId, List<MyProductBean.DataBean> data) {
        super(context, layoutId, data);

        mContext = context;
        mList.clear();
        mList.addAll(data);
    }

    public void setData(List<MyProductBean.DataBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, final MyProductBean.DataBean info, final int position) {
        if (info.isChecked()) {
            holder.setImageResource(R.id.cb_choose, R.mipmap.xuanzhong);
        } else {
            holder.setImageResource(R.id.cb_choose, R.mipmap.weixuan2);
        }
        GlideUtils.loadImageView(mContext, info.getLogo(), (ImageView) holder.getView(R.id.iv_pic));
        holder.setText(R.id.tv_name, info.getTitle());

        // A minimum price equal to the string "-1" shows only the maximum price, so max "12" and
        // unit "m" give "¥ 12/m". Any other minimum shows as a range, so min "10", max "12" and an
        // empty unit give "¥ 10~12".
        if (info.getMinPrice().equals("-1")) {
            String s = "¥ " + info.getMaxPrice();
            if (!TextUtils.isEmpty(info.getUnit())) {
                s = s + "/" + info.getUnit();
            }
            holder.setText(R.id.tv_price, s);
        } else {
            String s = "¥ " + info.getMinPrice() + "~" + info.getMaxPrice();
            if (!TextUtils.isEmpty(info.getUnit())) {
                s = s + "/" + info.getUnit();
            }
            holder.setText(R.id.tv_price, s);
        }

    }

}
