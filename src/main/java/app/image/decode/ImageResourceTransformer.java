/*
 * Applies a size transformation to an ImageResourcePair by transforming whichever side is present.
 * The result is rewrapped only when the transformation returned a different resource. The
 * constructor that takes a BitmapPool builds the GIF transformation from the bitmap transformation
 * and that pool, so both kinds of image go through the same bitmap transformation.
 */
package app.image.decode;

import android.graphics.Bitmap;

import gif.GifData;
import gif.GifDataTransformation;
import resource.Resource;
import codec.ResourceTransformation;
import bitmappool.BitmapPool;

/**
 * An ResourceTransformation that wraps Bitmap and GifData ResourceTransformations and applies the
 * appropriate transformation based on the type of the wrapped resource.
 */
public class ImageResourceTransformer implements ResourceTransformation<ImageResourcePair> {
    public final ResourceTransformation<Bitmap> bitmapTransformation;
    public final ResourceTransformation<GifData> gifTransformation;

    public ImageResourceTransformer(BitmapPool bitmapPool,
                                    ResourceTransformation<Bitmap> bitmapTransformation) {
        this(bitmapTransformation, new GifDataTransformation(bitmapTransformation, bitmapPool));
    }

    public ImageResourceTransformer(ResourceTransformation<Bitmap> bitmapTransformation,
                                    ResourceTransformation<GifData> gifTransformation) {
        this.bitmapTransformation = bitmapTransformation;
        this.gifTransformation = gifTransformation;
    }

    @Override
    public Resource<ImageResourcePair> transform(Resource<ImageResourcePair> resource,
                                                 int outWidth, int outHeight) {
        ImageResourcePair pair = resource.get();
        Resource<Bitmap> bitmapResource = resource.get().getBitmapResource();
        Resource<GifData> gifResource = resource.get().getGifResource();

        // If the transformation for the present side is null, neither branch runs and the input
        // resource is returned unchanged.
        if (bitmapResource != null && bitmapTransformation != null) {
            Resource<Bitmap> transformedBitmapResource =
                    bitmapTransformation.transform(bitmapResource, outWidth, outHeight);
            // An equal result keeps the original wrapper. Otherwise a new pair and wrapper are
            // built, and the side copied from the input is null by the pair's rule. A null
            // transformed result would leave both sides null and make the pair constructor throw
            // an IllegalArgumentException.
            if (!bitmapResource.equals(transformedBitmapResource)) {
                pair = new ImageResourcePair(transformedBitmapResource, resource.get().getGifResource());
                resource = new ImageResourcePairResource(pair);
            }
        } else if (gifResource != null && gifTransformation != null) {
            Resource<GifData> transformedGifResource =
                    gifTransformation.transform(gifResource, outWidth, outHeight);
            if (!gifResource.equals(transformedGifResource)) {
                pair = new ImageResourcePair(resource.get().getBitmapResource(), transformedGifResource);
                resource = new ImageResourcePairResource(pair);
            }
        }

        return resource;
    }

    @Override
    public String getId() {
        // The id comes from the bitmap transformation alone. With the BitmapPool constructor, the
        // GIF transformation is itself derived from that bitmap transformation.
        return bitmapTransformation.getId();
    }
}
