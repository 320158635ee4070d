/*
 * Renders each reply as one line, "nick 回复 toname : info". The replier's name and the addressee's
 * name are each drawn in the theme colour and bold, using character offsets computed from the two
 * name lengths.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.DouhuoCommentBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DouhuoHuifuAdapter extends CommonAdapter<DouhuoCommentBean.DataBean.ChildListBean> {

    private Context mContext;
    private List<DouhuoCommentBean.DataBean.ChildListBean> mPingLunList = new ArrayList<>();

    public DouhuoHuifuAdapter(Context context, int layoutId, List<DouhuoCommentBean.DataBean.ChildListBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mPingLunList.clear();
        mPingLunList.addAll(datas);
    }

    /**
     * Replaces mPingLunList with the caller's list without copying; rows are still drawn from the
     * list given to the constructor.
     */
    public void setData(List<DouhuoCommentBean.DataBean.ChildListBean> datas) {
        this.mPingLunList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, DouhuoCommentBean.DataBean.ChildListBean bean, final int position) {
        TextView tv_huifu = holder.getView(R.id.tv_huifu);

        // The second range starts at nick length + 4 because " 回复 " is four characters. For
        // example, nick "Li" and toname "Wang" give spans 0–2 and 6–10. A null nick or toname
        // throws at length().
        SpannableString nickAm = getTwoDataText(bean.getNick()+" 回复 "+bean.getToname()+" : "+bean.getInfo(),
                0,bean.getNick().length(),
                bean.getNick().length()+4,bean.getNick().length()+4+bean.getToname().length());
        tv_huifu.setText(nickAm);
    }

    // Highlights the two ranges (replier and addressee) in the theme colour and bold.
    private SpannableString getTwoDataText(String huifu,
                                           int start,int end,int starto,int endo){
        SpannableString spString = new SpannableString(huifu);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme));

        // A second span instance is needed because attaching the same span object again moves it
        // rather than duplicating it.
        ForegroundColorSpan lineHeightSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme));
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

        spString.setSpan(foregroundColorSpan, start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The INCLUSIVE/EXCLUSIVE flags only affect text inserted at the span edges, and a
        // SpannableString's text cannot change, so both ranges render the same.
        spString.setSpan(boldSpan, start,end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        StyleSpan boldSpan1 = new StyleSpan(Typeface.BOLD);
        spString.setSpan(lineHeightSpan, starto,endo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spString.setSpan(boldSpan1, starto,endo, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spString;
    }



}
