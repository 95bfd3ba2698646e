/*
 * Encodes an ImageResourcePair by passing its one present resource to the matching encoder. The
 * encoder id combines both delegate encoders' ids and is built once on first use.
 */
package app.image.decode;

import android.graphics.Bitmap;

import gif.GifData;
import codec.ResourceEncoder;
import resource.Resource;

import java.io.OutputStream;

/**
 * An encoder that can encode either a Bitmap or GifData to a provided OutputStream based on the
 * type of the underlying resource.
 */
public class BitmapOrGifEncoder implements ResourceEncoder<ImageResourcePair> {
    public final ResourceEncoder<Bitmap> bitmapEncoder;
    public final ResourceEncoder<GifData> gifEncoder;
    /**
     * Cached combined id; null until getId first runs, then reused.
     */
    public String id;

    public BitmapOrGifEncoder(ResourceEncoder<Bitmap> bitmapEncoder,
                              ResourceEncoder<GifData> gifEncoder) {
        this.bitmapEncoder = bitmapEncoder;
        this.gifEncoder = gifEncoder;
    }

    @Override
    public boolean encode(Resource<ImageResourcePair> data, OutputStream os) {
        boolean result = false;
        ImageResourcePair pair = data.get();
        Resource<Bitmap> bitmapResource = pair.getBitmapResource();
        // ImageResourcePair's constructor requires exactly one non-null side, so a null bitmap
        // means the GIF side is present.
        if (bitmapResource != null) {
            result = bitmapEncoder.encode(bitmapResource, os);
        } else {
            result = gifEncoder.encode(pair.getGifResource(), os);
        }
        return result;
    }


    @Override
    public String getId() {
        if (id == null) {
            // Bitmap id first, then GIF id. For example, ids "b1" and "g1" give "b1g1".
            id = bitmapEncoder.getId() + gifEncoder.getId();
        }
        return id;
    }
}
