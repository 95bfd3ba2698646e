/*
 * Assembles the decoders and encoders for images that may be either a Bitmap or a GIF by combining
 * a bitmap registry and a GIF registry. One StreamImageDecoder, built from both registries' stream
 * decoders and the bitmap pool, serves the stream path directly. The same decoder also serves the
 * file path, where StreamWrapperDecoder turns each InputStream into an ImageSource and
 * ModelCacheDecoder wraps that. Encoding goes through a BitmapOrGifEncoder over both registries'
 * encoders.
 */
package app.image.decode;

import android.graphics.Bitmap;

import filecache.ModelCacheDecoder;
import gif.GifData;
import provider.ModelLoaderRegistry;
import codec.ResourceDecoder;
import codec.ResourceEncoder;
import codec.SourceEncoder;
import bitmappool.BitmapPool;
import source.ImageSource;

import java.io.File;
import java.io.InputStream;

public class ImageDecoderRegistry implements ModelLoaderRegistry<ImageSource, ImageResourcePair> {
    public final ResourceDecoder<ImageSource, ImageResourcePair> streamDecoder;
    public final ResourceDecoder<File, ImageResourcePair> fileDecoder;
    public final SourceEncoder<ImageSource> sourceEncoder;
    public final ResourceEncoder<ImageResourcePair> encoder;

    public ImageDecoderRegistry(ModelLoaderRegistry<ImageSource, Bitmap> bitmapRegistry,
                                ModelLoaderRegistry<InputStream, GifData> gifRegistry,
                                BitmapPool bitmapPool) {
        StreamImageDecoder decoder =
                new StreamImageDecoder(bitmapRegistry.getStreamDecoder(), gifRegistry.getStreamDecoder(),
                        bitmapPool);
        // File decoding reuses the same StreamImageDecoder instance, so both paths choose between
        // Bitmap and GIF in the same way.
        fileDecoder = new ModelCacheDecoder<>(new StreamWrapperDecoder(decoder));
        streamDecoder = decoder;
        encoder = new BitmapOrGifEncoder(bitmapRegistry.getEncoder(), gifRegistry.getEncoder());
        // Only the bitmap registry supplies the source encoder; the GIF registry's source encoder
        // is not used.
        sourceEncoder = bitmapRegistry.getSourceEncoder();
    }

    @Override
    public SourceEncoder<ImageSource> getSourceEncoder() {
        return sourceEncoder;
    }

    @Override
    public ResourceEncoder<ImageResourcePair> getEncoder() {
        return encoder;
    }

    @Override
    public ResourceDecoder<ImageSource, ImageResourcePair> getStreamDecoder() {
        return streamDecoder;
    }

    @Override
    public ResourceDecoder<File, ImageResourcePair> getFileDecoder() {
        return fileDecoder;
    }
}
