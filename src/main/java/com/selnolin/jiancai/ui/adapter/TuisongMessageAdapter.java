/*
 * Binds a contact row with an avatar, a nickname and a chat button. The button starts a
 * conversation through ChatUtils.chatRongIM, passing the item's uid, nickname and logo.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.MessageTuisongBean;
import com.selnolin.jiancai.utils.ChatUtils;
import com.selnolin.jiancai.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TuisongMessageAdapter extends CommonAdapter<MessageTuisongBean.DataBean> {
    private List<MessageTuisongBean.DataBean> mList = new ArrayList<>();
    private Context mContext;

    public TuisongMessageAdapter(Context context, int layoutId, List<MessageTuisongBean.DataBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<MessageTuisongBean.DataBean> datas) {
        mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, final MessageTuisongBean.DataBean dataBean, int position) {
        ImageView iv_head = holder.getView(R.id.iv_head);
        // The avatar uses the loadImageViewUser variant, the same one ShopDongTaiAdapter uses for
        // user heads.
        GlideUtils.loadImageViewUser(mContext,dataBean.getLogo(),iv_head);
        holder.setText(R.id.tv_name, dataBean.getU_nick());

        // The listener is attached again on each bind so that the captured bean belongs to the
        // current row, not to an item the view showed before it was recycled.
        holder.setOnClickListener(R.id.tv_chat, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatUtils.chatRongIM(mContext,dataBean.getUid(),dataBean.getU_nick(),dataBean.getLogo());
            }
        });
    }
}
