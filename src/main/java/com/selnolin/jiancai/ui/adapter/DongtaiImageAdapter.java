/*
 * Shows a list of image URLs and, on a tap, opens ImagePreviewActivity over every URL in mList,
 * starting at the tapped index. The display size is read once in the constructor and used to place
 * every preview entry's origin at the centre of the screen, just below the status bar offset.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.ScreenUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DongtaiImageAdapter extends CommonAdapter<String> {

    private Context mContext;
    private List<String> mList = new ArrayList<>();

    /**
     * Default display size in pixels, captured once at construction and reused for every tap.
     */
    int width;
    int height;

    public DongtaiImageAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);

        WindowManager wm = (WindowManager) mContext.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
    }

    public void setData(List<String> datas) {
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, String bean, final int position) {
        ImageView iv_pic = holder.getView(R.id.iv_image);
        GlideUtils.loadImageView(mContext, bean, iv_pic);

        holder.setOnClickListener(R.id.iv_image, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                // Builds the preview from mList, not from the base adapter's list, so a list
                // passed to setData changes what the preview pages through.
                for (String url : mList) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(url);
                    info.setBigImageUrl(url);
                    // The preview origin is the screen centre, shifted up by the status bar
                    // height. For example, on 1080×1920 with a 72px status bar, x = 540 and y =
                    // 960 - 72 = 888.
                    info.imageViewX = width/2;
                    info.imageViewY = height/2 - ScreenUtil.getStatusHeight(mContext);
                    imageInfo.add(info);
                }

                Intent intent = new Intent(mContext, ImagePreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("IMAGE_INFO", imageInfo);
                // The adapter position is used as the index into IMAGE_INFO, so mList must hold
                // the same URLs, in the same order, as the rows on screen.
                bundle.putInt("CURRENT_ITEM", position);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

}
