/*
 * Gives one shared entry point for image loading. getInstance builds a single instance around a
 * GlideImageLoader, and every interface method forwards its arguments unchanged to that delegate.
 * Each load variant first returns without doing anything when the ImageView is null. clearImg,
 * downloadImg and the two GIF builders forward with no check and return the delegate's result. The
 * nested Scheme enum classifies URI strings by their scheme prefix and can add or strip that
 * prefix.
 */
package com.jaltatia.image.imageloader;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.Locale;

public class TPImageLoaderUtil implements TPImageLoaderInterface {
    /**
     * Set by the private constructor that getInstance uses; every call on this class goes through
     * it.
     */
    private TPImageLoaderInterface delegate;

    public static final String FILE_PATH_SUFFIX_JPG = ".jpg";
    public static final String FILE_PATH_SUFFIX_JPEG = ".jpeg";
    public static final String FILE_PATH_SUFFIX_PNG = ".png";
    public static final String FILE_PATH_SUFFIX_IDXJPG = ".idxjpg";
    public static final String FILE_PATH_SUFFIX_JPG_MEDIA = ".jpg.media";


    /**
     * Each constant's prefix is its name followed by "://", so UNKNOWN's prefix is just "://".
     */
    public enum Scheme {
        /**
         * http://
         */
        HTTP("http"), HTTPS("https"),/**
         * file://
         */
        FILE("file"),/**
         * content://
         */
        CONTENT("content"),/**
         * assets://
         */
        ASSETS("assets"),/**
         * drawable://
         */
        DRAWABLE("drawable"),/**
         * Unknown scheme.
         */
        UNKNOWN("");

        private final String schemeName;
        private final String schemePrefix;

        private Scheme(String scheme) {
            schemeName = scheme;
            schemePrefix = scheme + "://";
        }

        private boolean hasPrefix(String uri) {
            return uri.toLowerCase(Locale.US).startsWith(schemePrefix);
        }

        /**
         * Defines scheme of incoming URI.
         * <br/>
         * Returns defined scheme or {@linkplain #UNKNOWN} if URI can
         * not be handled
         */
        public static Scheme ofUri(String uri) {
            // A null uri yields UNKNOWN here, while crop on null throws NullPointerException from
            // its hasPrefix call.
            if (uri != null) {
                for (Scheme s : values()) {
                    if (s.hasPrefix(uri)) {
                        return s;
                    }
                }
                return UNKNOWN;
            } else {
                return UNKNOWN;
            }
        }

        /**
         * Returns URI without scheme
         * <p>
         * :
         * "folder/image.png" for input "file://folder/image.png"
         * Throws IllegalArgumentException if the URI doesn't have this scheme
         */
        public String crop(String uri) {
            if (!hasPrefix(uri)) {
                throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, schemeName));
            }
            return uri.substring(schemePrefix.length());
        }

        /**
         * Returns URI with scheme
         * "file://folder/image.png" for input "folder/image.png"
         */
        public String wrap(String uri) {
            return schemePrefix + uri;
        }
    }


    private static TPImageLoaderUtil instance;

    public static TPImageLoaderUtil getInstance() {
        // Built on the first call and reused afterward; the static field keeps the instance and
        // its delegate for the rest of the process.
        if (instance == null) {
            TPImageLoaderInterface delegate = new GlideImageLoader();
            instance = new TPImageLoaderUtil(delegate);
        }
        return instance;
    }

    private TPImageLoaderUtil() {
    }

    private TPImageLoaderUtil(TPImageLoaderInterface loader) {
        delegate = loader;
    }


    @Override
    public void loadImg(Context context, String url, ImageView imageView, TPImageLoaderOptions options) {
        // This null-view early return appears in every load variant, so such calls are dropped
        // without reaching the delegate and no listener is passed on.
        if (imageView == null) {
            return;
        }
        delegate.loadImg(context, url, imageView, options);
    }

    @Override
    public void loadImgWithListener(Context context, String url, ImageView imageView, TPImageLoaderListener defineListener, TPImageLoaderOptions options) {
        if (imageView == null) {
            return;
        }
        delegate.loadImgWithListener(context, url, imageView, defineListener, options);
    }

    @Override
    public void loadImg(Context context, int resourceId, ImageView imageView, TPImageLoaderOptions options) {
        if (imageView == null) {
            return;
        }
        delegate.loadImg(context, resourceId, imageView, options);
    }

    @Override
    public void loadImg(Activity activity, String url, ImageView imageView, TPImageLoaderOptions options) {
        if (imageView == null) {
            return;
        }
        delegate.loadImg(activity, url, imageView, options);
    }

    @Override
    public void loadImgWithListener(Activity activity, String url, ImageView imageView, TPImageLoaderListener defineListener, TPImageLoaderOptions options) {
        if (imageView == null) {
            return;
        }
        delegate.loadImgWithListener(activity, url, imageView, defineListener, options);
    }

    @Override
    public void loadImg(Fragment fragment, String url, ImageView imageView, TPImageLoaderOptions options) {
        if (imageView == null) {
            return;
        }
        delegate.loadImg(fragment, url, imageView, options);
    }

    @Override
    public void loadImgWithListener(Fragment fragment, String url, ImageView imageView, TPImageLoaderListener defineListener, TPImageLoaderOptions options) {
        if (imageView == null) {
            return;
        }
        delegate.loadImgWithListener(fragment, url, imageView, defineListener, options);
    }

    @Override
    public void loadDefinedImg(Context context, String key, ImageView imageView, TPImageSourceInterface defineSource, TPImageLoaderOptions options) {
        if (imageView == null) {
            return;
        }
        delegate.loadDefinedImg(context, key, imageView, defineSource, options);
    }

    @Override
    public void loadDefinedImg(Activity activity, String key, ImageView imageView, TPImageSourceInterface defineSource, TPImageLoaderOptions options) {
        if (imageView == null) {
            return;
        }
        delegate.loadDefinedImg(activity, key, imageView, defineSource, options);
    }

    @Override
    public void loadDefinedImg(Fragment fragment, String key, ImageView imageView, TPImageSourceInterface defineSource, TPImageLoaderOptions options) {
        if (imageView == null) {
            return;
        }
        delegate.loadDefinedImg(fragment, key, imageView, defineSource, options);
    }

    @Override
    public void clearImg(ImageView imageView) {
        // Unlike the load methods, this and the methods below forward without a null check, so
        // handling of null arguments is left to the delegate.
        delegate.clearImg(imageView);
    }

    @Override
    public File downloadImg(Context context, String url) {
        return delegate.downloadImg(context, url);
    }

    @Override
    public ByteArrayOutputStream generateGif(List<byte[]> pictureDataList, int size) {
        // Returns whatever stream the delegate builds; this class adds no processing.
        return delegate.generateGif(pictureDataList, size);
    }

    @Override
    public ByteArrayOutputStream generateGifByPath(List<String> picFilePahList, int width, int height) {
        return delegate.generateGifByPath(picFilePahList, width, height);
    }

}
