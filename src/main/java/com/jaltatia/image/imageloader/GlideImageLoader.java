/*
 * Loads images into ImageViews through Glide 3 and builds animated GIFs from decoded frames. Each
 * public load method picks a RequestManager from its Context, Activity or Fragment. With null
 * options it starts a plain request; otherwise it hands off to a loadImg overload or to
 * loadWithListener, and both end in applyOptionsAndLoad, where the options are applied and into
 * starts the load. For loadDefinedImg, paths are read through a TPGlideImageLoader wrapping the
 * caller's TPImageSourceInterface. TPRequestListener passes Glide's result callbacks on to a
 * TPImageLoaderListener, and the class keeps no state of its own.
 */
package com.jaltatia.image.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.jaltatia.log.TPLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.gifencoder.AnimatedGifEncoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import tracelog.MethodTrace;


public class GlideImageLoader implements TPImageLoaderInterface {
    private static final String TAG = "GlideImageLoader";

    /**
     * Applies each option that is set and then calls into, which starts the request for this view.
     * It has to be the last step, because changes made to a builder after into do not reach the
     * load already started.
     */
    private void applyOptionsAndLoad(GenericRequestBuilder requestBuilder, ImageView imageView, TPImageLoaderOptions options) {
        MethodTrace.enter(970);
        // The GIF conversion is made only on a builder that supports it; one already converted by
        // the caller is left as it is.
        if (options.loadGif && requestBuilder instanceof DrawableTypeRequest) {
            requestBuilder = ((DrawableTypeRequest) requestBuilder).asGif();
        }
        if (options.errPic != null) {
            // The error drawable is shown if the load fails, and the placeholder is shown while it
            // runs.
            requestBuilder = requestBuilder.error(options.errPic);
        }
        if (options.loadingPic != null) {
            requestBuilder = requestBuilder.placeholder(options.loadingPic);
        }
        if (options.noAnimation) {
            requestBuilder = requestBuilder.dontAnimate();
        }
        if (options.override) {
            // Fixes the decoded size to the given width and height instead of the view's measured
            // size.
            requestBuilder.override(options.getOverrideWidth(), options.getOverrideHeight());
        }
        // The option flags are inverted for Glide: memoryCache true gives skipMemoryCache(false).
        // diskCache true stores only the transformed result on disk, not the source, and diskCache
        // false stores nothing there.
        requestBuilder.skipMemoryCache(!options.memoryCache).diskCacheStrategy(options.diskCache ? DiskCacheStrategy.RESULT : DiskCacheStrategy.NONE).into(imageView);
        MethodTrace.exit(970);
    }

    /**
     * Builds a request that reports its outcome to the caller's listener, then finishes it through
     * applyOptionsAndLoad.
     */
    private void loadWithListener(RequestManager requestManager, String url, TPImageLoaderListener listener, ImageView imageView, TPImageLoaderOptions options) {
        MethodTrace.enter(963);
        // The GIF conversion, when asked for, is made first because it starts a new request; the
        // listener is then attached before the other options, so it sees both failure and success
        // of the load started in applyOptionsAndLoad.
        GenericRequestBuilder requestBuilder = requestManager.load(url);
        if (options.loadGif) {
            // The cast holds because load(String) on a RequestManager returns a
            // DrawableTypeRequest.
            requestBuilder = ((DrawableTypeRequest) requestBuilder).asGif();
        }
        requestBuilder = requestBuilder.listener(new TPRequestListener(listener));
        applyOptionsAndLoad(requestBuilder, imageView, options);
        MethodTrace.exit(963);
    }

    /**
     * Loads a drawable resource by id, boxed so that Glide treats the model as a resource id.
     */
    public void loadImg(RequestManager requestManager, int drawableId, ImageView imageView, TPImageLoaderOptions options) {
        MethodTrace.enter(1049);
        GenericRequestBuilder requestBuilder = requestManager.load(Integer.valueOf(drawableId));
        applyOptionsAndLoad(requestBuilder, imageView, options);
        MethodTrace.exit(1049);
    }

    public void loadImg(RequestManager requestManager, String path, ImageView imageView, TPImageLoaderOptions options) {
        MethodTrace.enter(1043);
        GenericRequestBuilder requestBuilder = requestManager.load(path);
        applyOptionsAndLoad(requestBuilder, imageView, options);
        MethodTrace.exit(1043);
    }

