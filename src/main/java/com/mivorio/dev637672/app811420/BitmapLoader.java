/*
 * Keeps one process-wide loader that hands out asset images as drawables. load() first looks in a
 * map of images Glide has delivered before. On a miss it asks Glide to decode the asset from its
 * android_asset URL and returns null. The listener then stores the bitmap in the map, and Glide
 * still hands it to the target. So the first call for a path fills the view through the target,
 * and later calls get the drawable back at once.
 */
package com.mivorio.dev637672.app811420;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads asset images with Glide and keeps each one that arrives for the next call.
 */
public final class BitmapLoader {
    private static BitmapLoader instance;

    private final Context context;
    /**
     * Entries are never removed here, so each image loaded stays held for the life of the process.
     */
    private final Map<String, BitmapDrawable> loaded = new HashMap<>();

    private BitmapLoader(Context context) {
        // The application context is kept so the single instance does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized BitmapLoader getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapLoader(context);
        }
        return instance;
    }

    /**
     * Returns the drawable at once when it is held already; else returns null and has Glide load
     * the asset into the target.
     */
    public BitmapDrawable load(final String assetPath, ImageTarget target) {
        BitmapDrawable drawable = loaded.get(assetPath);
        if (drawable != null) {
            return drawable;
        }
        Glide.with(context).load("file:///android_asset/" + assetPath).asBitmap()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide go on to its own failure handling for the
                        // target; nothing is stored, so a later call tries again.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                            boolean isFromMemoryCache, boolean isFirstResource) {
                        loaded.put(assetPath, new BitmapDrawable(context.getResources(), resource));
                        // Returning false lets Glide still deliver the bitmap to the target after
                        // it is stored.
                        return false;
                    }
                })
                .into(target);
        return null;
    }
}
