/*
 * Turns each banner item, an image URL, into a new centre-cropped ImageView loaded through
 * GlideUtils; nothing is cached and the page has no click handling.
 */
package com.selnolin.jiancai.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ms.banner.holder.BannerViewHolder;
import com.selnolin.jiancai.utils.GlideUtils;

/**
 * 轮播图的一页: 一张图片
 */
public class CustomViewHolder implements BannerViewHolder<String> {

    @Override
    public View createView(Context context, int position, String data) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtils.loadImageView(context, data, imageView);
        return imageView;
    }
}
