package com.jaltatia.image.imageloader;

import android.graphics.drawable.Drawable;

/**
 * Receives the result of a listener load: the drawable, or failure.
 */
public interface TPImageLoaderListener {
    void onLoadSuccess(Drawable drawable);
    void onLoadFail();
}
