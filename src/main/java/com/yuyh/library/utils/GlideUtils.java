/*
 * Static shortcuts that start a Glide request tied to the given Context and load a URL or drawable
 * resource into an ImageView.
 */
package com.yuyh.library.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadLocalImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        // Uses Glide's built-in circle-crop option rather than GlideCircleTransform.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * A user's head picture, cut to a circle.
     */
    public static void loadHeadCircularImage(Context context, String url, ImageView imageView) {
        // Makes the same request as loadCircleImage.
        loadCircleImage(context, url, imageView);
    }
}
