/*
 * Holds the caller's list of image paths by reference, so deleting a tile removes the path from
 * the caller's own list. getItemCount appends one extra add tile while fewer than maxCount images
 * are held. onBindViewHolder chooses per position between that tile and an image tile, and each
 * tile's click leads somewhere different. A tap on the add tile is passed to OnViewClickListener,
 * a delete tap edits the list here, and a tap on an image opens the library's preview screen on
 * the whole list.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布时选择的图片: 已选图片(可删除、可预览) + 末尾的添加按钮(未满 maxCount 时)
 */
public class ImageRclAdapter extends RecyclerView.Adapter<ImageRclAdapter.ImageHolder> {

    private Context mContext;
    private List<String> mList;
    /**
     * Upper bound for the add tile, 9 by default; setMaxCount changes what the next getItemCount
     * call returns.
     */
    private int maxCount = 9;
    private OnViewClickListener onViewClickListener;

    public ImageRclAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    @Override
    public int getItemCount() {
        // With 3 paths and maxCount 9 there are 4 items, the last being the add tile. With 9 paths
        // there are 9 items and no add tile. A list longer than maxCount is still shown in full.
        return mList.size() < maxCount ? mList.size() + 1 : mList.size();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_image_rcl, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        // getItemCount allows at most one position at or beyond the list size, and that position
        // is the add tile.
        if (position >= mList.size()) {
            // 添加按钮
            holder.ivPic.setImageDrawable(null);
            holder.tvAdd.setVisibility(View.VISIBLE);
            holder.tvDelete.setVisibility(View.GONE);
            // The listener is read at click time, so one set after binding still works, and a null
            // listener is ignored.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onViewClickListener != null) {
                        onViewClickListener.onAddViewClick(v);
                    }
                }
            });
            return;
        }

        // Resets the labels that the add branch may have changed on this recycled holder.
        holder.tvAdd.setVisibility(View.GONE);
        holder.tvDelete.setVisibility(View.VISIBLE);
        GlideUtils.loadImageView(mContext, mList.get(position), holder.ivPic);

        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because earlier deletions can make the bound
                // position stale. The range check skips NO_POSITION (-1).
                int pos = holder.getAdapterPosition();
                if (pos >= 0 && pos < mList.size()) {
                    mList.remove(pos);
                    // A full rebind also brings the add tile back once the count drops below
                    // maxCount.
                    notifyDataSetChanged();
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview list holds every path, with the same path used for both thumbnail
                // and full image.
                ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                for (String path : mList) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(path);
                    info.setBigImageUrl(path);
                    imageInfo.add(info);
                }
                Intent intent = new Intent(mContext, ImagePreviewActivity.class);
                intent.putExtra(ImagePreviewActivity.IMAGE_INFO, imageInfo);
                // Opens the preview on the tapped image, using its current position.
                intent.putExtra(ImagePreviewActivity.CURRENT_ITEM, holder.getAdapterPosition());
                mContext.startActivity(intent);
            }
        });
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView ivPic;
        TextView tvAdd;
        TextView tvDelete;

        ImageHolder(View itemView) {
            super(itemView);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            tvAdd = (TextView) itemView.findViewById(R.id.tv_add);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
        }
    }

    /**
     * Callback for the add tile only; deletion and preview are handled inside the adapter.
     */
    public interface OnViewClickListener {
        void onAddViewClick(View v);
    }
}
