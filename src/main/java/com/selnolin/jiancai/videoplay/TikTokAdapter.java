/*
 * Fills RecyclerView rows from a list of DouHuoListBean.DataBean items using the item_tik_tok
 * layout. Each row shows a cover, author, text, follow and like icons with counts, and an optional
 * product card. Clicks on the avatar and the product card start activities directly. Follow, like,
 * chat, share and comment clicks are passed with the row position to an OnViewOnClickListener that
 * the host sets. The list passed to the constructor is read on every bind and count, so callers
 * that change it must notify the adapter.
 */
package com.selnolin.jiancai.videoplay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.DouHuoListBean;
import com.selnolin.jiancai.ui.activity.mall.HomeInfoActivity;
import com.selnolin.jiancai.ui.activity.mall.MallInfoActivity;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.views.CircleImageView;

import java.util.List;

public class TikTokAdapter extends RecyclerView.Adapter<TikTokAdapter.VideoHolder> {


    private Context context;
    /**
     * The same list the caller passed in is read in getItemCount and onBindViewHolder.
     */
    private List<DouHuoListBean.DataBean> videos;
    /**
     * Optional; while it is null, the follow, like, chat, share and comment taps do nothing.
     */
    private OnViewOnClickListener onViewOnClickListener;


    public TikTokAdapter(List<DouHuoListBean.DataBean> videos, Context context) {
        this.videos = videos;
        this.context = context;
    }

