/*
 * Value holder for a decode result that is exactly one of a Bitmap resource or a GIF resource,
 * with that rule enforced at construction.
 */
package app.image.decode;

import android.graphics.Bitmap;

import gif.GifData;
import resource.Resource;

/**
 * Contains a reference to a bitmap or gif resource. One of the 2 fields will always be null.
 */
public class ImageResourcePair {

    public final Resource<Bitmap> bitmapResource;
    public final Resource<GifData> gifResource;

    public ImageResourcePair(Resource<Bitmap> bitmapResource, Resource<GifData> gifResource) {
        // Both set and neither set are rejected, so every instance has exactly one non-null
        // resource. getSize and the encoders built on this type rely on that.
        if (bitmapResource != null && gifResource != null) {
            throw new IllegalArgumentException("Can only contain either a bitmap resource or a gif"
                    + " resource, not both");
        } else if (bitmapResource == null && gifResource == null) {
            throw new IllegalArgumentException("Must contain either a bitmap resource or a gif"
                    + " resource");
        }
        this.bitmapResource = bitmapResource;
        this.gifResource = gifResource;
    }

    public Resource<Bitmap> getBitmapResource() {
        return bitmapResource;
    }

    public Resource<GifData> getGifResource() {
        return gifResource;
    }

    /**
     * Reports the size of whichever resource is present; the constructor rule makes this single
     * null check sufficient.
     */
    public int getSize() {
        return bitmapResource != null ? bitmapResource.getSize() : gifResource.getSize();
    }
}
