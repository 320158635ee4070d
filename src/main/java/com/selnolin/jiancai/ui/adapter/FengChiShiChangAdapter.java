/*
 * Binds shop cards showing a logo, name, follow and fan counts, and up to four badge icons chosen
 * from flags on the bean. Tapping tv_jin_shop opens ShopActivity with the shop id, as a string,
 * under "ID".
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.WaiXieJiaGongBean;
import com.selnolin.jiancai.ui.activity.mall.ShopActivity;
import com.selnolin.jiancai.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FengChiShiChangAdapter extends CommonAdapter<WaiXieJiaGongBean.DataBean> {

    private Context mContext;
    private List<WaiXieJiaGongBean.DataBean> mList = new ArrayList<>();


    public FengChiShiChangAdapter(Context context, int layoutId, List<WaiXieJiaGongBean.DataBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<WaiXieJiaGongBean.DataBean> datas) {
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, WaiXieJiaGongBean.DataBean bean, final int position) {
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext, bean.getShop_Logo(), iv_pic);

        holder.setText(R.id.tv_name, bean.getShop_Name());
        // The counts are appended to fixed prefixes, so a null count shows as "null".
        holder.setText(R.id.tv_guanzhu, "关注 "+bean.getGzCount());
        holder.setText(R.id.tv_fensi, "粉丝 "+bean.getFunsCount());

        // iv_qi shows when shop_Type is 0; each of the other three badges shows only when its flag
        // is exactly 1.
        holder.setVisible(R.id.iv_qi,bean.getShop_Type()==0);
        holder.setVisible(R.id.iv_cheng,bean.getIsCheng()==1);
        holder.setVisible(R.id.iv_you,bean.getIsYou()==1);
        holder.setVisible(R.id.iv_bao,bean.getIsBao()==1);


        holder.setOnClickListener(R.id.tv_jin_shop, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // Looks up the shop by position in mList rather than using the bound bean, so
                // mList must line up index-for-index with the rows shown, or the wrong shop opens
                // or the lookup goes out of range.
                bundle.putString("ID",String.valueOf(mList.get(position).getShop_ID()));
                Intent intent = new Intent(mContext, ShopActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }
}
