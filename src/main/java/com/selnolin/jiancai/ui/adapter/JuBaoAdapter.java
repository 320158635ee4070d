/*
 * Shows report reasons as a multi-select list. Each row's check state lives on its ChooseInfoBean:
 * a row tap flips it and redraws that row, and getChooseList later reads the same beans to collect
 * what was picked.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.ChooseInfoBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报原因(可多选)
 */
public class JuBaoAdapter extends CommonAdapter<ChooseInfoBean> {

    private Context mContext;
    private List<ChooseInfoBean> mList;

    public JuBaoAdapter(Context context, int layoutId, List<ChooseInfoBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList = datas;
    }

    /**
     * 已选的举报原因
     */
    public List<String> getChooseList() {
        // Walks the list passed to the constructor, which is the same object given to the base
        // adapter, so taps are reflected here. Titles are trimmed and kept in list order, and
        // nothing checked yields an empty list.
        List<String> chooseList = new ArrayList<>();
        for (ChooseInfoBean bean : mList) {
            if (bean.isCheck) {
                chooseList.add(bean.title.trim());
            }
        }
        return chooseList;
    }

    @Override
    protected void convert(ViewHolder holder, final ChooseInfoBean bean, final int position) {
        holder.setText(R.id.tv_title, bean.title);
        CheckBox cb_check = holder.getView(R.id.cb_check);
        // The box is not clickable, so only the row listener changes the state and bean.isCheck
        // stays in step with what is drawn.
        cb_check.setClickable(false);
        cb_check.setChecked(bean.isCheck);

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.isCheck = !bean.isCheck;
                notifyItemChanged(position);
            }
        });
    }
}
