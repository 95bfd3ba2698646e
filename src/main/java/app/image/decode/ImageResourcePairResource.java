/*
 * Adapts an ImageResourcePair to the Resource interface, passing size and recycling through to the
 * one resource the pair holds.
 */
package app.image.decode;

import android.graphics.Bitmap;

import gif.GifData;
import resource.Resource;

/**
 * A Resource wrapping an ImageResourcePair
 */
public class ImageResourcePairResource implements Resource<ImageResourcePair> {

    public final ImageResourcePair data;

    public ImageResourcePairResource(ImageResourcePair data) {
        // Null is rejected up front so that get, getSize and recycle never see a null pair.
        if (data == null) {
            throw new NullPointerException("Data must not be null");
        }
        this.data = data;
    }

    @Override
    public ImageResourcePair get() {
        return data;
    }

    @Override
    public int getSize() {
        return data.getSize();
    }

    @Override
    public void recycle() {
        // Both sides are checked, but the pair's rule leaves only one non-null, so exactly one
        // resource is recycled.
        Resource<Bitmap> bitmapResource = data.getBitmapResource();
        if (bitmapResource != null) {
            bitmapResource.recycle();
        }

        Resource<GifData> gifResource = data.getGifResource();
        if (gifResource != null) {
            gifResource.recycle();
        }
    }
}
