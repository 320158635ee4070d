/*
 * Binds a RecyclerView in which each item is a row of up to seven mall products, laid out in seven
 * fixed cells that show a logo, a title and a price. convert switches on the row's size to decide
 * which cells are visible, and fills cell N from list index N-1, loading the logo through
 * GlideUtils. After the switch, a click listener is attached to all seven cells on every bind.
 * Each listener passes its product's id to start, which opens MallInfoActivity. The stored Context
 * serves both image loading and that launch.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.HomeBottomMallBean;
import com.selnolin.jiancai.ui.activity.mall.MallInfoActivity;
import com.selnolin.jiancai.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The item type is a whole List, so one adapter position is one row of products rather than one
 * product. The list given to super is the one the base adapter reads positions from.
 */
public class HomeBottomMallAdapter extends CommonAdapter<List<HomeBottomMallBean.DataBean>> {
    /**
     * Kept for the GlideUtils calls and for starting MallInfoActivity from the click handlers.
     */
    private Context mContext;
    /**
     * A second list of rows, separate from the one handed to super; convert receives its row from
     * the base adapter, not from this field.
     */
    private List<List<HomeBottomMallBean.DataBean>> mList = new ArrayList<>();

    /**
     * addAll copies the row references into mList. Later adds or removals on datas don't change
     * mList, but edits inside a row are seen through both lists.
     */
    public HomeBottomMallAdapter(Context context, int layoutId, List<List<HomeBottomMallBean.DataBean>> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    /**
     * Swaps in the caller's list object as mList without copying it. It doesn't touch the base
     * adapter's list or request a redraw, so this call alone leaves the screen unchanged.
     */
    public void setData(List<List<HomeBottomMallBean.DataBean>> data) {
        mList = data;
    }

    /**
     * Runs for each bound row. The holder may be recycled from another row, so anything a case
     * leaves unset keeps its earlier value.
     */
    @Override
    protected void convert(ViewHolder holder, List<HomeBottomMallBean.DataBean> dataBean, int position) {
        // All seven logo views are looked up on every bind, even when the row has fewer products.
        ImageView iv1 = holder.getView(R.id.iv_pic1);
        ImageView iv2 = holder.getView(R.id.iv_pic2);
        ImageView iv3 = holder.getView(R.id.iv_pic3);
        ImageView iv4 = holder.getView(R.id.iv_pic4);
        ImageView iv5 = holder.getView(R.id.iv_pic5);
        ImageView iv6 = holder.getView(R.id.iv_pic6);
        ImageView iv7 = holder.getView(R.id.iv_pic7);

        // These seven containers are both the cells whose visibility the switch sets and the
        // targets of the click listeners below.
        LinearLayout ll1 = holder.getView(R.id.ll_mall1);
        LinearLayout ll2 = holder.getView(R.id.ll_mall2);
        LinearLayout ll3 = holder.getView(R.id.ll_mall3);
        LinearLayout ll4 = holder.getView(R.id.ll_mall4);
        LinearLayout ll5 = holder.getView(R.id.ll_mall5);
        LinearLayout ll6 = holder.getView(R.id.ll_mall6);
        LinearLayout ll7 = holder.getView(R.id.ll_mall7);

        // The row size picks the layout. A size of 0 or above 7 matches no case, so this bind
        // shows, hides and fills no cell, and the holder keeps what it displayed before; the click
        // listeners are still attached below.
        switch (dataBean.size()) {
            // One product: cells 2 and 3 go INVISIBLE rather than GONE, so those slots keep their
            // layout space. The ll_mall45 and ll_mall67 groups are switched off through the
            // holder.
            case 1:
                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.INVISIBLE);
                ll3.setVisibility(View.INVISIBLE);
                holder.setVisible(R.id.ll_mall45, false);
                holder.setVisible(R.id.ll_mall67, false);

                // Cell 1 takes index 0. Every case fills cells from index 0 up to size-1 in order:
                // image, then name, then price.
                GlideUtils.loadImageView(mContext, dataBean.get(0).getLogo(), iv1);
                holder.setText(R.id.tv_name1, dataBean.get(0).getTitle());
                // Price text: a min price equal to the exact string "-1" shows only the max, e.g.
                // min "-1", max "30" gives "¥ 30". Any other min gives a range, e.g. min "12", max
                // "30" gives "¥ 12~30". The comparison is on strings, so "-1.0" would take the
                // range branch.
                if (dataBean.get(0).getMinPrice().equals("-1"))
                    holder.setText(R.id.tv_price1, "¥ " + dataBean.get(0).getMaxPrice());
                else
                    holder.setText(R.id.tv_price1, "¥ " + dataBean.get(0).getMinPrice() + "~" + dataBean.get(0).getMaxPrice());
                break;
            // Two products: cells 1 and 2 are shown, cell 3 is kept as an empty INVISIBLE slot,
            // and both lower groups are off.
            case 2:
                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.VISIBLE);
                ll3.setVisibility(View.INVISIBLE);
                holder.setVisible(R.id.ll_mall45, false);
                holder.setVisible(R.id.ll_mall67, false);

                GlideUtils.loadImageView(mContext, dataBean.get(0).getLogo(), iv1);
                holder.setText(R.id.tv_name1, dataBean.get(0).getTitle());
                if (dataBean.get(0).getMinPrice().equals("-1"))
                    holder.setText(R.id.tv_price1, "¥ " + dataBean.get(0).getMaxPrice());
                else
                    holder.setText(R.id.tv_price1, "¥ " + dataBean.get(0).getMinPrice() + "~" + dataBean.get(0).getMaxPrice());


                // Index 1 feeds the second cell's views iv2, tv_name2 and tv_price2. The same
                // index-to-cell mapping holds for every cell up to 7.
                GlideUtils.loadImageView(mContext, dataBean.get(1).getLogo(), iv2);
                holder.setText(R.id.tv_name2, dataBean.get(1).getTitle());
                if (dataBean.get(1).getMinPrice().equals("-1"))
                    holder.setText(R.id.tv_price2, "¥ " + dataBean.get(1).getMaxPrice());
                else
                    holder.setText(R.id.tv_price2, "¥ " + dataBean.get(1).getMinPrice() + "~" + dataBean.get(1).getMaxPrice());
                break;
            // Three products fill the first three cells exactly, so none of ll1 to ll3 is left
            // INVISIBLE.
            case 3:
                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.VISIBLE);
                ll3.setVisibility(View.VISIBLE);
                holder.setVisible(R.id.ll_mall45, false);
                holder.setVisible(R.id.ll_mall67, false);

