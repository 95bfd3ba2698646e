/*
 * Image operations offered to the app: loading into a view from a Context, Activity or Fragment,
 * with or without a listener or custom source; blocking download to a file; clearing a view; and
 * GIF building. In GlideImageLoader, null options means a plain request with defaults.
 */
package com.jaltatia.image.imageloader;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

public interface TPImageLoaderInterface {
    /**
     * Reports the load's success or failure to the listener; the Activity and Fragment versions
     * tie the request to that lifecycle.
     */
    void loadImgWithListener(Context context, String url, ImageView imageView, TPImageLoaderListener listener, TPImageLoaderOptions options);

    void loadImgWithListener(Activity activity, String url, ImageView imageView, TPImageLoaderListener listener, TPImageLoaderOptions options);

    void loadImgWithListener(Fragment fragment, String url, ImageView imageView, TPImageLoaderListener listener, TPImageLoaderOptions options);

    void loadImg(Context context, String path, ImageView imageView, TPImageLoaderOptions options);

    void loadImg(Context context, int drawableId, ImageView imageView, TPImageLoaderOptions options);

    void loadImg(Activity activity, String path, ImageView imageView, TPImageLoaderOptions options);

    void loadImg(Fragment fragment, String path, ImageView imageView, TPImageLoaderOptions options);

    /**
     * Reads the path through the given source instead of Glide's own loaders.
     */
    void loadDefinedImg(Context context, String path, ImageView imageView, TPImageSourceInterface dataSource, TPImageLoaderOptions options);

    void loadDefinedImg(Activity activity, String path, ImageView imageView, TPImageSourceInterface dataSource, TPImageLoaderOptions options);

    void loadDefinedImg(Fragment fragment, String path, ImageView imageView, TPImageSourceInterface dataSource, TPImageLoaderOptions options);

    /**
     * Returns the downloaded file, or null if the download fails.
     */
    File downloadImg(Context context, String path);

    void clearImg(ImageView imageView);

    /**
     * Builds a looping GIF from encoded image bytes, with ms as the per-frame delay.
     */
    ByteArrayOutputStream generateGif(List<byte[]> byteList, int ms);

    /**
     * Same as generateGif, with frames read from files and shrunk by scale.
     */
    ByteArrayOutputStream generateGifByPath(List<String> path, int interval, int scale);
}
