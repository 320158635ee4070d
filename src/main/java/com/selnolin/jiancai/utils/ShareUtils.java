/*
 * Builds and sends share requests to WeChat and QQ. Each WeChat method creates an IWXAPI for
 * Consts.WXAPP_ID and wraps a web page or an image in a WXMediaMessage with a 150 by 150
 * thumbnail. It then tags the message with a time-stamped transaction and sends it to the given
 * scene. The QQ methods pack their fields into a Bundle and post the shareToQQ or shareToQzone
 * call onto the main handler. Both QQ paths report to the single static qqShareListener, which
 * only gets results if the hosting activity passes its onActivityResult data to shareListener.
 */
package com.selnolin.jiancai.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.application.MyApp;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.common.Consts;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ShareUtils {

    /**
     * 微信分享链接
     *
     * @param context     上下文
     * @param webpageUrl  链接
     * @param title       分享标题
     * @param description 分享内容
     * @param scene       WXSceneSession为分享给微信好友
     *                    WXSceneTimeline为分享到朋友圈
     */
    public static void wxShareUrl(Context context, String webpageUrl, String title, String description, int scene) {

        // A fresh API object is created on every call; nothing is cached between shares.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, Consts.WXAPP_ID);

        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = webpageUrl;

        WXMediaMessage mediaMessage = new WXMediaMessage(wxWebpageObject);

        mediaMessage.title = title;
        mediaMessage.description = description;

        // The logo is decoded at full size and stretched to exactly 150 by 150, ignoring its
        // aspect ratio. The full-size bitmap is then recycled at once because only the thumbnail
        // is kept.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);

        bmp.recycle();
        mediaMessage.thumbData = PicUtils.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Produces a tag such as "webpage1234" when the clock reads 1234 ms.
        req.transaction = buildTransaction("webpage");
        req.message = mediaMessage;
        req.scene = scene;
        iwxapi.sendReq(req);

    }

    /**
     * 微信分享图片
     */
    public static void sharePicture(Context context, Bitmap bitmap, int scene) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, Consts.WXAPP_ID);
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // The caller's bitmap is recycled right after scaling, so the caller must not draw or
        // reuse it once this method returns.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        bitmap.recycle();
        msg.thumbData = bmpToByteArray(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = scene;
        iwxapi.sendReq(req);
    }

    /**
     * The path must name a file BitmapFactory can decode. Otherwise decodeFile returns null and
     * the scaling step throws a NullPointerException.
     */
    public static void sharePicture(Context context, String path, int scene) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, Consts.WXAPP_ID);
        Bitmap bmp = BitmapFactory.decodeFile(path);
        WXImageObject imageObject = new WXImageObject(bmp);
        imageObject.setImagePath(path);
        imageObject.imagePath = path;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        Bitmap thumb = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();
        msg.thumbData = bmpToByteArray(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = scene;
        iwxapi.sendReq(req);
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. The output grows with the pixel
     * count, and the bitmap is left unrecycled for the caller.
     */
    public static byte[] bmpToByteArray(Bitmap bmp) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] bytes = byteArrayOutputStream.toByteArray();
        return bytes;
    }

    public static String buildTransaction(final String type) {
        // The current millisecond time is appended to the type, so "img" at 1234 ms gives
        // "img1234", and a null type gives just "1234". Two calls in the same millisecond produce
        // the same value.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * QQ分享链接
     *
     * @param mTencent
     * @param context
     * @param title       标题
     * @param targetUrl   分享跳转地址
     * @param summary     分享内容
     * @param imageUrl    分享图片地址
     */
    public static void qqShareUrl(final Tencent mTencent, final Activity context, String title, String targetUrl, String summary , String imageUrl) {
        // The Bundle is final so the posted Runnable can read it after this method returns.
        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", targetUrl);
        params.putString("summary", summary);
        params.putString("appName", context.getString(R.string.app_name));
        params.putInt("req_type", 1);
        params.putInt("cflag", 0);
        params.putString("imageUrl", imageUrl);

        // The SDK call is posted to the main thread, so callers may invoke this from any thread. A
        // null Tencent makes the share silently do nothing.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mTencent != null) {
                    mTencent.shareToQQ(context, params, qqShareListener);
                }
            }
        });
    }

    public static void qqzonedata(final  Tencent mTencent, final Activity context, String title, String targetUrl, String summary, String imageUrl) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl",
                targetUrl);
        params.putString("appName", context.getString(R.string.app_name));
        // The Qzone path takes images as a list, so the single URL is wrapped in a one-element
        // list. A null imageUrl becomes a list holding one null.
        ArrayList<String> als = new ArrayList<String>();
        als.add(imageUrl);
        params.putStringArrayList("imageUrl", als);
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mTencent != null) {
                    mTencent.shareToQzone(context, params, qqShareListener);
                }
            }
        });
    }


    /**
     * Must be called from the sharing activity's onActivityResult. Without it, qqShareListener
     * never hears the outcome of either QQ share.
     */
    public static void shareListener(int requestCode,int resultCode,@Nullable Intent data){
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
    }
    /**
     * One static listener is shared by every QQ share, so it cannot tell which share a callback
     * belongs to.
     */
    public static IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object response) {
            // On success it broadcasts an Event carrying code 15 through EventBusUtil; a cancel
            // produces no event at all.
            EventBusUtil.sendEvent(new Event<>(15));
        }

        @Override
        public void onError(UiError e) {
            // Appending "" turns a null errorMessage into the text "null". The application context
            // is used, so the toast does not depend on the sharing activity still being alive.
            Toast.makeText(MyApp.getInstance(), e.errorMessage + "", Toast.LENGTH_SHORT).show();
        }
    };

}
