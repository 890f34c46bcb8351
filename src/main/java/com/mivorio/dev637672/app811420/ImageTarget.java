/*
 * Delivers Glide bitmaps to an ImageView that may have been reused for another path. The caller
 * sets the view's tag to the path before loading, and this target compares against that tag on
 * arrival.
 */
package com.mivorio.dev637672.app811420;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Puts a loaded bitmap into the view only while the view's tag still is the bitmap's path.
 */
public class ImageTarget extends SimpleTarget<Bitmap> {
    private final ImageView view;
    private final String path;

    public ImageTarget(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
        // A view recycled for another photo keeps its new image, and the late bitmap is dropped.
        if (path.equals(view.getTag())) {
            view.setImageBitmap(resource);
        }
    }
}
