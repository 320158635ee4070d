/*
 * Binds home product suggestions to rows. Each row shows a logo loaded by GlideUtils, the title,
 * and either a single price or a min~max range, each with its unit. CommonAdapter supplies the
 * bean for each position to convert.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.HomeBean;
import com.selnolin.jiancai.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页找好货(猜你喜欢)
 */
public class HomeZhaoAdapter extends CommonAdapter<HomeBean.DataBean.YouLookBean> {

    private Context mContext;
    private List<HomeBean.DataBean.YouLookBean> mList = new ArrayList<>();

    /**
     * Rows come from the datas list given to super; mList keeps its own copy.
     */
    public HomeZhaoAdapter(Context context, int layoutId, List<HomeBean.DataBean.YouLookBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<HomeBean.DataBean.YouLookBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, HomeBean.DataBean.YouLookBean bean, int position) {
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext, bean.getLogo(), iv_pic);

        holder.setText(R.id.tv_name, bean.getTitle());

        // A minimum of "-1" marks a single price. With min "-1", max "80" and unit "米" the text is
        // "¥ 80/米", while min "20" gives "¥ 20~80/米". Writing the test as "-1".equals sends a null
        // minimum to the range branch instead of throwing.
        if ("-1".equals(bean.getMinPrice())) {
            holder.setText(R.id.tv_price, "¥ " + bean.getMaxPrice() + "/" + bean.getUnit());
        } else {
            holder.setText(R.id.tv_price, "¥ " + bean.getMinPrice() + "~" + bean.getMaxPrice() + "/" + bean.getUnit());
        }
    }
}