    public void loadImg(RequestManager requestManager, String path, ImageView imageView, TPImageSourceInterface dataSource, TPImageLoaderOptions options) {
        MethodTrace.enter(1040);
        // using replaces Glide's own loaders for this request, so the path is resolved by
        // TPGlideFetcher rather than as a URL or file.
        GenericRequestBuilder requestBuilder = requestManager.using(new TPGlideImageLoader(dataSource)).load(path);
        applyOptionsAndLoad(requestBuilder, imageView, options);
        MethodTrace.exit(1040);
    }

    @Override
    public void loadImgWithListener(Context context, String url, ImageView imageView, TPImageLoaderListener listener, TPImageLoaderOptions options) {
        MethodTrace.enter(1010);
        // With null options there is no placeholder, no error drawable and default caching, but
        // the listener is still attached.
        if (options == null) {
            Glide.with(context).load(url).listener(new TPRequestListener(listener)).into(imageView);
        } else {
            loadWithListener(Glide.with(context), url, listener, imageView, options);
        }
        MethodTrace.exit(1010);
    }

    @Override
    public void loadImgWithListener(Activity activity, String url, ImageView imageView, TPImageLoaderListener listener, TPImageLoaderOptions options) {
        MethodTrace.enter(1015);
        if (options == null) {
            Glide.with(activity).load(url).listener(new TPRequestListener(listener)).into(imageView);
        } else {
            loadWithListener(Glide.with(activity), url, listener, imageView, options);
        }
        MethodTrace.exit(1015);
    }

    @Override
    public void loadImgWithListener(Fragment fragment, String url, ImageView imageView, TPImageLoaderListener listener, TPImageLoaderOptions options) {
        MethodTrace.enter(1019);
        if (options == null) {
            Glide.with(fragment).load(url).listener(new TPRequestListener(listener)).into(imageView);
        } else {
            loadWithListener(Glide.with(fragment), url, listener, imageView, options);
        }
        MethodTrace.exit(1019);
    }

    /**
     * Blocks the calling thread until Glide has the image in its disk cache, and returns that
     * cached file.
     */
    @Override
    public File downloadImg(Context context, String url) {
        MethodTrace.enter(1055);
        File file;
        try {
            // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the image is kept at its
            // source size.
            file = (File) Glide.with(context).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        } catch (ExecutionException | InterruptedException e) {
            TPLog.e(TAG, e.toString());
            MethodTrace.exit(1055);
            return null;
        }
        MethodTrace.exit(1055);
        return file;
    }

    @Override
    public void loadImg(Context context, String url, ImageView imageView, TPImageLoaderOptions options) {
        MethodTrace.enter(977);
        // A null options object gives Glide's defaults for caching and animation.
        if (options == null) {
            Glide.with(context).load(url).into(imageView);
        } else {
            loadImg(Glide.with(context), url, imageView, options);
        }
        MethodTrace.exit(977);
    }

    @Override
    public void loadImg(Context context, int drawableId, ImageView imageView, TPImageLoaderOptions options) {
        MethodTrace.enter(984);
        if (options == null) {
            Glide.with(context).load(drawableId).into(imageView);
        } else {
            loadImg(Glide.with(context), drawableId, imageView, options);
        }
        MethodTrace.exit(984);
    }

    @Override
    public void loadImg(Activity activity, String path, ImageView imageView, TPImageLoaderOptions options) {
        MethodTrace.enter(988);
        if (options == null) {
            Glide.with(activity).load(path).into(imageView);
        } else {
            loadImg(Glide.with(activity), path, imageView, options);
        }
        MethodTrace.exit(988);
    }

    @Override
    public void loadImg(Fragment fragment, String path, ImageView imageView, TPImageLoaderOptions options) {
        MethodTrace.enter(991);
        if (options == null) {
            Glide.with(fragment).load(path).into(imageView);
        } else {
            loadImg(Glide.with(fragment), path, imageView, options);
        }
        MethodTrace.exit(991);
    }

