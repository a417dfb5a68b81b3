package com.mivorio.dev623845.app691618;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads asset images through Glide, keeps them in a memory cache and hands each one to its
 * request. One per app.
 */
public final class ImageLoader {
    private static ImageLoader instance;
    private final Context context;
    // Sized in bytes: an eighth of the heap.
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, BitmapDrawable value) {
            return value.getBitmap().getByteCount();
        }
    };

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static synchronized ImageLoader getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new ImageLoader(appContext);
        }
        return instance;
    }

    /**
     * Gives the cached drawable at once. Otherwise returns null, loads the asset and hands it to
     * the request when it is ready.
     */
    public BitmapDrawable getDrawable(final String assetPath, final ImageRequest request) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                    BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);
                    cache.put(assetPath, loaded);
                    request.setDrawable(loaded);
                }
            });
        }
        return drawable;
    }
}
