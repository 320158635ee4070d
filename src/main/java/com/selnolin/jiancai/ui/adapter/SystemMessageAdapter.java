/*
 * Binds a message row with a title, a date and an unread marker, and caps the title's width by the
 * screen width.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.SystemMessageBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAdapter extends CommonAdapter<SystemMessageBean.DataBean> {
    private List<SystemMessageBean.DataBean> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Obtained once in the constructor and read on every bind to get the display width.
     */
    WindowManager	wm;

    public SystemMessageAdapter(Context context, int layoutId, List<SystemMessageBean.DataBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
        wm= (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setData(List<SystemMessageBean.DataBean> datas) {
        mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, final SystemMessageBean.DataBean dataBean, int position) {
        holder.setText(R.id.tv_name, dataBean.getTitle());
        holder.setText(R.id.tv_time, dataBean.getDate());

        // Only a read value of 1 hides the marker; any other value shows it.
        if(dataBean.getRead()==1){
            holder.setVisible(R.id.tv_red, false);
        }else{
            holder.setVisible(R.id.tv_red, true);
        }

        TextView tv_name = holder.getView(R.id.tv_name);
        // The width is in pixels. On a display 1080 pixels wide, the title can grow to 930 pixels,
        // leaving 150 pixels of the width for the rest of the row.
        tv_name.setMaxWidth(wm.getDefaultDisplay().getWidth()-150);
    }
}
