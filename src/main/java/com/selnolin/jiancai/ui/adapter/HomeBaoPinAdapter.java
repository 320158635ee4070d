/*
 * Renders one row of the home screen's product block, where each list item is a group of one to
 * six product beans drawn into six fixed slots. The constructor and setData keep a list of the
 * groups in mList, and the base CommonAdapter calls convert once per visible row with that row's
 * group. convert picks a layout from the group size: one or two items fill the detailed first two
 * slots and hide the ll_mall36 block, while three to six items show that block as well. Every slot
 * gets a click listener that passes the tapped product's id to start, which opens
 * MallInfoActivity.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.HomeBean;
import com.selnolin.jiancai.ui.activity.mall.MallInfoActivity;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.LogUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The item type is a whole List of BaoPinBean, so each RecyclerView row is a group of products,
 * not a single product. The grouping into lists is done by whoever builds the datas argument.
 */
public class HomeBaoPinAdapter extends CommonAdapter<List<HomeBean.DataBean.BaoPinBean>> {

    /**
     * Kept for the Glide image loads in convert and for starting the detail activity in start, so
     * it must be able to start activities.
     */
    private Context mContext;
    /**
     * Holds the groups as a separate list from the one handed to the base class. It is filled by
     * copying in the constructor and is swapped for the caller's list in setData.
     */
    private List<List<HomeBean.DataBean.BaoPinBean>> mList = new ArrayList<>();

    /**
     * datas is passed to the base adapter, which renders it, and is also copied into mList. Later
     * changes to datas therefore do not show up in mList until setData is called.
     */
    public HomeBaoPinAdapter(Context context, int layoutId, List<List<HomeBean.DataBean.BaoPinBean>> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        // addAll copies the group references, not the groups, so both lists share the same inner
        // List objects.
        mList.addAll(datas);
    }

    /**
     * Replaces the mList reference with the caller's list instead of copying it, so later changes
     * the caller makes to that list are visible through mList. It does not call any notify method
     * itself.
     */
    public void setData(List<List<HomeBean.DataBean.BaoPinBean>> list) {
        mList = list;
        // Logs the new group count through the project's error-level logger; a null list would
        // throw here when size() is called.
        LogUtils.e("长度为：" + mList.size());
    }

