/*
 * Lets a caller that has an InputStream use a decoder that takes an ImageSource by wrapping each
 * stream in a new ImageSource with a null tag. The result and the id both come straight from the
 * wrapped decoder.
 */
package app.image.decode;

import codec.ResourceDecoder;
import resource.Resource;
import source.ImageSource;

import java.io.IOException;
import java.io.InputStream;

/**
 * A ResourceDecoder that wraps a ResourceDecoder<ImageSource, ImageResourcePair> and wraps the provided
 * InputStream in an ImageSource.
 */
public class StreamWrapperDecoder implements ResourceDecoder<InputStream, ImageResourcePair> {

    public final ResourceDecoder<ImageSource, ImageResourcePair> decoder;

    public StreamWrapperDecoder(ResourceDecoder<ImageSource, ImageResourcePair> decoder) {
        this.decoder = decoder;
    }

    @Override
    public Resource<ImageResourcePair> decode(InputStream source, int width, int height)
            throws IOException {
        return decoder.decode(new ImageSource(source, null), width, height);
    }

    @Override
    public String getId() {
        return decoder.getId();
    }
}