    public void setOnViewOnClickListener(OnViewOnClickListener onViewOnClickListener){
        this.onViewOnClickListener = onViewOnClickListener;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, parent, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideoHolder holder, final int position) {
        final DouHuoListBean.DataBean videoBean = videos.get(position);

        // The cover image is loaded from getP_Fengmian, which is a different field from the
        // product image loaded by getFengMian below.
        GlideUtils.loadImageViewTrans(context,videoBean.getP_Fengmian(),holder.thumb);

        // mutate() gives this row its own drawable state, so an alpha of 125 out of 255 (about
        // half transparent) does not leak into other views that use the same background resource.
        holder.rlTxtDetails.getBackground().mutate().setAlpha(125);

        holder.tvName.setText("@" + videoBean.getNick());
        GlideUtils.loadImageViewUser(context, videoBean.getHead(), holder.ivHead);
        holder.tvContent.setText(videoBean.getInfo());

        // Both branches always set an icon because holders are recycled. Without this, a row could
        // keep the follow icon of a previously bound item. A value of 0 selects guanzhu, and any
        // other value selects yiguanzhu.
        if (videoBean.getIsGuanZhu() == 0) {
            holder.ivGuanzhuAdd.setImageResource(R.mipmap.guanzhu);
        } else {
            holder.ivGuanzhuAdd.setImageResource(R.mipmap.yiguanzhu);
        }

        if (videoBean.getIsPraise() == 0) {
            holder.ivZan.setImageResource(R.mipmap.dianzan2);
        } else {
            holder.ivZan.setImageResource(R.mipmap.yidianzan);
        }
        // Concatenating with "" makes setText receive a string built from the count rather than a
        // number.
        holder.tvZanCount.setText(""+videoBean.getPraise());

        holder.tvZanLiaotian.setText(""+videoBean.getCommentCount());

        holder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                // The author's uid is sent as a string extra under key "ID".
                b.putString("ID", String.valueOf(videoBean.getUid()));
                Intent it = new Intent(context, HomeInfoActivity.class);
                it.putExtras(b);
                context.startActivity(it);
            }
        });
        // Every listener below captures position as it was at this bind. A row that moves without
        // being rebound reports its old index.
        holder.ivLiaotian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewOnClickListener != null) {
                    onViewOnClickListener.liaotian(position);
                }
            }
        });

        holder.ivGuanzhuAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewOnClickListener != null) {
                    onViewOnClickListener.guanzhu(position, (ImageView) v);
                }
            }
        });

        holder.ivZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewOnClickListener != null) {
                    // The count TextView is passed along so the listener can update the number in
                    // place after toggling the like.
                    onViewOnClickListener.zan(position,(ImageView) v,holder.tvZanCount);
                }
            }
        });

        holder.ivFenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewOnClickListener != null) {
                    onViewOnClickListener.share(position, (ImageView) v);
                }
            }
        });
        holder.ivPinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewOnClickListener != null) {
                    // The comment count view is handed over so the listener can refresh it after a
                    // comment is posted.
                    onViewOnClickListener.comment(position, holder.tvZanLiaotian);
                }
            }
        });

        // A proid of 0 means no linked product. INVISIBLE hides the card but keeps its space, so
        // the row layout does not shift.
        if (videoBean.getProid() == 0) {
            holder.rlShop.setVisibility(View.INVISIBLE);
        } else {
            holder.rlShop.setVisibility(View.VISIBLE);

            GlideUtils.loadImageView(context, videoBean.getFengMian(), holder.shopLogo);
            holder.tvShopName.setText(videoBean.getTitle());
            // A negative minimum shows only the maximum: max 20 with unit "m" gives "¥ 20/m".
            // Otherwise min 5 and max 20 give "¥ 5~20/m".
            if (videoBean.getMinPrice() < 0) {
                holder.tvShopPrice.setText("¥ " + videoBean.getMaxPrice() + "/" + videoBean.getUnit());
            } else {
                holder.tvShopPrice.setText("¥ " + videoBean.getMinPrice() + "~" + videoBean.getMaxPrice() + "/" + videoBean.getUnit());
            }
        }

        // The handler is set on every bind, whatever the card's visibility, so a recycled holder
        // always opens the product of its current item.
        holder.rlShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MallInfoActivity.class);
                // The product id is sent as a string under the same "ID" key used for the author
                // page.
                intent.putExtra("ID", String.valueOf(videoBean.getProid()));
                context.startActivity(intent);
            }
        });

    }

    /**
     * Callbacks for the row actions the adapter does not handle itself. Each one receives the
     * bound position and the view to update.
     */
    public interface OnViewOnClickListener{

        void guanzhu(int position,ImageView guanzhuView);

        void zan(int position,ImageView zanView,TextView zanCount);

        void liaotian(int position);

        void share(int position, ImageView shareView);

        void comment(int position, TextView commentCount);
    }


    @Override
    public int getItemCount() {
        // Throws if the list passed to the constructor was null.
        return videos.size();
    }

    /**
     * Holds the row's views so each bind reuses them instead of searching the layout again.
     */
    public class VideoHolder extends RecyclerView.ViewHolder {

        private ImageView thumb;
        private FrameLayout container;
        private RelativeLayout rlTxtDetails;
        private TextView tvName;
        private TextView tvContent;

        private RelativeLayout rlShop;
        private RoundedImageView shopLogo;
        private TextView tvShopName;
        private TextView tvShopPrice;

        private CircleImageView ivHead;
        private ImageView ivGuanzhuAdd;

        private ImageView ivZan;
        private TextView tvZanCount;
        private ImageView ivPinglun;
        private TextView tvZanLiaotian;
        private ImageView ivFenxiang;
        private TextView tvZanShare;
        private ImageView ivLiaotian;

        /**
         * Looks up every view once, when the holder is created. The ids must exist in
         * item_tik_tok, or the fields stay null and binding fails.
         */
        VideoHolder(View view) {
            super(view);
            thumb = (ImageView) view.findViewById(R.id.thumb);
            container = (FrameLayout) view.findViewById(R.id.container);
            rlTxtDetails = (RelativeLayout) view.findViewById(R.id.rl_txt_details);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvName = (TextView) view.findViewById(R.id.tv_name);

            rlShop = (RelativeLayout) view.findViewById(R.id.rl_shop);
            shopLogo = (RoundedImageView) view.findViewById(R.id.shop_logo);
            ivHead = (CircleImageView) view.findViewById(R.id.iv_head);
            ivGuanzhuAdd = view.findViewById(R.id.iv_guanzhu_add);
            ivZan = (ImageView) view.findViewById(R.id.iv_zan);
            tvZanCount = view.findViewById(R.id.tv_zan_count);
            ivPinglun = (ImageView) view.findViewById(R.id.iv_pinglun);
            tvZanLiaotian = view.findViewById(R.id.tv_zan_liaotian);
            ivFenxiang = (ImageView) view.findViewById(R.id.iv_fenxiang);
            tvZanShare = view.findViewById(R.id.tv_zan_share);
            ivLiaotian = view.findViewById(R.id.iv_liaotian);

            tvShopName = view.findViewById(R.id.tv_shop_name);
            tvShopPrice = view.findViewById(R.id.tv_shop_price);

        }
    }
}
