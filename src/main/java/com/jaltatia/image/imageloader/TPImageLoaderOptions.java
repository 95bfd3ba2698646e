/*
 * Mutable options for a load. Fields can be set directly or through setters that return this for
 * chaining. Defaults use both caches, no GIF mode, animation and no placeholders.
 */
package com.jaltatia.image.imageloader;

import android.graphics.drawable.Drawable;

import tracelog.MethodTrace;

public class TPImageLoaderOptions {
    public boolean memoryCache = true;
    public boolean diskCache = true;
    public boolean loadGif = false;
    public boolean noAnimation = false;
    public Drawable errPic = null;
    public Drawable loadingPic = null;

    /**
     * Set only by setIsOverride, and no setter turns it off again.
     */
    public boolean override;
    /**
     * Read only when override is true; otherwise both sizes stay at 0.
     */
    private int overrideWidth;
    private int overrideHeight;

    public TPImageLoaderOptions() {
        MethodTrace.enter(1139);
        MethodTrace.exit(1139);
    }

    public TPImageLoaderOptions setDiskCache(boolean cache) {
        diskCache = cache;
        return this;
    }

    public TPImageLoaderOptions setErrPic(Drawable err) {
        errPic = err;
        return this;
    }

    public TPImageLoaderOptions setGif(boolean needGif) {
        loadGif = needGif;
        return this;
    }

    /**
     * Turns on a fixed decode size, for example 200 by 100 pixels, in place of the view's size.
     */
    public TPImageLoaderOptions setIsOverride(int width, int height) {
        override = true;
        overrideWidth = width;
        overrideHeight = height;
        return this;
    }

    public TPImageLoaderOptions setLoadingPic(Drawable loading) {
        loadingPic = loading;
        return this;
    }

    public TPImageLoaderOptions setMemoryCache(boolean cache) {
        memoryCache = cache;
        return this;
    }

    public TPImageLoaderOptions setNoAnimation(boolean noAnim) {
        noAnimation = noAnim;
        return this;
    }

    public int getOverrideHeight() {
        return overrideHeight;
    }

    public int getOverrideWidth() {
        return overrideWidth;
    }
}
