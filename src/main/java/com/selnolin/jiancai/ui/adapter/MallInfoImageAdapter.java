/*
 * Shows product detail images one per row at full width, with the height following the picture,
 * and opens the preview screen on tap. Each click builds a preview list from the adapter's own
 * copy of the URLs, taken once in the constructor, and passes the tapped position so the preview
 * opens on that image.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情图片(整宽、按比例显示, 点击查看大图)
 */
public class MallInfoImageAdapter extends CommonAdapter<String> {

    private Context mContext;
    private List<String> mList = new ArrayList<>();

    public MallInfoImageAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    @Override
    protected void convert(ViewHolder holder, String url, final int position) {
        ImageView iv_image = holder.getView(R.id.iv_image);
        // Width MATCH_PARENT with height WRAP_CONTENT plus adjustViewBounds lets the ImageView
        // take the image's aspect ratio. For example, a 1000×500 image on a 1080-pixel-wide row
        // gets about 540 pixels of height.
        ViewGroup.LayoutParams params = iv_image.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        iv_image.setLayoutParams(params);
        iv_image.setAdjustViewBounds(true);
        iv_image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        GlideUtils.loadImageView(mContext, url, iv_image);

        holder.setOnClickListener(R.id.iv_image, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                for (String s : mList) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(s);
                    info.setBigImageUrl(s);
                    imageInfo.add(info);
                }
                Intent intent = new Intent(mContext, ImagePreviewActivity.class);
                Bundle bundle = new Bundle();
                // Each entry uses the same URL as thumbnail and big image, so the preview loads
                // the same picture for both. The list goes in under IMAGE_INFO and the tapped
                // index under CURRENT_ITEM.
                bundle.putSerializable("IMAGE_INFO", imageInfo);
                bundle.putInt("CURRENT_ITEM", position);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }
}
