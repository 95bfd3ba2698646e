/*
 * Shows the panorama in a horizontal scroll view whose single image child is sized exactly as the
 * caller asks, plus fixed side padding. This gives the activity full control of the scrollable
 * width, and so of the mapping from pixels to device units. The scroll bar is hidden and the
 * viewport is filled. A HorizontalScrollView holds one child, so setPanoramaImage suits a single
 * call per instance, which is how the activity uses it.
 */
package com.jaltatia.tpplayimplement.ui.preview.panorama;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.jaltatia.phone.screen.TPScreenUtils;

public class PanoramaImageHorizontalScrollView extends HorizontalScrollView {
    public static final String TAG = PanoramaImageView.class.getSimpleName();

    public PanoramaImageView imageView;

    /**
     * 16dp in pixels, set in the outer initView before any image view reads it.
     */
    public int imagePadding;

    public PanoramaImageHorizontalScrollView(Context context) {
        super(context);
        initView(context);
    }

    public PanoramaImageHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        imagePadding = TPScreenUtils.dp2px(16, context);
    }

    public void setPanoramaImage(Bitmap bitmap, int pictureWidth, int pictureHeight) {
        imageView = new PanoramaImageView(getContext());
        addView(imageView);
        imageView.setBitmap(bitmap, pictureWidth, pictureHeight);
    }

    /**
     * An inner class, not a static one, so it can read the outer view's imagePadding.
     */
    public class PanoramaImageView extends AppCompatImageView {
        public int imageHeight;
        public int imageWidth;
        public Bitmap bitmap;

        public PanoramaImageView(Context context) {
            super(context);
            initView(context);
        }

        public final void initView(Context context) {
            bitmap = null;
            // FIT_XY stretches the bitmap to fill the area inside the padding, whatever its
            // decoded size.
            setScaleType(ImageView.ScaleType.FIT_XY);
            setPadding(imagePadding, 0, imagePadding, 0);
        }

        public void setBitmap(Bitmap bitmap, int width, int height) {
            this.bitmap = bitmap;
            this.imageHeight = height;
            this.imageWidth = width;
            setImageBitmap(bitmap);
            requestLayout();
            invalidate();
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (null == bitmap) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // Ignores the parent's measure specs once a bitmap is set. For example, a width of
                // 2336 with 48 px of padding measures 2432 wide, and the scroll range is that
                // width minus the viewport width.
                setMeasuredDimension(imageWidth + imagePadding * 2, imageHeight);
            }
        }
    }
}
