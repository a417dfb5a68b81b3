package com.mivorio.dev623845.app691618;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * A view waiting for an image. The view's tag holds the path it waits for; a recycled view that
 * waits for another path by then keeps its image.
 */
public final class ImageRequest {
    private final ImageView imageView;
    private final String path;

    public ImageRequest(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    public void setDrawable(BitmapDrawable drawable) {
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
