/* Stand-in for NineGridView's NineGridViewClickAdapter (library not served): a click opens ImagePreviewActivity,
   or, with the 4-argument constructor and openPreview false, calls the given listener instead. */
package com.lzy.ninegrid.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.NineGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class NineGridViewClickAdapter extends NineGridViewAdapter {

    public interface OnViewClickListener {
        void nineClick();
    }

    private final boolean openPreview;
    private final OnViewClickListener listener;

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        this(context, imageInfo, true, null);
    }

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo, boolean openPreview, OnViewClickListener listener) {
        super(context, imageInfo);
        this.openPreview = openPreview;
        this.listener = listener;
    }

    @Override
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        if (!openPreview) {
            if (listener != null) {
                listener.nineClick();
            }
            return;
        }
        // Unlike the real adapter, this fills in no thumbnail position or size on the ImageInfo
        // entries before opening the preview.
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(ImagePreviewActivity.IMAGE_INFO, new ArrayList<>(imageInfo));
        intent.putExtra(ImagePreviewActivity.CURRENT_ITEM, index);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
