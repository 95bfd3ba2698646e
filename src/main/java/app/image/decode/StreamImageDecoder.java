/*
 * Decodes an ImageSource into an ImageResourcePair, choosing between a GIF decoder and a Bitmap
 * decoder. decode borrows a scratch byte array from the shared BytePool for the whole decode and
 * returns it in a finally block. A source without a stream goes straight to the bitmap decoder. A
 * source with a stream is wrapped in a rewindable stream, its header type is sniffed, and GIF data
 * is tried before the bitmap fallback. A single-frame GIF comes back as a bitmap-side resource
 * from GifBitmapFrameLoader, so only multi-frame GIFs stay on the GIF side.
 */
package app.image.decode;

import android.graphics.Bitmap;

import bitmap.GifBitmapFrameLoader;
import bitmap.ImageHeaderParser;
import bitmap.RewindableStream;
import gif.GifData;
import bytepool.BytePool;
import codec.ResourceDecoder;
import resource.Resource;
import bitmappool.BitmapPool;
import source.ImageSource;

import java.io.IOException;
import java.io.InputStream;

/**
 * A ResourceDecoder that decodes to either a Bitmap or a GifData based on the type of image
 * data provided.
 */
public class StreamImageDecoder implements ResourceDecoder<ImageSource, ImageResourcePair> {
    /**
     * Default factories are shared static instances; the five-argument constructor lets other
     * factories be supplied.
     */
    public static final ImageTypeParserFactory defaultParserFactory = new ImageTypeParserFactory();
    public static final BufferedStreamFactory defaultStreamFactory = new BufferedStreamFactory();
    public final ResourceDecoder<ImageSource, Bitmap> bitmapDecoder;
    public final ResourceDecoder<InputStream, GifData> gifDecoder;
    public final BitmapPool bitmapPool;
    public final ImageTypeParserFactory parserFactory;
    public final BufferedStreamFactory streamFactory;
    /**
     * Cached combined id; null until getId first runs.
     */
    public String id;

    public StreamImageDecoder(ResourceDecoder<ImageSource, Bitmap> bitmapDecoder,
                              ResourceDecoder<InputStream, GifData> gifDecoder, BitmapPool bitmapPool) {
        this(bitmapDecoder, gifDecoder, bitmapPool, defaultParserFactory, defaultStreamFactory);
    }

    public StreamImageDecoder(ResourceDecoder<ImageSource, Bitmap> bitmapDecoder,
                       ResourceDecoder<InputStream, GifData> gifDecoder, BitmapPool bitmapPool,
                       ImageTypeParserFactory parserFactory, BufferedStreamFactory streamFactory) {
        this.bitmapDecoder = bitmapDecoder;
        this.gifDecoder = gifDecoder;
        this.bitmapPool = bitmapPool;
        this.parserFactory = parserFactory;
        this.streamFactory = streamFactory;
    }

    @Override
    public Resource<ImageResourcePair> decode(ImageSource source, int width, int height)
            throws IOException {
        // Stays null when no decoder produced a pair, so a null return means no result rather than
        // an error.
        Resource<ImageResourcePair> result = null;

        BytePool pool = BytePool.getInstance();
        byte[] tempBytes = pool.getBytes();
        try {
            ImageResourcePair pair = decodeBitmapOrStream(source, width, height, tempBytes);
            if (pair != null) {
                result = new ImageResourcePairResource(pair);
            }
        } finally {
            // The pooled buffer is handed back even when decoding throws.
            pool.releaseBytes(tempBytes);
        }

        return result;
    }

    public final ImageResourcePair decodeBitmapOrStream(ImageSource source, int width, int height,
                                                   byte[] tempBytes) throws IOException {
        // A source with no stream is passed to the bitmap decoder unchanged; only stream sources
        // get buffering and type detection.
        return source.getStream() != null ? decodeStreamWithBuffer(source, width, height, tempBytes)
                : decodeBitmap(source, width, height);
    }

    public final ImageResourcePair decodeStreamWithBuffer(ImageSource source, int width, int height,
                                                     byte[] tempBytes) throws IOException {
        // tempBytes, the pooled array from decode, becomes the RewindableStream's buffer.
        InputStream bufferedStream = streamFactory.wrap(source.getStream(), tempBytes);
        // Mark so the stream can be rewound after its header has been read.
        bufferedStream.mark(2048);

        ImageHeaderParser.ImageType type = parserFactory.parseType(bufferedStream);
        // reset relies on the header parse reading no more than the 2048-byte mark limit. After
        // it, the next decoder starts again from the first byte.
        bufferedStream.reset();

        ImageResourcePair result = null;
        // Only a GIF header takes the GIF path; every other type goes directly to the bitmap
        // decode.
        if (type == ImageHeaderParser.ImageType.GIF) {
            result = decodeGif(bufferedStream, width, height);
        }
        // Fall back to a Bitmap decode when the GIF path gives no result.
        return result != null ? result : decodeBitmap(new ImageSource(bufferedStream, source.getTag()), width, height);
    }

    public final ImageResourcePair decodeBitmap(ImageSource source, int width, int height)
            throws IOException {
        ImageResourcePair result = null;

        Resource<Bitmap> bitmapResource = bitmapDecoder.decode(source, width, height);
        if (bitmapResource != null) {
            result = new ImageResourcePair(bitmapResource, null);
        }

        return result;
    }

    public final ImageResourcePair decodeGif(InputStream bufferedStream, int width, int height)
            throws IOException {
        ImageResourcePair result = null;
        Resource<GifData> gifResource = gifDecoder.decode(bufferedStream, width, height);
        if (gifResource != null) {
            GifData gifData = gifResource.get();
            if (gifData.getFrameCount() > 1) {
                // More than one frame: keep it as a GIF resource.
                result = new ImageResourcePair(null, gifResource);
            } else {
                // A frame count of 1, or 0, lands here. That single image is exposed as a Bitmap
                // resource through GifBitmapFrameLoader, built from the GIF's decoder and the
                // bitmap pool. For example, a count of 1 takes this branch and a count of 3 does
                // not.
                GifBitmapFrameLoader bitmapFrameLoader = new GifBitmapFrameLoader(gifData.getDecoder(),
                        bitmapPool);
                result = new ImageResourcePair(bitmapFrameLoader, null);
            }
        }
        return result;
    }

    @Override
    public String getId() {
        if (id == null) {
            // GIF decoder id first, then bitmap decoder id, the reverse of BitmapOrGifEncoder's
            // order. It is computed once and reused.
            id = gifDecoder.getId() + bitmapDecoder.getId();
        }
        return id;
    }

    /**
     * Wraps the raw stream so it can be marked and reset; replaceable through the five-argument
     * constructor.
     */
    public static class BufferedStreamFactory {
        public InputStream wrap(InputStream toWrap, byte[] buffer) {
            return new RewindableStream(toWrap, buffer);
        }
    }

    /**
     * Reads the header from the given stream to classify the image; the caller marks before and
     * resets after this call.
     */
    public static class ImageTypeParserFactory {
        public ImageHeaderParser.ImageType parseType(InputStream stream) throws IOException {
            ImageHeaderParser parser = new ImageHeaderParser(stream);
            return parser.getType();
        }
    }
}
