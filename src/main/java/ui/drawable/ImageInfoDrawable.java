/*
 * Wraps a drawable in Fresco's ForwardingDrawable, which passes drawing on to the wrapped
 * drawable, but reports intrinsic width and height from the given ImageInfo instead.
 */
package ui.drawable;

import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ForwardingDrawable;
import com.facebook.imagepipeline.image.ImageInfo;

public class ImageInfoDrawable extends ForwardingDrawable {

    public final ImageInfo imageInfo;

    public ImageInfoDrawable(Drawable drawable, ImageInfo imageInfo) {
        super(drawable);
        this.imageInfo = imageInfo;
    }

    @Override
    public int getIntrinsicHeight() {
        return imageInfo.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return imageInfo.getWidth();
    }
}
