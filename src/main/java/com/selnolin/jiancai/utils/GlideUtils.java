/*
 * Every public loader asks load for a request, does nothing when it is null, and otherwise applies
 * its own option (no animation, black placeholder, error image or crossfade) before loading into
 * the ImageView.
 */
package com.selnolin.jiancai.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

/** Image loading over Glide; loads are skipped for a finishing/destroyed Activity (late network answers). */
public class GlideUtils {

    /**
     * Only Activity contexts are checked; Glide.with throws for a destroyed Activity, so null is
     * returned instead and every caller must test for it.
     */
    private static RequestBuilder<Drawable> load(Context context, String url) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return null;
            }
        }
        // Any other Context, such as the application context, always proceeds to load.
        return Glide.with(context).load(url);
    }

    public static void loadImageView(Context context, String url, ImageView imageView) {
        RequestBuilder<Drawable> request = load(context, url);
        if (request != null) {
            request.into(imageView);
        }
    }

    /** Avatars (often in a CircleImageView): no crossfade, which such views can't draw. */
    public static void loadImageViewUser(Context context, String url, ImageView imageView) {
        RequestBuilder<Drawable> request = load(context, url);
        if (request != null) {
            // dontAnimate drops every transition, including the default one.
            request.apply(new RequestOptions().dontAnimate()).into(imageView);
        }
    }

    /** Video covers: black while loading. */
    public static void loadImageViewBlack(Context context, String url, ImageView imageView) {
        RequestBuilder<Drawable> request = load(context, url);
        if (request != null) {
            // A plain black ColorDrawable stays in place until the image arrives.
            request.apply(new RequestOptions().placeholder(new ColorDrawable(Color.BLACK))).into(imageView);
        }
    }

    /** Shows errorResId when the url is empty or fails. */
    public static void loadImageViewError(Context context, String url, ImageView imageView, int errorResId) {
        RequestBuilder<Drawable> request = load(context, url);
        if (request != null) {
            // error covers a failed load and fallback a null url; both use errorResId.
            request.apply(new RequestOptions().error(errorResId).fallback(errorResId)).into(imageView);
        }
    }

    /** Fades the image in. */
    public static void loadImageViewTrans(Context context, String url, ImageView imageView) {
        RequestBuilder<Drawable> request = load(context, url);
        if (request != null) {
            // The crossfade fades the new image in over the placeholder or previous image.
            request.transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
        }
    }
}
