package com.meldemex.qpgdj.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtil {
    /** Loads the image at url into the view, scaled to fit inside it. */
    public static void loadImgCenterInside(Context context, ImageView imageView, String url) {
        // Glide.with ties the load to the context's lifecycle, so an activity context stops it
        // when the activity is destroyed.
        Glide.with(context).load(url).centerInside().into(imageView);
    }
}
