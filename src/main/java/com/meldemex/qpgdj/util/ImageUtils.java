package com.meldemex.qpgdj.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageUtils {
    /** Loads url as a round image; the placeholder shows while loading and when url is empty or fails. */
    public static void setCircleImage(Context context, ImageView imageView, String url, int placeholder) {
        // One drawable serves as placeholder and error image, so a failed or empty url looks the
        // same as one still loading.
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }
}