                GlideUtils.loadImageView(mContext, dataBean.get(0).getLogo(), iv1);
                holder.setText(R.id.tv_name1, dataBean.get(0).getTitle());
                if (dataBean.get(0).getMinPrice().equals("-1"))
                    holder.setText(R.id.tv_price1, "¥ " + dataBean.get(0).getMaxPrice());
                else
                    holder.setText(R.id.tv_price1, "¥ " + dataBean.get(0).getMinPrice() + "~" + dataBean.get(0).getMaxPrice());

                GlideUtils.loadImageView(mContext, dataBean.get(1).getLogo(), iv2);
                holder.setText(R.id.tv_name2, dataBean.get(1).getTitle());
                if (dataBean.get(1).getMinPrice().equals("-1"))
                    holder.setText(R.id.tv_price2, "¥ " + dataBean.get(1).getMaxPrice());
                else
                    holder.setText(R.id.tv_price2, "¥ " + dataBean.get(1).getMinPrice() + "~" + dataBean.get(1).getMaxPrice());

                GlideUtils.loadImageView(mContext, dataBean.get(2).getLogo(), iv3);
                holder.setText(R.id.tv_name3, dataBean.get(2).getTitle());
                if (dataBean.get(2).getMinPrice().equals("-1"))
                    holder.setText(R.id.tv_price3, "¥ " + dataBean.get(2).getMaxPrice());
                else
                    holder.setText(R.id.tv_price3, "¥ " + dataBean.get(2).getMinPrice() + "~" + dataBean.get(2).getMaxPrice());
                break;
            // Four products: ll_mall45 is turned on and ll4 is shown, with ll5 INVISIBLE as a
            // placeholder. ll_mall67 stays off, and ll6 and ll7 are not touched.
            case 4:
                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.VISIBLE);
                ll3.setVisibility(View.VISIBLE);
                ll4.setVisibility(View.VISIBLE);
                ll5.setVisibility(View.INVISIBLE);
                holder.setVisible(R.id.ll_mall45, true);
                holder.setVisible(R.id.ll_mall67, false);

                GlideUtils.loadImageView(mContext, dataBean.get(0).getLogo(), iv1);
                holder.setText(R.id.tv_name1, dataBean.get(0).getTitle());
                if (dataBean.get(0).getMinPrice().equals("-1"))
                    holder.setText(R.id.tv_price1, "¥ " + dataBean.get(0).getMaxPrice());
                else
                    holder.setText(R.id.tv_price1, "¥ " + dataBean.get(0).getMinPrice() + "~" + dataBean.get(0).getMaxPrice());


                GlideUtils.loadImageView(mContext, dataBean.get(1).getLogo(), iv2);
                holder.setText(R.id.tv_name2, dataBean.get(1).getTitle());
                if (dataBean.get(1).getMinPrice().equals("-1"))
                    holder.setText(R.id.tv_price2, "¥ " + dataBean.get(1).getMaxPrice());
                else
                    holder.setText(R.id.tv_price2, "¥ " + dataBean.get(1).getMinPrice() + "~" + dataBean.get(1).getMaxPrice());

                GlideUtils.loadImageView(mContext, dataBean.get(2).getLogo(), iv3);
                holder.setText(R.id.tv_name3, dataBean.get(2).getTitle());
                if (dataBean.get(2).getMinPrice().equals("-1"))
                    holder.setText(R.id.tv_price3, "¥ " + dataBean.get(2).getMaxPrice());
                else
                    holder.setText(R.id.tv_price3, "¥ " + dataBean.get(2).getMinPrice() + "~" + dataBean.get(2).getMaxPrice());

                // Index 3 is read only in cases 4 to 7, where the switch has shown ll4.
                GlideUtils.loadImageView(mContext, dataBean.get(3).getLogo(), iv4);
                holder.setText(R.id.tv_name4, dataBean.get(3).getTitle());
                if (dataBean.get(3).getMinPrice().equals("-1"))
                    holder.setText(R.id.tv_price4, "¥ " + dataBean.get(3).getMaxPrice());
                else
                    holder.setText(R.id.tv_price4, "¥ " + dataBean.get(3).getMinPrice() + "~" + dataBean.get(3).getMaxPrice());
                break;
            // Five products: the same as four, except that ll5 is now VISIBLE and filled from
            // index 4.
            case 5:
                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.VISIBLE);
                ll3.setVisibility(View.VISIBLE);
                ll4.setVisibility(View.VISIBLE);
                ll5.setVisibility(View.VISIBLE);
                holder.setVisible(R.id.ll_mall45, true);
                holder.setVisible(R.id.ll_mall67, false);

                GlideUtils.loadImageView(mContext, dataBean.get(0).getLogo(), iv1);
                holder.setText(R.id.tv_name1, dataBean.get(0).getTitle());
                if (dataBean.get(0).getMinPrice().equals("-1"))
                    holder.setText(R.id.tv_price1, "¥ " + dataBean.get(0).getMaxPrice());
                else
                    holder.setText(R.id.tv_price1, "¥ " + dataBean.get(0).getMinPrice() + "~" + dataBean.get(0).getMaxPrice());

                GlideUtils.loadImageView(mContext, dataBean.get(1).getLogo(), iv2);
                holder.setText(R.id.tv_name2, dataBean.get(1).getTitle());
                if (dataBean.get(1).getMinPrice().equals("-1"))
                    holder.setText(R.id.tv_price2, "¥ " + dataBean.get(1).getMaxPrice());
                else
                    holder.setText(R.id.tv_price2, "¥ " + dataBean.get(1).getMinPrice() + "~" + dataBean.get(1).getMaxPrice());

                GlideUtils.loadImageView(mContext, dataBean.get(2).getLogo(), iv3);
                holder.setText(R.id.tv_name3, dataBean.get(2).getTitle());
                if (dataBean.get(2).getMinPrice().equals("-1"))
                    holder.setText(R.id.tv_price3, "¥ " + dataBean.get(2).getMaxPrice());
                else
                    holder.setText(R.id.tv_price3, "¥ " + dataBean.get(2).getMinPrice() + "~" + dataBean.get(2).getMaxPrice());

                GlideUtils.loadImageView(mContext, dataBean.get(3).getLogo(), iv4);
                holder.setText(R.id.tv_name4, dataBean.get(3).getTitle());
                if (dataBean.get(3).getMinPrice().equals("-1"))
                    holder.setText(R.id.tv_price4, "¥ " + dataBean.get(3).getMaxPrice());
                else
                    holder.setText(R.id.tv_price4, "¥ " + dataBean.get(3).getMinPrice() + "~" + dataBean.get(3).getMaxPrice());

                GlideUtils.loadImageView(mContext, dataBean.get(4).getLogo(), iv5);
                holder.setText(R.id.tv_name5, dataBean.get(4).getTitle());
                if (dataBean.get(4).getMinPrice().equals("-1"))
                    holder.setText(R.id.tv_price5, "¥ " + dataBean.get(4).getMaxPrice());
                else
                    holder.setText(R.id.tv_price5, "¥ " + dataBean.get(4).getMinPrice() + "~" + dataBean.get(4).getMaxPrice());
                break;
            // Six products: both ll_mall45 and ll_mall67 are on, and ll7 is INVISIBLE, holding its
            // space empty. The order of these visibility calls doesn't matter, since nothing is
            // redrawn until the bind returns.
            case 6:
                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.VISIBLE);
                ll3.setVisibility(View.VISIBLE);
                holder.setVisible(R.id.ll_mall45, true);
                ll4.setVisibility(View.VISIBLE);
                ll5.setVisibility(View.VISIBLE);
                holder.setVisible(R.id.ll_mall67, true);
                ll6.setVisibility(View.VISIBLE);
                ll7.setVisibility(View.INVISIBLE);

                GlideUtils.loadImageView(mContext, dataBean.get(0).getLogo(), iv1);
                holder.setText(R.id.tv_name1, dataBean.get(0).getTitle());
                if (dataBean.get(0).getMinPrice().equals("-1"))
                    holder.setText(R.id.tv_price1, "¥ " + dataBean.get(0).getMaxPrice());
                else
                    holder.setText(R.id.tv_price1, "¥ " + dataBean.get(0).getMinPrice() + "~" + dataBean.get(0).getMaxPrice());

                GlideUtils.loadImageView(mContext, dataBean.get(1).getLogo(), iv2);
                holder.setText(R.id.tv_name2, dataBean.get(1).getTitle());
                if (dataBean.get(1).getMinPrice().equals("-1"))
                    holder.setText(R.id.tv_price2, "¥ " + dataBean.get(1).getMaxPrice());
                else
                    holder.setText(R.id.tv_price2, "¥ " + dataBean.get(1).getMinPrice() + "~" + dataBean.get(1).getMaxPrice());

                GlideUtils.loadImageView(mContext, dataBean.get(2).getLogo(), iv3);
                holder.setText(R.id.tv_name3, dataBean.get(2).getTitle());
                if (dataBean.get(2).getMinPrice().equals("-1"))
                    holder.setText(R.id.tv_price3, "¥ " + dataBean.get(2).getMaxPrice());
                else
                    holder.setText(R.id.tv_price3, "¥ " + dataBean.get(2).getMinPrice() + "~" + dataBean.get(2).getMaxPrice());

                GlideUtils.loadImageView(mContext, dataBean.get(3).getLogo(), iv4);
                holder.setText(R.id.tv_name4, dataBean.get(3).getTitle());
                if (dataBean.get(3).getMinPrice().equals("-1"))
                    holder.setText(R.id.tv_price4, "¥ " + dataBean.get(3).getMaxPrice());
                else
                    holder.setText(R.id.tv_price4, "¥ " + dataBean.get(3).getMinPrice() + "~" + dataBean.get(3).getMaxPrice());

                GlideUtils.loadImageView(mContext, dataBean.get(4).getLogo(), iv5);
                holder.setText(R.id.tv_name5, dataBean.get(4).getTitle());
                if (dataBean.get(4).getMinPrice().equals("-1"))
                    holder.setText(R.id.tv_price5, "¥ " + dataBean.get(4).getMaxPrice());
                else
                    holder.setText(R.id.tv_price5, "¥ " + dataBean.get(4).getMinPrice() + "~" + dataBean.get(4).getMaxPrice());

                // Index 5 fills cell 6; it is read only for rows of six or seven.
                GlideUtils.loadImageView(mContext, dataBean.get(5).getLogo(), iv6);
                holder.setText(R.id.tv_name6, dataBean.get(5).getTitle());
                if (dataBean.get(5).getMinPrice().equals("-1"))
                    holder.setText(R.id.tv_price6, "¥ " + dataBean.get(5).getMaxPrice());
                else
                    holder.setText(R.id.tv_price6, "¥ " + dataBean.get(5).getMinPrice() + "~" + dataBean.get(5).getMaxPrice());
                break;
            // Seven products, the most a row can display: every cell and both groups are VISIBLE.
            case 7:
                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.VISIBLE);
                ll3.setVisibility(View.VISIBLE);
                ll4.setVisibility(View.VISIBLE);
                ll5.setVisibility(View.VISIBLE);
                ll6.setVisibility(View.VISIBLE);
                ll7.setVisibility(View.VISIBLE);
                holder.setVisible(R.id.ll_mall45, true);
                holder.setVisible(R.id.ll_mall67, true);

                GlideUtils.loadImageView(mContext, dataBean.get(0).getLogo(), iv1);
                holder.setText(R.id.tv_name1, dataBean.get(0).getTitle());
                if (dataBean.get(0).getMinPrice().equals("-1"))
                    holder.setText(R.id.tv_price1, "¥ " + dataBean.get(0).getMaxPrice());
                else
                    holder.setText(R.id.tv_price1, "¥ " + dataBean.get(0).getMinPrice() + "~" + dataBean.get(0).getMaxPrice());

                GlideUtils.loadImageView(mContext, dataBean.get(1).getLogo(), iv2);
                holder.setText(R.id.tv_name2, dataBean.get(1).getTitle());
                if (dataBean.get(1).getMinPrice().equals("-1"))
                    holder.setText(R.id.tv_price2, "¥ " + dataBean.get(1).getMaxPrice());
                else
                    holder.setText(R.id.tv_price2, "¥ " + dataBean.get(1).getMinPrice() + "~" + dataBean.get(1).getMaxPrice());

                GlideUtils.loadImageView(mContext, dataBean.get(2).getLogo(), iv3);
                holder.setText(R.id.tv_name3, dataBean.get(2).getTitle());
                if (dataBean.get(2).getMinPrice().equals("-1"))
                    holder.setText(R.id.tv_price3, "¥ " + dataBean.get(2).getMaxPrice());
                else
                    holder.setText(R.id.tv_price3, "¥ " + dataBean.get(2).getMinPrice() + "~" + dataBean.get(2).getMaxPrice());

                GlideUtils.loadImageView(mContext, dataBean.get(3).getLogo(), iv4);
                holder.setText(R.id.tv_name4, dataBean.get(3).getTitle());
                if (dataBean.get(3).getMinPrice().equals("-1"))
                    holder.setText(R.id.tv_price4, "¥ " + dataBean.get(3).getMaxPrice());
                else
                    holder.setText(R.id.tv_price4, "¥ " + dataBean.get(3).getMinPrice() + "~" + dataBean.get(3).getMaxPrice());

                GlideUtils.loadImageView(mContext, dataBean.get(4).getLogo(), iv5);
                holder.setText(R.id.tv_name5, dataBean.get(4).getTitle());
                if (dataBean.get(4).getMinPrice().equals("-1"))
                    holder.setText(R.id.tv_price5, "¥ " + dataBean.get(4).getMaxPrice());
                else
                    holder.setText(R.id.tv_price5, "¥ " + dataBean.get(4).getMinPrice() + "~" + dataBean.get(4).getMaxPrice());

                GlideUtils.loadImageView(mContext, dataBean.get(5).getLogo(), iv6);
                holder.setText(R.id.tv_name6, dataBean.get(5).getTitle());
                if (dataBean.get(5).getMinPrice().equals("-1"))
                    holder.setText(R.id.tv_price6, "¥ " + dataBean.get(5).getMaxPrice());
                else
                    holder.setText(R.id.tv_price6, "¥ " + dataBean.get(5).getMinPrice() + "~" + dataBean.get(5).getMaxPrice());

                // Cell 7 is filled only here, in the one case with seven products.
                GlideUtils.loadImageView(mContext, dataBean.get(6).getLogo(), iv7);
                holder.setText(R.id.tv_name7, dataBean.get(6).getTitle());
                if (dataBean.get(6).getMinPrice().equals("-1"))
                    holder.setText(R.id.tv_price7, "¥ " + dataBean.get(6).getMaxPrice());
                else
                    holder.setText(R.id.tv_price7, "¥ " + dataBean.get(6).getMinPrice() + "~" + dataBean.get(6).getMaxPrice());
                break;
        }


        // Listeners are set on all seven cells regardless of row size. View.setOnClickListener
        // replaces the previous listener, so a recycled holder never keeps one that reads an
        // earlier row. This relies on the switch keeping any cell past the row's size from taking
        // clicks, because the listener's index would not exist in that row.
        holder.setOnClickListener(R.id.ll_mall1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dataBean is this bind's row, captured by the listener, so the id is read at tap
                // time from that list; index 0 matches cell 1.
                start(dataBean.get(0).getId());
            }
        });

        holder.setOnClickListener(R.id.ll_mall2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(dataBean.get(1).getId());
            }
        });

        holder.setOnClickListener(R.id.ll_mall3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(dataBean.get(2).getId());
            }
        });

        holder.setOnClickListener(R.id.ll_mall4, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 3 exists only for rows with at least four products.
                start(dataBean.get(3).getId());
            }
        });

        holder.setOnClickListener(R.id.ll_mall5, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(dataBean.get(4).getId());
            }
        });

        holder.setOnClickListener(R.id.ll_mall6, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(dataBean.get(5).getId());
            }
        });

        holder.setOnClickListener(R.id.ll_mall7, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last listener reads index 6, which among the sizes the switch handles is
                // present only in a seven-product row.
                start(dataBean.get(6).getId());
            }
        });
    }

  /**
   * Opens MallInfoActivity for one id. The id travels in a fresh Bundle under the key "ID", which
   * is the only extra set.
   */
  private void start(String id) {
    Bundle bundle = new Bundle();
    // The id string is passed as is; Bundle.putString also accepts null.
    bundle.putString("ID", id);
    Intent intent = new Intent(mContext, MallInfoActivity.class);
    intent.putExtras(bundle);
    // Launches from mContext, the Context given to the constructor.
    mContext.startActivity(intent);
  }
}
