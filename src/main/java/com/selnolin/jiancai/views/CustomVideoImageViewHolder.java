/*
 * Builds each page of a banner. When a video URL is set, page 0 becomes a video player whose cover
 * is that page's image. Every other page is a centre-cropped image that opens the whole image list
 * in a full-screen preview at its own position. The holder keeps the most recent player so the
 * hosting screen can reach it through getPlayer.
 */
package com.selnolin.jiancai.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.ms.banner.holder.BannerViewHolder;
import com.selnolin.jiancai.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品/拼团详情的轮播: 有视频时第一页是视频(以第一张图为封面, 点击播放), 其余为图片(点击看大图)
 */
public class CustomVideoImageViewHolder implements BannerViewHolder<String> {

    private List<String> mImageList;
    private String mVideoUrl;
    private VideoView mPlayer;

    public CustomVideoImageViewHolder(List<String> imageList, String videoUrl) {
        mImageList = imageList;
        mVideoUrl = videoUrl;
    }

    public VideoView getPlayer() {
        return mPlayer;
    }

    @Override
    public View createView(final Context context, final int position, String data) {
        // The player is used only for position 0 with a non-empty video URL; with no video, page 0
        // is an ordinary image.
        if (position == 0 && !TextUtils.isEmpty(mVideoUrl)) {
            // If page 0 is created again, the previous player is released first, so the holder
            // keeps only one player.
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = new VideoView(context);
            StandardVideoController controller = new StandardVideoController(context);
            controller.setEnableOrientation(false);
            GlideUtils.loadImageViewBlack(context, data, controller.getThumb());
            mPlayer.setVideoController(controller);
            mPlayer.setUrl(mVideoUrl);
            return mPlayer;
        }

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtils.loadImageView(context, data, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                for (String url : mImageList) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(url);
                    info.setBigImageUrl(url);
                    imageInfo.add(info);
                }
                Intent intent = new Intent(context, ImagePreviewActivity.class);
                intent.putExtra(ImagePreviewActivity.IMAGE_INFO, imageInfo);
                // The preview opens at this page's position within mImageList, which assumes the
                // banner pages and mImageList are in the same order.
                intent.putExtra(ImagePreviewActivity.CURRENT_ITEM, position);
                context.startActivity(intent);
            }
        });
        return imageView;
    }
}