    @Override
    public void loadDefinedImg(Context context, String path, ImageView imageView, TPImageSourceInterface dataSource, TPImageLoaderOptions options) {
        MethodTrace.enter(998);
        if (options == null) {
            Glide.with(context).using(new TPGlideImageLoader(dataSource)).load(path).into(imageView);
        } else {
            loadImg(Glide.with(context), path, imageView, dataSource, options);
        }
        MethodTrace.exit(998);
    }

    @Override
    public void loadDefinedImg(Fragment fragment, String path, ImageView imageView, TPImageSourceInterface dataSource, TPImageLoaderOptions options) {
        MethodTrace.enter(1004);
        if (options == null) {
            Glide.with(fragment).using(new TPGlideImageLoader(dataSource)).load(path).into(imageView);
        } else {
            loadImg(Glide.with(fragment), path, imageView, dataSource, options);
        }
        MethodTrace.exit(1004);
    }

    @Override
    public void loadDefinedImg(Activity activity, String path, ImageView imageView, TPImageSourceInterface dataSource, TPImageLoaderOptions options) {
        MethodTrace.enter(1006);
        if (options == null) {
            Glide.with(activity).using(new TPGlideImageLoader(dataSource)).load(path).into(imageView);
        } else {
            loadImg(Glide.with(activity), path, imageView, dataSource, options);
        }
        MethodTrace.exit(1006);
    }

    /**
     * Cancels any pending load for this view and releases the resource it holds.
     */
    @Override
    public void clearImg(ImageView imageView) {
        MethodTrace.enter(1056);
        Glide.clear(imageView);
        MethodTrace.exit(1056);
    }

    /**
     * Encodes the byte arrays, in list order, as frames of one animated GIF held in memory.
     */
    @Override
    public ByteArrayOutputStream generateGif(List<byte[]> byteList, int interval) {
        MethodTrace.enter(1026);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        AnimatedGifEncoder gifEncoder = new AnimatedGifEncoder();
        gifEncoder.start(outputStream);
        // A repeat count of 0 makes the GIF loop without end.
        gifEncoder.setRepeat(0);
        // The same delay in milliseconds applies to every frame; for example, 100 gives ten frames
        // per second.
        gifEncoder.setDelay(interval);
        // A null or empty list adds no frames, but the encoder is still started and finished.
        if (byteList != null && !byteList.isEmpty()) {
            for (int i = 0; i < byteList.size(); i++) {
                // Each array is decoded at full size as a complete image file.
                gifEncoder.addFrame(BitmapFactory.decodeByteArray(byteList.get(i), 0, byteList.get(i).length));
            }
        }
        gifEncoder.finish();
        MethodTrace.exit(1026);
        return outputStream;
    }

    /**
     * Works like generateGif but reads each frame from a file path, decoded at reduced size.
     */
    @Override
    public ByteArrayOutputStream generateGifByPath(List<String> pathList, int interval, int scale) {
        MethodTrace.enter(1036);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        AnimatedGifEncoder gifEncoder = new AnimatedGifEncoder();
        gifEncoder.start(outputStream);
        gifEncoder.setRepeat(0);
        gifEncoder.setDelay(interval);
        if (pathList != null && !pathList.isEmpty()) {
            for (int i = 0; i < pathList.size(); i++) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize shrinks each side by the scale factor; for example, a scale of 4
                // decodes a 4000x3000 file as 1000x750.
                options.inSampleSize = scale;
                gifEncoder.addFrame(BitmapFactory.decodeFile(pathList.get(i), options));
            }
        }
        gifEncoder.finish();
        MethodTrace.exit(1036);
        return outputStream;
    }

    /**
     * Adapts Glide's request callbacks to a TPImageLoaderListener.
     */
    public static class TPRequestListener implements RequestListener<String, GlideDrawable> {
        private final TPImageLoaderListener listener;
        public TPRequestListener(TPImageLoaderListener listener) {
            MethodTrace.enter(936);
            this.listener = listener;
            MethodTrace.exit(936);
        }

        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            MethodTrace.enter(939);
            listener.onLoadFail();
            MethodTrace.exit(939);
            // Returning false lets Glide continue as usual, so the error drawable is still set on
            // the target.
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromCache, boolean isFirstResource) {
            MethodTrace.enter(942);
            listener.onLoadSuccess(resource);
            MethodTrace.exit(942);
            // Returning false lets Glide set the loaded drawable on the view after the listener
            // has been told.
            return false;
        }
    }
}