    /**
     * Called by CommonAdapter for each bound row, and the row views may be recycled from a
     * different group. For that reason every case sets the visibility of the slots, the ll_mall36
     * block and the three divider lines, instead of relying on the layout defaults. dataBean is
     * final so the anonymous click listeners at the end can capture it.
     */
    @Override
    protected void convert(ViewHolder holder, final List<HomeBean.DataBean.BaoPinBean> dataBean, int position) {
        ImageView ivPic1 = holder.getView(R.id.iv_pic1);
        ImageView ivPic2 = holder.getView(R.id.iv_pic2);
        ImageView ivPic3 = holder.getView(R.id.iv_pic3);
        ImageView ivPic4 = holder.getView(R.id.iv_pic4);
        ImageView ivPic5 = holder.getView(R.id.iv_pic5);
        ImageView ivPic6 = holder.getView(R.id.iv_pic6);
        LinearLayout llMall1 = holder.getView(R.id.ll_mall1);
        LinearLayout llMall2 = holder.getView(R.id.ll_mall2);
        LinearLayout llMall3 = holder.getView(R.id.ll_mall3);
        LinearLayout llMall4 = holder.getView(R.id.ll_mall4);
        LinearLayout llMall5 = holder.getView(R.id.ll_mall5);
        LinearLayout llMall6 = holder.getView(R.id.ll_mall6);

        // The size picks the case. A group of 0 or of more than 6 matches no case, so views keep
        // whatever a recycled row last showed, while the click listeners below are still attached.
        switch (dataBean.size()) {

            // One item: only slot 1 is shown, slot 2 is GONE so it takes no space, and the
            // ll_mall36 block is hidden.
            case 1:
                llMall1.setVisibility(View.VISIBLE);
                llMall2.setVisibility(View.GONE);
                holder.setVisible(R.id.ll_mall36, false);
                GlideUtils.loadImageView(mContext, dataBean.get(0).getLogo(), ivPic1);
                holder.setText(R.id.tv_name1, dataBean.get(0).getTitle());

                // A minimum price of "-1" means only the maximum is shown. For example, min "-1",
                // max "12" and unit "m" give "¥ 12/m", while min "8" gives "¥ 8~12/m". getMinPrice
                // must not return null, because equals is called on it.
                if (dataBean.get(0).getMinPrice().equals("-1")) {
                    holder.setText(R.id.tv_price1, "¥ " + dataBean.get(0).getMaxPrice() + "/" + dataBean.get(0).getUnit());
                } else {
                    holder.setText(R.id.tv_price1, "¥ " + dataBean.get(0).getMinPrice() + "~" + dataBean.get(0).getMaxPrice() + "/" + dataBean.get(0).getUnit());
                }

                holder.setText(R.id.tv_company_name1, dataBean.get(0).getShopName());
                // The qi badge is tied to a shop type of 0, and the cheng, you and bao badges each
                // show only when their flag equals 1. Any other value hides them.
                holder.setVisible(R.id.iv_qi1, dataBean.get(0).getShop_Type() == 0);
                holder.setVisible(R.id.iv_cheng1, dataBean.get(0).getIsCheng() == 1);
                holder.setVisible(R.id.iv_you1, dataBean.get(0).getIsYou() == 1);
                holder.setVisible(R.id.iv_bao1, dataBean.get(0).getIsBao() == 1);
                // With a single item, all three divider lines are hidden. This also clears
                // dividers left over from a recycled row that had more items.
                holder.setVisible(R.id.view_line1, false);
                holder.setVisible(R.id.view_line2, false);
                holder.setVisible(R.id.view_line3, false);

                break;
            // Two items fill both detailed slots with the same fields. The block holding slots 3–6
            // stays hidden.
            case 2:
                llMall1.setVisibility(View.VISIBLE);
                llMall2.setVisibility(View.VISIBLE);
                holder.setVisible(R.id.ll_mall36, false);

                GlideUtils.loadImageView(mContext, dataBean.get(0).getLogo(), ivPic1);
                holder.setText(R.id.tv_name1, dataBean.get(0).getTitle());

                if (dataBean.get(0).getMinPrice().equals("-1")) {
                    holder.setText(R.id.tv_price1, "¥ " + dataBean.get(0).getMaxPrice() + "/" + dataBean.get(0).getUnit());
                } else {
                    holder.setText(R.id.tv_price1, "¥ " + dataBean.get(0).getMinPrice() + "~" + dataBean.get(0).getMaxPrice() + "/" + dataBean.get(0).getUnit());
                }

                holder.setText(R.id.tv_company_name1, dataBean.get(0).getShopName());
                holder.setVisible(R.id.iv_qi1, dataBean.get(0).getShop_Type() == 0);
                holder.setVisible(R.id.iv_cheng1, dataBean.get(0).getIsCheng() == 1);
                holder.setVisible(R.id.iv_you1, dataBean.get(0).getIsYou() == 1);
                holder.setVisible(R.id.iv_bao1, dataBean.get(0).getIsBao() == 1);

                // Slot 2 repeats slot 1's binding with index 1, using the same "-1" price rule and
                // badge flags.
                GlideUtils.loadImageView(mContext, dataBean.get(1).getLogo(), ivPic2);
                holder.setText(R.id.tv_name2, dataBean.get(1).getTitle());

                if (dataBean.get(1).getMinPrice().equals("-1")) {
                    holder.setText(R.id.tv_price2, "¥ " + dataBean.get(1).getMaxPrice() + "/" + dataBean.get(1).getUnit());
                } else {
                    holder.setText(R.id.tv_price2, "¥ " + dataBean.get(1).getMinPrice() + "~" + dataBean.get(1).getMaxPrice() + "/" + dataBean.get(1).getUnit());
                }

                holder.setText(R.id.tv_company_name2, dataBean.get(1).getShopName());
                holder.setVisible(R.id.iv_qi2, dataBean.get(1).getShop_Type() == 0);
                holder.setVisible(R.id.iv_cheng2, dataBean.get(1).getIsCheng() == 1);
                holder.setVisible(R.id.iv_you2, dataBean.get(1).getIsYou() == 1);
                holder.setVisible(R.id.iv_bao2, dataBean.get(1).getIsBao() == 1);
                holder.setVisible(R.id.view_line1, true);
                holder.setVisible(R.id.view_line2, false);
                holder.setVisible(R.id.view_line3, false);

                break;

            // Three items: slots 1–3 are visible and slots 4–6 are INVISIBLE rather than GONE.
            // They keep their layout space, so the visible slots do not stretch or shift.
            case 3:
                llMall1.setVisibility(View.VISIBLE);
                llMall2.setVisibility(View.VISIBLE);
                llMall3.setVisibility(View.VISIBLE);
                llMall4.setVisibility(View.INVISIBLE);
                llMall5.setVisibility(View.INVISIBLE);
                llMall6.setVisibility(View.INVISIBLE);

                // The ll_mall36 block is shown for every size from 3 to 6 and hidden for 1 and 2.
                holder.setVisible(R.id.ll_mall36, true);

                GlideUtils.loadImageView(mContext, dataBean.get(0).getLogo(), ivPic1);
                holder.setText(R.id.tv_name1, dataBean.get(0).getTitle());

                if (dataBean.get(0).getMinPrice().equals("-1")) {
                    holder.setText(R.id.tv_price1, "¥ " + dataBean.get(0).getMaxPrice() + "/" + dataBean.get(0).getUnit());
                } else {
                    holder.setText(R.id.tv_price1, "¥ " + dataBean.get(0).getMinPrice() + "~" + dataBean.get(0).getMaxPrice() + "/" + dataBean.get(0).getUnit());
                }

                holder.setText(R.id.tv_company_name1, dataBean.get(0).getShopName());
                holder.setVisible(R.id.iv_qi1, dataBean.get(0).getShop_Type() == 0);
                holder.setVisible(R.id.iv_cheng1, dataBean.get(0).getIsCheng() == 1);
                holder.setVisible(R.id.iv_you1, dataBean.get(0).getIsYou() == 1);
                holder.setVisible(R.id.iv_bao1, dataBean.get(0).getIsBao() == 1);

                GlideUtils.loadImageView(mContext, dataBean.get(1).getLogo(), ivPic2);
                holder.setText(R.id.tv_name2, dataBean.get(1).getTitle());

                if (dataBean.get(1).getMinPrice().equals("-1")) {
                    holder.setText(R.id.tv_price2, "¥ " + dataBean.get(1).getMaxPrice() + "/" + dataBean.get(1).getUnit());
                } else {
                    holder.setText(R.id.tv_price2, "¥ " + dataBean.get(1).getMinPrice() + "~" + dataBean.get(1).getMaxPrice() + "/" + dataBean.get(1).getUnit());
                }

                holder.setText(R.id.tv_company_name2, dataBean.get(1).getShopName());
                holder.setVisible(R.id.iv_qi2, dataBean.get(1).getShop_Type() == 0);
                holder.setVisible(R.id.iv_cheng2, dataBean.get(1).getIsCheng() == 1);
                holder.setVisible(R.id.iv_you2, dataBean.get(1).getIsYou() == 1);
                holder.setVisible(R.id.iv_bao2, dataBean.get(1).getIsBao() == 1);

                // Slots 3 to 6 show only the logo and title. There is no price, shop name or badge
                // for them, so only slots 1 and 2 carry full details.
                GlideUtils.loadImageView(mContext, dataBean.get(2).getLogo(), ivPic3);
                holder.setText(R.id.tv_name3, dataBean.get(2).getTitle());

                // From three items up, all three dividers are shown, and cases 4, 5 and 6 set the
                // same values.
                holder.setVisible(R.id.view_line1, true);
                holder.setVisible(R.id.view_line2, true);
                holder.setVisible(R.id.view_line3, true);
                break;

            // Four items: slots 1–4 are visible and slots 5–6 stay INVISIBLE, placeholders that
            // keep the row's spacing.
            case 4:
                llMall1.setVisibility(View.VISIBLE);
                llMall2.setVisibility(View.VISIBLE);
                llMall3.setVisibility(View.VISIBLE);
                llMall4.setVisibility(View.VISIBLE);
                llMall5.setVisibility(View.INVISIBLE);
                llMall6.setVisibility(View.INVISIBLE);

                holder.setVisible(R.id.ll_mall36, true);

                GlideUtils.loadImageView(mContext, dataBean.get(0).getLogo(), ivPic1);
                holder.setText(R.id.tv_name1, dataBean.get(0).getTitle());

                if (dataBean.get(0).getMinPrice().equals("-1")) {
                    holder.setText(R.id.tv_price1, "¥ " + dataBean.get(0).getMaxPrice() + "/" + dataBean.get(0).getUnit());
                } else {
                    holder.setText(R.id.tv_price1, "¥ " + dataBean.get(0).getMinPrice() + "~" + dataBean.get(0).getMaxPrice() + "/" + dataBean.get(0).getUnit());
                }

                holder.setText(R.id.tv_company_name1, dataBean.get(0).getShopName());
                holder.setVisible(R.id.iv_qi1, dataBean.get(0).getShop_Type() == 0);
                holder.setVisible(R.id.iv_cheng1, dataBean.get(0).getIsCheng() == 1);
                holder.setVisible(R.id.iv_you1, dataBean.get(0).getIsYou() == 1);
                holder.setVisible(R.id.iv_bao1, dataBean.get(0).getIsBao() == 1);

                GlideUtils.loadImageView(mContext, dataBean.get(1).getLogo(), ivPic2);
                holder.setText(R.id.tv_name2, dataBean.get(1).getTitle());

                if (dataBean.get(1).getMinPrice().equals("-1")) {
                    holder.setText(R.id.tv_price2, "¥ " + dataBean.get(1).getMaxPrice() + "/" + dataBean.get(1).getUnit());
                } else {
                    holder.setText(R.id.tv_price2, "¥ " + dataBean.get(1).getMinPrice() + "~" + dataBean.get(1).getMaxPrice() + "/" + dataBean.get(1).getUnit());
                }

                holder.setText(R.id.tv_company_name2, dataBean.get(1).getShopName());
                holder.setVisible(R.id.iv_qi2, dataBean.get(1).getShop_Type() == 0);
                holder.setVisible(R.id.iv_cheng2, dataBean.get(1).getIsCheng() == 1);
                holder.setVisible(R.id.iv_you2, dataBean.get(1).getIsYou() == 1);
                holder.setVisible(R.id.iv_bao2, dataBean.get(1).getIsBao() == 1);

                GlideUtils.loadImageView(mContext, dataBean.get(2).getLogo(), ivPic3);
                holder.setText(R.id.tv_name3, dataBean.get(2).getTitle());

                // Slot 4 binds the item at index 3 with only its logo and title, like slot 3.
                GlideUtils.loadImageView(mContext, dataBean.get(3).getLogo(), ivPic4);
                holder.setText(R.id.tv_name4, dataBean.get(3).getTitle());

                holder.setVisible(R.id.view_line1, true);
                holder.setVisible(R.id.view_line2, true);
                holder.setVisible(R.id.view_line3, true);
                break;

            // Five items: only slot 6 is left INVISIBLE.
            case 5:
                llMall1.setVisibility(View.VISIBLE);
                llMall2.setVisibility(View.VISIBLE);
                llMall3.setVisibility(View.VISIBLE);
                llMall4.setVisibility(View.VISIBLE);
                llMall5.setVisibility(View.VISIBLE);
                llMall6.setVisibility(View.INVISIBLE);

                holder.setVisible(R.id.ll_mall36, true);

                GlideUtils.loadImageView(mContext, dataBean.get(0).getLogo(), ivPic1);
                holder.setText(R.id.tv_name1, dataBean.get(0).getTitle());

                if (dataBean.get(0).getMinPrice().equals("-1")) {
                    holder.setText(R.id.tv_price1, "¥ " + dataBean.get(0).getMaxPrice() + "/" + dataBean.get(0).getUnit());
                } else {
                    holder.setText(R.id.tv_price1, "¥ " + dataBean.get(0).getMinPrice() + "~" + dataBean.get(0).getMaxPrice() + "/" + dataBean.get(0).getUnit());
                }

                holder.setText(R.id.tv_company_name1, dataBean.get(0).getShopName());
                holder.setVisible(R.id.iv_qi1, dataBean.get(0).getShop_Type() == 0);
                holder.setVisible(R.id.iv_cheng1, dataBean.get(0).getIsCheng() == 1);
                holder.setVisible(R.id.iv_you1, dataBean.get(0).getIsYou() == 1);
                holder.setVisible(R.id.iv_bao1, dataBean.get(0).getIsBao() == 1);

                GlideUtils.loadImageView(mContext, dataBean.get(1).getLogo(), ivPic2);
                holder.setText(R.id.tv_name2, dataBean.get(1).getTitle());

                if (dataBean.get(1).getMinPrice().equals("-1")) {
                    holder.setText(R.id.tv_price2, "¥ " + dataBean.get(1).getMaxPrice() + "/" + dataBean.get(1).getUnit());
                } else {
                    holder.setText(R.id.tv_price2, "¥ " + dataBean.get(1).getMinPrice() + "~" + dataBean.get(1).getMaxPrice() + "/" + dataBean.get(1).getUnit());
                }

                holder.setText(R.id.tv_company_name2, dataBean.get(1).getShopName());
                holder.setVisible(R.id.iv_qi2, dataBean.get(1).getShop_Type() == 0);
                holder.setVisible(R.id.iv_cheng2, dataBean.get(1).getIsCheng() == 1);
                holder.setVisible(R.id.iv_you2, dataBean.get(1).getIsYou() == 1);
                holder.setVisible(R.id.iv_bao2, dataBean.get(1).getIsBao() == 1);

                GlideUtils.loadImageView(mContext, dataBean.get(2).getLogo(), ivPic3);
                holder.setText(R.id.tv_name3, dataBean.get(2).getTitle());

                GlideUtils.loadImageView(mContext, dataBean.get(3).getLogo(), ivPic4);
                holder.setText(R.id.tv_name4, dataBean.get(3).getTitle());

                // Slot 5 binds index 4, and it is reached only in the five- and six-item cases.
                GlideUtils.loadImageView(mContext, dataBean.get(4).getLogo(), ivPic5);
                holder.setText(R.id.tv_name5, dataBean.get(4).getTitle());

                holder.setVisible(R.id.view_line1, true);
                holder.setVisible(R.id.view_line2, true);
                holder.setVisible(R.id.view_line3, true);
                break;
            // Six items fill every slot, and no INVISIBLE placeholder remains.
            case 6:
                llMall1.setVisibility(View.VISIBLE);
                llMall2.setVisibility(View.VISIBLE);
                llMall3.setVisibility(View.VISIBLE);
                llMall4.setVisibility(View.VISIBLE);
                llMall5.setVisibility(View.VISIBLE);
                llMall6.setVisibility(View.VISIBLE);

                holder.setVisible(R.id.ll_mall36, true);

                GlideUtils.loadImageView(mContext, dataBean.get(0).getLogo(), ivPic1);
                holder.setText(R.id.tv_name1, dataBean.get(0).getTitle());

                if (dataBean.get(0).getMinPrice().equals("-1")) {
                    holder.setText(R.id.tv_price1, "¥ " + dataBean.get(0).getMaxPrice() + "/" + dataBean.get(0).getUnit());
                } else {
                    holder.setText(R.id.tv_price1, "¥ " + dataBean.get(0).getMinPrice() + "~" + dataBean.get(0).getMaxPrice() + "/" + dataBean.get(0).getUnit());
                }

                holder.setText(R.id.tv_company_name1, dataBean.get(0).getShopName());
                holder.setVisible(R.id.iv_qi1, dataBean.get(0).getShop_Type() == 0);
                holder.setVisible(R.id.iv_cheng1, dataBean.get(0).getIsCheng() == 1);
                holder.setVisible(R.id.iv_you1, dataBean.get(0).getIsYou() == 1);
                holder.setVisible(R.id.iv_bao1, dataBean.get(0).getIsBao() == 1);

                GlideUtils.loadImageView(mContext, dataBean.get(1).getLogo(), ivPic2);
                holder.setText(R.id.tv_name2, dataBean.get(1).getTitle());

                if (dataBean.get(1).getMinPrice().equals("-1")) {
                    holder.setText(R.id.tv_price2, "¥ " + dataBean.get(1).getMaxPrice() + "/" + dataBean.get(1).getUnit());
                } else {
                    holder.setText(R.id.tv_price2, "¥ " + dataBean.get(1).getMinPrice() + "~" + dataBean.get(1).getMaxPrice() + "/" + dataBean.get(1).getUnit());
                }

                holder.setText(R.id.tv_company_name2, dataBean.get(1).getShopName());
                holder.setVisible(R.id.iv_qi2, dataBean.get(1).getShop_Type() == 0);
                holder.setVisible(R.id.iv_cheng2, dataBean.get(1).getIsCheng() == 1);
                holder.setVisible(R.id.iv_you2, dataBean.get(1).getIsYou() == 1);
                holder.setVisible(R.id.iv_bao2, dataBean.get(1).getIsBao() == 1);

                GlideUtils.loadImageView(mContext, dataBean.get(2).getLogo(), ivPic3);
                holder.setText(R.id.tv_name3, dataBean.get(2).getTitle());

                GlideUtils.loadImageView(mContext, dataBean.get(3).getLogo(), ivPic4);
                holder.setText(R.id.tv_name4, dataBean.get(3).getTitle());

                GlideUtils.loadImageView(mContext, dataBean.get(4).getLogo(), ivPic5);
                holder.setText(R.id.tv_name5, dataBean.get(4).getTitle());

                // Slot 6 binds index 5, the last item a group can show.
                GlideUtils.loadImageView(mContext, dataBean.get(5).getLogo(), ivPic6);
                holder.setText(R.id.tv_name6, dataBean.get(5).getTitle());

                holder.setVisible(R.id.view_line1, true);
                holder.setVisible(R.id.view_line2, true);
                holder.setVisible(R.id.view_line3, true);
                break;
        }

        // Listeners are set on all six slots whatever the group size, and each reads its index
        // from dataBean only when tapped. A tap therefore needs that index to exist at that
        // moment. Slots past the group size are INVISIBLE or inside the hidden ll_mall36 block,
        // and Android delivers no touch events to INVISIBLE or GONE views.
        holder.setOnClickListener(R.id.ll_mall1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the product's own id string, not the row position, so the detail screen
                // gets the product that was drawn in that slot.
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
                start(dataBean.get(3).getId());
            }
        });

        holder.setOnClickListener(R.id.ll_mall5, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(dataBean.get(4).getId());
            }
        });

        // Slot 6 maps to index 5 and is only usable in the six-item case, the only one where
        // ll_mall6 is made VISIBLE.
        holder.setOnClickListener(R.id.ll_mall6, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(dataBean.get(5).getId());
            }
        });

    }

    /**
     * Opens the product detail screen with the id packed under the key "ID". MallInfoActivity must
     * read it back with that exact key.
     */
    private void start(String id) {
        Bundle mBundle = new Bundle();
        // The id goes in as a String, which may be null if the bean has none. Bundle accepts a
        // null value for the key.
        mBundle.putString("ID", id);
        // The Intent is built on the adapter's stored context, which sets the component and the
        // package. No flags are added here.
        Intent intent = new Intent(mContext, MallInfoActivity.class);
        intent.putExtras(mBundle);
        // Started on mContext, so the activity opens from whatever context was given to the
        // constructor.
        mContext.startActivity(intent);
    }

}
